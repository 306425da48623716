/*
 * Tests the LockScreenNew overlay shown when the screen turns off. screenOff enables the lock
 * screen, sends a sticky battery broadcast at 80 of 100, starts the overlays, then marks the
 * device non-interactive and sends ACTION_SCREEN_OFF. secure stores a security style and pass code
 * before that happens. Helpers swipe up, type a PIN by finding keys through their labels, and draw
 * a pattern by dot index. The tests check the clock, date, battery and notification rows; PIN,
 * pattern and fingerprint unlocking; and that destroying the service removes the window and its
 * phone-state listening.
 */
package com.ralrefen.openlauncher.overlay;

import static com.ralrefen.openlauncher.overlay.NotificationCenterTest.MINUTE;
import static com.ralrefen.openlauncher.overlay.NotificationCenterTest.connect;
import static com.ralrefen.openlauncher.overlay.NotificationCenterTest.post;
import static com.ralrefen.openlauncher.overlay.NotificationCenterTest.rows;
import static com.ralrefen.openlauncher.overlay.NotificationCenterTest.sbn;
import static com.ralrefen.openlauncher.overlay.PullDownTest.drag;
import static com.ralrefen.openlauncher.overlay.PullDownTest.event;
import static com.ralrefen.openlauncher.overlay.PullDownTest.idle;
import static com.ralrefen.openlauncher.overlay.PullDownTest.startOverlays;
import static com.ralrefen.openlauncher.overlay.PullDownTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.customview.LockScreenNew;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /** The lock screen enabled, the overlays running, then the screen turns off. */
    static LockScreenNew screenOff() {
        AppSettings.get().setLockScreenEnable(true);
        // Sticky, so the level is there for whoever reads the battery state after the overlays
        // start; 80 of 100 shows as "80%".
        App.get().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        startOverlays();
        // The power manager is set non-interactive before the broadcast, so both agree the screen
        // is off.
        shadowOf(App.get().getSystemService(PowerManager.class)).setIsInteractive(false);
        App.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(1000);
        LockScreenNew lock = window(LockScreenNew.class);
        assertEquals(View.VISIBLE, lock.getVisibility());
        return lock;
    }

    static void secure(int style, String pass) {
        AppSettings.get().setLockScreenSecurityEnable(true);
        // Styles as the tests use them: 0 for PIN, 1 for pattern, 2 for fingerprint.
        AppSettings.get().setSecurityLockScreenStyle(style);
        AppSettings.get().setPassCodeLockScreen(pass);
    }

    static void swipeUp(LockScreenNew lock) {
        // The drag runs from 20 above the bottom up to mid-height, which unlocks. The test's
        // shorter drag, which stops 60 above the bottom, does not.
        drag(lock.findViewById(R.id.view_lock_screen_new_rlMain), 100, lock.getHeight() - 20, lock.getHeight() / 2f, 20);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void typePin(View pad, String pin) {
        for (char digit : pin.toCharArray()) {
            ArrayList<View> keys = new ArrayList<>();
            // findViewsWithText matches shown text, so each digit's key is found by its label.
            // keys.get(0) takes the first match and throws when no view shows that digit.
            pad.findViewsWithText(keys, String.valueOf(digit), View.FIND_VIEWS_WITH_TEXT);
            keys.get(0).performClick();
        }
        idle(100);
    }

    /** Draws through the dots (ids 0-8, row by row) of a laid-out PatternLockView. */
    static void drawPattern(View view, int... dots) {
        // Cells are square, sized from the shorter side, with the 3x3 grid centered. For example,
        // a 300x360 view gives cell 100, left 0 and top 30, so dot 4 (row 1, column 1) is touched
        // at (150, 180).
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - cell * 3) / 2f;
        float top = (view.getHeight() - cell * 3) / 2f;
        for (int i = 0; i < dots.length; i++) {
            float x = left + cell * (dots[i] % 3 + 0.5f);
            float y = top + cell * (dots[i] / 3 + 0.5f);
            // DOWN on the first dot, MOVE through the rest and UP on the last. A single dot gets
            // DOWN then UP at the same point.
            view.dispatchTouchEvent(event(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y));
            if (i == dots.length - 1) view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
        }
        idle(1000);
    }

    @Test
    public void screenOffShowsClockDateBatteryAndNotificationsAndASwipeUnlocks() {
        // The first notification exists before the screen goes off, and the second is posted while
        // it is locked. The rows must then list "New" above "Hello".
        NotificationServiceCustom service = connect(sbn("org.example.mail", 1, "Hello", 20 * MINUTE));
        LockScreenNew lock = screenOff();
        // The time is one or two hour digits and two minute digits. The date is the full weekday,
        // month name and day in the default locale.
        assertTrue(text(lock, R.id.view_lock_screen_new_tvTime).matches("\\d{1,2}:\\d\\d"));
        assertEquals(new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault()).format(new Date()), text(lock, R.id.view_lock_screen_new_tvDate));
        assertEquals("80%", text(lock, R.id.view_lock_screen_new_tvBattery));
        assertEquals(Arrays.asList("Hello"), rows(lock, R.id.view_lock_screen_new_rcView));
        post(service, sbn("org.example.chat", 2, "New", 0));
        assertEquals(Arrays.asList("New", "Hello"), rows(lock, R.id.view_lock_screen_new_rcView));

        // A drag of only 40 leaves the lock screen visible.
        drag(lock.findViewById(R.id.view_lock_screen_new_rlMain), 100, lock.getHeight() - 20, lock.getHeight() - 60);
        assertEquals(View.VISIBLE, lock.getVisibility());
        swipeUp(lock);
        assertEquals(View.GONE, lock.getVisibility());
    }

    @Test
    public void aWrongPinKeepsItLockedTheSavedPinUnlocks() {
        secure(0, "1234");
        LockScreenNew lock = screenOff();
        swipeUp(lock);
        // With security set, the swipe reveals the security panel instead of unlocking.
        assertEquals(View.VISIBLE, lock.findViewById(R.id.view_lock_screen_new_llSecurity).getVisibility());
        typePin(lock.findViewById(R.id.view_lock_screen_new_keyBoardPIN), "1111");
        assertEquals(View.VISIBLE, lock.getVisibility());
        // A wrong PIN shows the wrong-pin string and keeps the screen up. The saved PIN typed next
        // still unlocks, so one failure does not block a retry.
        assertEquals(App.get().getString(R.string.lock_screen_new_wrong_pin), text(lock, R.id.view_lock_screen_new_tvSecurityMsg));
        typePin(lock.findViewById(R.id.view_lock_screen_new_keyBoardPIN), "1234");
        assertEquals(View.GONE, lock.getVisibility());
    }

    @Test
    public void aWrongPatternOrFingerKeepsItLockedTheSavedOnesUnlock() {
        // The saved pattern "0124" is dots 0, 1, 2 and 4: the top row, then the center. 0, 3, 6 is
        // the left column and is rejected.
        secure(1, "0124");
        LockScreenNew lock = screenOff();
        swipeUp(lock);
        View pattern = lock.findViewById(R.id.view_lock_screen_new_patternLockView);
        drawPattern(pattern, 0, 3, 6);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(App.get().getString(R.string.lock_screen_new_wrong_pattern), text(lock, R.id.view_lock_screen_new_tvSecurityMsg));
        drawPattern(pattern, 0, 1, 2, 4);
        assertEquals(View.GONE, lock.getVisibility());

        ShadowFingerprintManager finger = Shadow.extract(App.get().getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        secure(2, "");
        // After the pattern unlock, addLockScreen(true) shows the same lock screen again with the
        // fingerprint style saved. A failed read keeps it up and a successful one hides it.
        OverlayService.overlayService.addLockScreen(true);
        swipeUp(lock);
        finger.authenticationFails();
        idle(100);
        assertEquals(View.VISIBLE, lock.getVisibility());
        finger.authenticationSucceeds();
        idle(100);
        assertEquals(View.GONE, lock.getVisibility());
    }

    @Test
    public void stoppingTheServiceTakesTheLockScreenAndItsListeningAway() {
        AppSettings.get().setEnableNotificationCenter(false);
        screenOff();
        ShadowTelephonyManager phone = Shadow.extract(App.get().getSystemService(TelephonyManager.class));
        // While the lock screen is up, the telephony manager holds some listened events. onDestroy
        // must remove the window and reset them to LISTEN_NONE.
        assertNotEquals(PhoneStateListener.LISTEN_NONE, phone.getEventFlags());
        OverlayService.overlayService.onDestroy();
        assertNull(window(LockScreenNew.class));
        assertEquals(PhoneStateListener.LISTEN_NONE, phone.getEventFlags());
    }
}
