/*
 * Writes the app-lock and lock-screen passcodes and styles, plus the dark-wallpaper flag, through
 * Setup.appSettings(), then reads each back through AppSettings.get(). It passes only when both
 * entry points reach the same stored values.
 */
package com.ralrefen.openlauncher.util;

import static org.junit.Assert.assertEquals;

import com.ralrefen.openlauncher.core.manager.Setup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts from a new App's defaults, so it also fails if the settings were left on an earlier
 * test's App.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void passWrittenThroughSetupIsReadThroughAppSettings() {
        // Both style values are -1 before any write, which proves the test began from defaults.
        assertEquals(-1, AppSettings.get().getStyleAppLock());
        assertEquals(-1, AppSettings.get().getSecurityLockScreenStyle());

        Setup.appSettings().setPassAppLock("1234");
        Setup.appSettings().setStyleAppLock(0);
        // Passcodes are kept as strings, so the leading zero of "0125" must survive the round
        // trip.
        Setup.appSettings().setPassCodeLockScreen("0125");
        Setup.appSettings().setSecurityLockScreenStyle(1);
        Setup.appSettings().darkWallpaper(false);

        assertEquals("1234", AppSettings.get().getPassAppLock());
        assertEquals(0, AppSettings.get().getStyleAppLock());
        assertEquals("0125", AppSettings.get().getPassCodeLockScreen());
        assertEquals(1, AppSettings.get().getSecurityLockScreenStyle());
        assertEquals(false, AppSettings.get().isDarkWallpaper());
    }
}
