/*
 * Exercises the lock-screen settings activity under Robolectric. Toggling its switches writes
 * straight into AppSettings, and a second instance reads the values back. The PIN and pattern
 * entries open their setup screens with categoryId 0. A saved style checks the matching row on
 * resume, and the fingerprint row's visibility follows the fingerprint hardware flag. Each test
 * builds its own activity, so state passes between instances only through AppSettings.
 */
package com.ralrefen.openlauncher.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.SwitchCompat;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.activity.settings.SettingsLockScreen;
import com.ralrefen.openlauncher.core.activity.SettingsPINActivity;
import com.ralrefen.openlauncher.core.activity.SettingsPatternActivity;
import com.ralrefen.openlauncher.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsLockScreenTest {

    @Test
    public void switchesSaveAndShowTheirState() {
        // setupActivity runs create, start and resume, so the views are inflated and their click
        // listeners are bound before anything is clicked.
        SettingsLockScreen activity = Robolectric.setupActivity(SettingsLockScreen.class);
        SwitchCompat swEnable = activity.findViewById(R.id.activity_settings_lock_screen_swEnable);
        SwitchCompat swSecurity = activity.findViewById(R.id.activity_settings_lock_screen_swEnable_security);
        // The test expects the enable switch to start off, so a lock-screen flag already stored in
        // AppSettings would fail this check.
        assertFalse(swEnable.isChecked());

        // The enable row is clicked rather than its switch, so the row's own listener must toggle
        // the setting, while the security switch is clicked directly.
        activity.findViewById(R.id.activity_settings_lock_screen_enable).performClick();
        swSecurity.performClick();
        // Both flags are read back right after the clicks, so each click must persist at once
        // rather than on pause or finish.
        assertTrue(AppSettings.get().isLockScreenEnable());
        assertTrue(AppSettings.get().isLockScreenSecurityEnable());

        // A fresh instance has no in-memory state from the first one, so checked switches here
        // prove the screen loads them from AppSettings during setup.
        SettingsLockScreen again = Robolectric.setupActivity(SettingsLockScreen.class);
        assertTrue(((SwitchCompat) again.findViewById(R.id.activity_settings_lock_screen_swEnable)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.activity_settings_lock_screen_swEnable_security)).isChecked());
    }

    @Test
    public void pinAndPatternRowsOpenTheirScreensForTheLockScreen() {
        SettingsLockScreen activity = Robolectric.setupActivity(SettingsLockScreen.class);

        activity.findViewById(R.id.activity_settings_lock_screen_pin).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the later call
        // returns the pattern intent rather than this one again.
        Intent pin = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsPINActivity.class.getName(), pin.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from 0, which is the category the PIN
        // tests save into the lock-screen pass.
        assertEquals(0, pin.getIntExtra("categoryId", -1));

        // The pattern entry is opened through its checkbox view, so a click on the checkbox itself
        // must start the screen.
        activity.findViewById(R.id.activity_settings_lock_screen_pattern_cb).performClick();
        Intent pattern = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsPatternActivity.class.getName(), pattern.getComponent().getClassName());
        assertEquals(0, pattern.getIntExtra("categoryId", -1));
        // The setup screen starts from these extras without failing.
        Robolectric.buildActivity(SettingsPatternActivity.class, pattern).setup();
    }

    @Test
    public void savedStyleChecksItsRowOnResume() {
        // The controller is kept so the same instance can later be paused and resumed, which
        // setupActivity alone does not allow.
        ActivityController<SettingsLockScreen> controller = Robolectric.buildActivity(SettingsLockScreen.class).setup();
        SettingsLockScreen activity = controller.get();
        CheckBox cbPIN = activity.findViewById(R.id.activity_settings_lock_screen_pin_cb);
        CheckBox cbPattern = activity.findViewById(R.id.activity_settings_lock_screen_pattern_cb);
        // With no style saved yet, neither method is shown as chosen.
        assertFalse(cbPIN.isChecked());
        assertFalse(cbPattern.isChecked());

        // Style 1 is the value the pattern setup screen stores, as its test asserts after Done.
        AppSettings.get().setSecurityLockScreenStyle(1);
        // Writing the setting does not touch the boxes by itself; only the pause and resume cycle
        // makes the screen re-read the style and set the checks.
        controller.pause().resume();
        assertTrue(cbPattern.isChecked());
        assertFalse(cbPIN.isChecked());
        // Only the pattern box matches style 1; the fingerprint box must stay clear as well as the
        // PIN box.
        assertFalse(((CheckBox) activity.findViewById(R.id.activity_settings_lock_screen_finger_cb)).isChecked());
    }

    @Test
    public void fingerprintRowShowsOnlyWithFingerprintHardware() {
        SettingsLockScreen without = Robolectric.setupActivity(SettingsLockScreen.class);
        // Robolectric's fingerprint shadow reports no hardware by default, so the row is expected
        // to be GONE.
        assertEquals(View.GONE, without.findViewById(R.id.activity_settings_lock_screen_finger).getVisibility());

        // buildActivity without setup creates the instance without running onCreate, which leaves
        // time to set the hardware flag before the screen queries it.
        ActivityController<SettingsLockScreen> controller = Robolectric.buildActivity(SettingsLockScreen.class);
        // Shadow.extract returns the Robolectric shadow behind this activity's FingerprintManager,
        // whose hardware flag the test can then set.
        ShadowFingerprintManager fingerprint = Shadow.extract(controller.get().getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        // Setup now runs the lifecycle with hardware reported, and the same row becomes VISIBLE.
        SettingsLockScreen with = controller.setup().get();
        assertEquals(View.VISIBLE, with.findViewById(R.id.activity_settings_lock_screen_finger).getVisibility());
    }
}
