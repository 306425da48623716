/*
 * Exercises the pattern setup screen through its PatternLockView. The first valid pattern moves
 * the screen to the confirm step, and a matching second pattern shows the done message. Done then
 * stores the dot indexes as the lock-screen pass with style 1 and finishes. A one-dot pattern is
 * not taken as a first entry, and a mismatch shows try-again and stores nothing. The message text
 * serves as the step indicator throughout.
 */
package com.ralrefen.openlauncher.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.core.activity.SettingsPatternActivity;
import com.ralrefen.openlauncher.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsPatternActivityTest {

    /**
     * The categoryId extra must be on the launching intent, so the screen is built from an
     * explicit intent; 0 selects the lock-screen fields.
     */
    private static SettingsPatternActivity start(int categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsPatternActivity.class)
                .putExtra("categoryId", categoryId);
        return Robolectric.buildActivity(SettingsPatternActivity.class, intent).setup().get();
    }

    /**
     * Returns the status text the screen sets after each drawing, which tells which step it is in.
     */
    private static String msg(SettingsPatternActivity activity) {
        return ((TextView) activity.findViewById(R.id.activity_settings_pattern_tvMsg)).getText().toString();
    }

    @Test
    public void patternDrawnTwiceIsSavedByDoneAsTheLockScreenPass() {
        SettingsPatternActivity activity = start(0);
        PatternLockView view = activity.findViewById(R.id.activity_settings_pattern_patternLockView);
        // The same four dots drawn twice give a first entry and a matching confirmation.
        LockInput.drawPattern(view, 0, 1, 2, 4);
        LockInput.drawPattern(view, 0, 1, 2, 4);
        assertEquals(activity.getString(R.string.security_pattern_done), msg(activity));

        activity.findViewById(R.id.activity_settings_pattern_btDone).performClick();
        // The pass is the dot indexes joined without separators, so 0, 1, 2, 4 becomes "0124";
        // style 1 marks pattern.
        assertEquals("0124", AppSettings.get().getPassCodeLockScreen());
        assertEquals(1, AppSettings.get().getSecurityLockScreenStyle());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneDotPatternIsIgnoredAndMismatchSavesNothing() {
        SettingsPatternActivity activity = start(0);
        PatternLockView view = activity.findViewById(R.id.activity_settings_pattern_patternLockView);

        // A single dot leaves the prompt at draw and Redraw disabled, so it was not recorded as a
        // first pattern.
        LockInput.drawPattern(view, 4);
        assertEquals(activity.getString(R.string.security_pattern_draw), msg(activity));
        assertFalse(activity.findViewById(R.id.activity_settings_pattern_btRedraw).isEnabled());

        // A four-dot pattern is accepted as the first entry, and the prompt moves to confirm.
        LockInput.drawPattern(view, 0, 1, 2, 4);
        assertEquals(activity.getString(R.string.security_pattern_confirm), msg(activity));
        // The second drawing 0, 3, 6 differs from 0, 1, 2, 4, which gives try-again, leaves Done
        // disabled and keeps the pass empty.
        LockInput.drawPattern(view, 0, 3, 6);
        assertEquals(activity.getString(R.string.security_pattern_try_again), msg(activity));
        assertFalse(activity.findViewById(R.id.activity_settings_pattern_btDone).isEnabled());
        assertEquals("", AppSettings.get().getPassCodeLockScreen());
    }
}
