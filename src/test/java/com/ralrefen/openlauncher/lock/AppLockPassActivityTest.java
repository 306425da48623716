/*
 * Opens the app-lock screen for one target component and feeds it a PIN or a pattern through
 * LockInput. start() saves the lock style and pass before the activity is built, so the screen
 * reads them as it is set up; style 0 shows the digit pad and style 1 the pattern view. A right
 * entry must start the named component and finish the screen. A wrong one must show the matching
 * message, start nothing and keep the screen open.
 */
package com.ralrefen.openlauncher.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.core.activity.AppLockPassActivity;
import com.ralrefen.openlauncher.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLockPassActivityTest {

    /**
     * The extras name the component to launch once the pass is right; assertStartedMaps checks for
     * exactly this one.
     */
    private static AppLockPassActivity start(int style, String pass) {
        AppSettings.get().setStyleAppLock(style);
        AppSettings.get().setPassAppLock(pass);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppLockPassActivity.class)
                .putExtra("packageName", "com.example.maps")
                .putExtra("className", "com.example.maps.Main");
        return Robolectric.buildActivity(AppLockPassActivity.class, intent).setup().get();
    }

    private static void assertStartedMaps(AppLockPassActivity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.maps", "com.example.maps.Main"), started.getComponent());
        // Finishing matters as much as the start: without it the lock screen would stay on top of
        // the launched app.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rightPinStartsTheComponent() {
        AppLockPassActivity activity = start(0, "4321");
        // With PIN style the pattern view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_app_lock_pass_patternLockView).getVisibility());
        LockInput.typePin(activity.findViewById(R.id.activity_app_lock_pass_keyboard), "4321");
        assertStartedMaps(activity);
    }

    @Test
    public void savedPatternStyleAsksForThePattern() {
        AppLockPassActivity activity = start(1, "0148");
        assertEquals(View.GONE, activity.findViewById(R.id.activity_app_lock_pass_keyboard).getVisibility());
        // A pattern is kept as the ids of its dots in order, so dots 0, 1, 4 and 8 match the saved
        // pass "0148".
        LockInput.drawPattern((PatternLockView) activity.findViewById(R.id.activity_app_lock_pass_patternLockView), 0, 1, 4, 8);
        assertStartedMaps(activity);
    }

    @Test
    public void wrongPinOrPatternSaysSoAndStartsNothing() {
        AppLockPassActivity pinActivity = start(0, "4321");
        LockInput.typePin(pinActivity.findViewById(R.id.activity_app_lock_pass_keyboard), "4322");
        assertEquals(pinActivity.getString(R.string.app_lock_pass_wrong_pin),
                ((TextView) pinActivity.findViewById(R.id.activity_app_lock_pass_tvMsg)).getText().toString());
        assertNull(shadowOf(pinActivity).getNextStartedActivity());
        assertFalse(pinActivity.isFinishing());

        AppLockPassActivity patternActivity = start(1, "0148");
        PatternLockView view = patternActivity.findViewById(R.id.activity_app_lock_pass_patternLockView);
        // A one-dot drag and then the first three of the four dots; neither matches, and the
        // message checked is the one left after the second try.
        LockInput.drawPattern(view, 0);
        LockInput.drawPattern(view, 0, 1, 4);
        assertEquals(patternActivity.getString(R.string.app_lock_pass_wrong_pattern),
                ((TextView) patternActivity.findViewById(R.id.activity_app_lock_pass_tvMsg)).getText().toString());
        assertNull(shadowOf(patternActivity).getNextStartedActivity());
        assertFalse(patternActivity.isFinishing());
    }
}
