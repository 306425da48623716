// Stand-in for the pattern-lock view library com.andrognito.patternlockview, which no registry
// serves: written for this project from what its callers use.
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/**
 * Callbacks of a PatternLockView drag.
 */
public interface PatternLockViewListener {

    /** A drag began on the grid. */
    void onStarted();

    /** A dot joined the pattern; the list holds all dots so far, in order. */
    void onProgress(List<PatternLockView.Dot> progressPattern);

    /** The finger lifted; the list holds the finished pattern, in order. */
    void onComplete(List<PatternLockView.Dot> pattern);

    /** The pattern was emptied. */
    void onCleared();
}
