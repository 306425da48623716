package com.ralrefen.openlauncher.util;

/**
 * The rating dialog's flag: set once the lock screen has been used (screen on/off seen by
 * OverlayService).
 */
public class DialogRate {
    public static boolean daLockScreen = false;
}
