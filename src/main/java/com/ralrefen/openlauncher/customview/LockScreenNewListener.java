package com.ralrefen.openlauncher.customview;

/**
 * Told by LockScreenNew when the user has unlocked it.
 */
public interface LockScreenNewListener {
    void unLock();
}
