// Stand-in for the pattern-lock view library com.andrognito.patternlockview, which no registry
// serves: written for this project from what its callers use.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {

    /**
     * The pattern as the digits of its dot ids, in drawing order: top-left, top-middle, centre
     * and bottom-right give "0148".
     */
    public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        StringBuilder sb = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            sb.append(dot.getId());
        }
        return sb.toString();
    }
}
