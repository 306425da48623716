/*
 * Tests the pull-down strip of OverlayService and provides the static steps the notification
 * center tests import. startOverlays runs the service as Home starts it; window finds the strip,
 * whose class is plain View; pull drags on its left or right half; open and close check and
 * dismiss a center. Each gesture idles the looper afterwards, so every animation has settled
 * before the next assertion.
 */
package com.ralrefen.openlauncher.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.service.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

/** The pull-down strip of OverlayService; also the steps the other center tests share. */
@RunWith(RobolectricTestRunner.class)
public class PullDownTest {

    static void idle(long ms) {
        // Advances the main looper's clock, running each task that falls due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** OverlayService started as Home starts it, with the launcher then in the background. */
    static ServiceController<OverlayService> startOverlays() {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<OverlayService> overlays = Robolectric.buildService(OverlayService.class, new Intent(App.get(), OverlayService.class));
        overlays.create().startCommand(0, 1);
        // onPause is called on the service directly, before its delayed work runs.
        overlays.get().onPause();
        idle(1500);
        return overlays;
    }

    /** The overlay window of exactly this class (View: the strip). */
    static <T extends View> T window(Class<T> type) {
        ShadowWindowManagerImpl wm = Shadow.extract(App.get().getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            // An exact class match, so window(View.class) returns the first plain View and skips
            // subclasses such as the centers.
            if (v.getClass() == type) return type.cast(v);
        }
        return null;
    }

    /** Lets a made-up system activity answer this action. */
    static void handles(String action) {
        // The class name is built from the action's hash, so one action always yields the same
        // component name.
        ComponentName component = new ComponentName("com.android.settings", "S" + Math.abs(action.hashCode()));
        shadowOf(App.get().getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(App.get().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    static MotionEvent event(int action, float x, float y) {
        // The down time and event time are both the current uptime, which Robolectric advances
        // with the looper.
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    /** A finger down at ys[0], moved through the other ys, lifted at the last. */
    static void drag(View view, float x, float... ys) {
        // ys needs at least one value; with one, the gesture is a down and up at the same point,
        // i.e. a tap.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, ys[0]));
        for (int i = 1; i < ys.length; i++) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, ys[i]));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, ys[ys.length - 1]));
        // Lets the open or close animation finish before the caller checks any state.
        idle(1000);
    }

    /** A pull on the strip's left half (notification center) or right half (control center). */
    static void pull(boolean left, float... ys) {
        View strip = window(View.class);
        // The drag runs 10 px in from the chosen edge of the strip.
        drag(strip, left ? 10 : strip.getWidth() - 10, ys);
    }

    static boolean open(View center) {
        // Open means visible and fully slid in, with no vertical offset left.
        return center.getVisibility() == View.VISIBLE && center.getTranslationY() == 0;
    }

    /** A tap on the panel's free bottom part. */
    static void close(View center) {
        View bottom = center.findViewById(R.id.view_notification_center_viewBottom);
        // With no bottom view, the tap lands 10 px above the panel's bottom edge instead.
        drag(bottom != null ? bottom : center, 10, bottom != null ? 10 : center.getHeight() - 10);
    }

    @Test
    public void leftPullOpensNotificationsRightPullControlsAShortPullGoesBack() {
        OverlayService service = startOverlays().get();
        int height = service.notificationCenter.getHeight();
        // A pull from y = 5 to half the height is expected to open the notification center.
        pull(true, 5, height / 2f);
        assertTrue(open(service.notificationCenter));
        // The other center is expected to stay INVISIBLE.
        assertEquals(View.INVISIBLE, service.controlCenter.getVisibility());
        close(service.notificationCenter);
        assertEquals(View.INVISIBLE, service.notificationCenter.getVisibility());

        pull(false, 5, height / 2f);
        assertTrue(open(service.controlCenter));
        close(service.controlCenter);

        // A pull to a tenth of the height is too short, so the center goes back up by its full
        // height, within 1 px.
        pull(true, 5, height / 10f);
        assertEquals(View.INVISIBLE, service.notificationCenter.getVisibility());
        assertEquals(-height, service.notificationCenter.getTranslationY(), 1);
    }

    @Test
    public void aNormalPullStillOpensAfterADeepOne() {
        OverlayService service = startOverlays().get();
        int height = service.notificationCenter.getHeight();
        // A pull almost to the bottom still opens the center, and the normal pull after it is
        // expected to open it too.
        pull(true, 5, height - 5f);
        assertTrue(open(service.notificationCenter));
        close(service.notificationCenter);
        pull(true, 5, height / 2f);
        assertTrue(open(service.notificationCenter));
    }
}
