/*
 * Checks Tool.startApp against the app-lock list in AppSettings. A package on that list is sent to
 * AppLockPassActivity, with the original package and class names as extras. Any other package is
 * started directly with its own component. Both apps are registered with the package manager
 * through SettingsAppLockTest.install.
 */
package com.ralrefen.openlauncher.lock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.ralrefen.openlauncher.core.activity.AppLockPassActivity;
import com.ralrefen.openlauncher.core.util.Tool;
import com.ralrefen.openlauncher.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ToolAppLockTest {

    /**
     * Builds an intent shaped like a launcher tap: MAIN with the LAUNCHER category and an explicit
     * component named package plus ".Main".
     */
    private static Intent launch(String packageName) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(packageName, packageName + ".Main"));
    }

    @Test
    public void lockedAppStartsAppLockPassActivityForItAndOthersStartThemselves() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsAppLockTest.install("com.example.maps", "Maps");
        SettingsAppLockTest.install("com.example.notes", "Notes");
        // Only maps is locked, so notes serves as the unlocked control.
        AppSettings.get().setListAppLock(Collections.singletonList("com.example.maps"));

        Tool.startApp(app, launch("com.example.maps"));
        // startApp is given the application context, so the started intent is recorded on the
        // application's shadow rather than on an activity's.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockPassActivity.class.getName(), started.getComponent().getClassName());
        // The extras carry the package and class of the component that was asked for, here
        // "com.example.maps" and "com.example.maps.Main".
        assertEquals("com.example.maps", started.getStringExtra("packageName"));
        assertEquals("com.example.maps.Main", started.getStringExtra("className"));

        // For an unlocked package the recorded intent targets that app's own component, with no
        // pass screen in between.
        Tool.startApp(app, launch("com.example.notes"));
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"),
                shadowOf(app).getNextStartedActivity().getComponent());
    }
}
