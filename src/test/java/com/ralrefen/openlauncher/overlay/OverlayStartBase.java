/*
 * Base for overlay tests that start OverlayService through one ServiceController per test. The
 * first start creates the service; later starts send new commands to the same instance, so tests
 * can redraw it piece by piece. Before each test, the overlay permission is granted and EventBus's
 * default instance is reset. After each test, the service is destroyed and two static fields are
 * cleared, so nothing carries into the next test. The helpers read the views added through the
 * window manager, edit the app_settings preferences, register fake activities and packages, and
 * synthesize drags.
 */
package com.ralrefen.openlauncher.overlay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.service.AccessibilityServiceExt;
import com.ralrefen.openlauncher.service.OverlayService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the overlay tests: the permission, OverlayService as the host runs it, its windows. */
@RunWith(RobolectricTestRunner.class)
public abstract class OverlayStartBase {
    protected App app;
    /**
     * Null until the first start; set once per test and reused by later starts.
     */
    protected ServiceController<OverlayService> controller;
    protected OverlayService service;

    @Before
    public void grantOverlay() throws Exception {
        // The test application must be an App for this cast to succeed.
        app = (App) RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        // A fresh default bus: subscribers left by earlier tests' services get no events here.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // The field is static, so the target object is null; the next EventBus.getDefault() builds
        // a new bus.
        bus.set(null, null);
    }

    @After
    public void stopOverlay() {
        // No controller means the test never started the service, so there is nothing to destroy.
        if (controller != null) controller.destroy();
        // These statics would otherwise keep pointing at objects from the previous test.
        AccessibilityServiceExt.instance = null;
        Home.launcher = null;
    }

    /** Starts (or restarts) OverlayService with the action, null for none, and runs its delays. */
    protected OverlayService start(String action) {
        Intent intent = new Intent(app, OverlayService.class);
        if (action != null) intent.setAction(action);
        return start(intent);
    }

    protected OverlayService start(Intent intent) {
        if (controller == null) {
            // Created only once; a later call with another intent reuses this service.
            controller = Robolectric.buildService(OverlayService.class, intent).create();
            service = controller.get();
        }
        // Every start uses flags 0 and start id 1, then delivers the intent to onStartCommand.
        controller.withIntent(intent).startCommand(0, 1);
        // Runs the service's posted and delayed work for 1.5 s, so windows exist when start
        // returns.
        idle(1500);
        return service;
    }

    protected SharedPreferences.Editor settings() {
        // Callers must commit the returned editor, and do so before start so the service draws
        // with those values.
        return app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit();
    }

    protected static void idle(long ms) {
        // Advances the paused main looper's clock and runs each task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected List<View> windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The views added through the window manager, in the order they were added.
        return wm.getViews();
    }

    /** The windows of that class, oldest first. */
    protected <T extends View> List<T> windows(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (View v : windows()) {
            // isInstance also matches subclasses of the type.
            if (type.isInstance(v)) list.add(type.cast(v));
        }
        return list;
    }

    protected <T extends View> T window(Class<T> type) {
        List<T> list = windows(type);
        // The last added match, or null if there is none.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** An activity answering the action, as a phone's settings pages and other homes do. */
    protected void addActivity(String pkg, String cls, int priority, String action, String... categories) {
        ComponentName name = new ComponentName(pkg, cls);
        IntentFilter filter = new IntentFilter(action);
        // CATEGORY_DEFAULT lets implicit startActivity calls resolve to this activity; the
        // priority ranks it among other matches.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String c : categories) filter.addCategory(c);
        filter.setPriority(priority);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    /** An installed app with a launcher entry under that label. */
    protected void installApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label comes from nonLocalizedLabel, so no string resource is needed.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        addActivity(pkg, pkg + ".Main", 0, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
    }

    /** Down at (x, y), held holdMs, moved by (dx, dy), up. */
    protected static void drag(View v, float x, float y, float dx, float dy, long holdMs) {
        // Event times are 0, 50 and 100 ms, all with a down time of 0.
        long t = 0;
        v.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling between down and up lets long-press timers fire, e.g. a hold of 700 ms.
        if (holdMs > 0) idle(holdMs);
        // With no offset there is no move, so the gesture is a plain down and up at one point.
        if (dx != 0 || dy != 0) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        // Released at the moved point, e.g. (20, 20) moved by (200, 60) ends at (220, 80).
        v.dispatchTouchEvent(MotionEvent.obtain(0, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
