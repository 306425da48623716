/*
 * Exercises the PIN setup screen. A PIN must be typed twice identically on the keypad before Done
 * is enabled, and nothing is stored until Done is clicked. Done then writes the PIN and style 0
 * either to the lock-screen fields or to the app-lock fields, chosen by the categoryId extra. A
 * mismatched confirmation shows the try-again message, saves nothing and keeps the first entry.
 */
package com.ralrefen.openlauncher.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.core.activity.SettingsPINActivity;
import com.ralrefen.openlauncher.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsPINActivityTest {

    /**
     * The extra must be on the launching intent, so the activity is built from an explicit intent
     * rather than with setupActivity.
     */
    private static SettingsPINActivity start(int categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsPINActivity.class)
                .putExtra("categoryId", categoryId);
        return Robolectric.buildActivity(SettingsPINActivity.class, intent).setup().get();
    }

    /**
     * The first string is taken as the new PIN and the second as its confirmation; both go to the
     * same keypad view.
     */
    private static void enterTwice(SettingsPINActivity activity, String first, String second) {
        LockInput.typePin(activity.findViewById(R.id.activity_settings_pin_keyboard), first);
        LockInput.typePin(activity.findViewById(R.id.activity_settings_pin_keyboard), second);
    }

    @Test
    public void pinEnteredTwiceIsSavedByDoneAsTheLockScreenPass() {
        SettingsPINActivity activity = start(0);
        Button btDone = activity.findViewById(R.id.activity_settings_pin_btDone);
        // With no confirmed PIN yet, Done starts disabled.
        assertFalse(btDone.isEnabled());

        enterTwice(activity, "1234", "1234");
        assertTrue(btDone.isEnabled());
        // A match only enables Done; the stored pass is still the empty default.
        assertEquals("", AppSettings.get().getPassCodeLockScreen());

        btDone.performClick();
        assertEquals("1234", AppSettings.get().getPassCodeLockScreen());
        // Style 0 marks PIN, as opposed to the 1 stored by the pattern screen, and the screen
        // finishes once it has saved.
        assertEquals(0, AppSettings.get().getSecurityLockScreenStyle());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherCategorySavesTheAppLockPass() {
        // Category 1 sends the save to the app-lock fields instead of the lock-screen ones.
        SettingsPINActivity activity = start(1);
        enterTwice(activity, "2580", "2580");
        activity.findViewById(R.id.activity_settings_pin_btDone).performClick();

        assertEquals("2580", AppSettings.get().getPassAppLock());
        assertEquals(0, AppSettings.get().getStyleAppLock());
        // The lock-screen pass and style keep their defaults, "" and -1, so category 1 writes only
        // the app-lock pair.
        assertEquals("", AppSettings.get().getPassCodeLockScreen());
        assertEquals(-1, AppSettings.get().getSecurityLockScreenStyle());
    }

    @Test
    public void differentSecondEntrySaysTryAgainAndSavesNothing() {
        SettingsPINActivity activity = start(0);
        enterTwice(activity, "1234", "5678");

        // The message view shows the try-again string after "1234" is followed by "5678".
        assertEquals(activity.getString(R.string.security_pin_confirm_try_again),
                ((TextView) activity.findViewById(R.id.activity_settings_pin_tvMsg)).getText().toString());
        // Done stays disabled, and neither the pass nor the style is written on a mismatch.
        assertFalse(activity.findViewById(R.id.activity_settings_pin_btDone).isEnabled());
        assertEquals("", AppSettings.get().getPassCodeLockScreen());
        assertEquals(-1, AppSettings.get().getSecurityLockScreenStyle());

        // The first entry is kept: confirming it now works.
        LockInput.typePin(activity.findViewById(R.id.activity_settings_pin_keyboard), "1234");
        // After 1234 then 5678, one more 1234 counts as the confirmation, so the screen is left in
        // its confirm step rather than restarted.
        assertTrue(activity.findViewById(R.id.activity_settings_pin_btDone).isEnabled());
    }
}
