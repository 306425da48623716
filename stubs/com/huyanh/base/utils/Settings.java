// Stand-in for the in-house base library com.huyanh.base, which no registry serves: written for
// this project from what its callers use.
package com.huyanh.base.utils;

/**
 * Whether the "long touch" hint toast shows after a press on a long-press button: not after a
 * press that completed, always after one released too early.
 */
public class Settings {

    public static boolean helpCameraOk() {
        return false;
    }

    public static boolean helpCameraCancel() {
        return true;
    }
}
