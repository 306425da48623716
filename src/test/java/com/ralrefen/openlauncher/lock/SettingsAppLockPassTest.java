/*
 * Drives the screen that sets the app-lock pass, entering each pass twice through LockInput. A PIN
 * confirmed on the pad is saved with style 0 and enables Done at once. The change link swaps to
 * the pattern view, disables Done and relabels itself to offer the PIN again; a confirmed pattern
 * is saved with style 1 when Done is pressed, which also finishes the screen.
 */
package com.ralrefen.openlauncher.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.activity.settings.SettingsAppLockPass;
import com.ralrefen.openlauncher.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsAppLockPassTest {

    @Test
    public void setsTheAppLockPassByPinOrByPatternSwitchingBetweenThem() {
        SettingsAppLockPass activity = Robolectric.setupActivity(SettingsAppLockPass.class);
        View keyboard = activity.findViewById(R.id.activity_settings_pin_keyboard);
        PatternLockView patternLockView = activity.findViewById(R.id.activity_settings_pattern_patternLockView);
        View btDone = activity.findViewById(R.id.activity_settings_app_lock_pass_btDone);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertEquals(View.GONE, patternLockView.getVisibility());

        // The first entry sets the PIN and the second confirms it; only a matching second entry
        // saves it.
        LockInput.typePin(keyboard, "1357");
        LockInput.typePin(keyboard, "1357");
        assertTrue(btDone.isEnabled());
        assertEquals("1357", AppSettings.get().getPassAppLock());
        assertEquals(0, AppSettings.get().getStyleAppLock());

        activity.findViewById(R.id.activity_settings_app_lock_pass_tvChange).performClick();
        assertEquals(View.GONE, keyboard.getVisibility());
        assertEquals(View.VISIBLE, patternLockView.getVisibility());
        assertFalse(btDone.isEnabled());
        assertEquals(activity.getString(R.string.app_lock_settings_pass_change_pin),
                ((TextView) activity.findViewById(R.id.activity_settings_app_lock_pass_tvChange)).getText().toString());

        // Same two-step entry for the pattern; dots 2, 4, 6 and 7 are saved as "2467".
        LockInput.drawPattern(patternLockView, 2, 4, 6, 7);
        LockInput.drawPattern(patternLockView, 2, 4, 6, 7);
        btDone.performClick();
        assertEquals("2467", AppSettings.get().getPassAppLock());
        assertEquals(1, AppSettings.get().getStyleAppLock());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchingDropsTheUnconfirmedEntry() {
        SettingsAppLockPass activity = Robolectric.setupActivity(SettingsAppLockPass.class);
        View keyboard = activity.findViewById(R.id.activity_settings_pin_keyboard);
        View tvChange = activity.findViewById(R.id.activity_settings_app_lock_pass_tvChange);

        // An unconfirmed first entry, then the link is pressed twice, leaving the screen on the
        // PIN pad again.
        LockInput.typePin(keyboard, "1111");
        tvChange.performClick();
        tvChange.performClick();
        LockInput.typePin(keyboard, "2222");
        // "2222" is taken as a new first entry rather than as a wrong confirmation of "1111", so
        // the screen asks for confirmation.
        assertEquals(activity.getString(R.string.security_pin_confirm),
                ((TextView) activity.findViewById(R.id.activity_settings_pattern_tvMsg)).getText().toString());
        // Nothing is saved: the pass is still empty and the style still -1, the state with no pass
        // set.
        assertEquals("", AppSettings.get().getPassAppLock());
        assertEquals(-1, AppSettings.get().getStyleAppLock());
    }
}
