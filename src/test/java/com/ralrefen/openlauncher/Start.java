/*
 * Drives one activity the way a device would, then dumps what it shows. start() registers every
 * HOST_APPS entry through install(), grants permissions and overlay access, and builds the chosen
 * activity to resumed. It then runs any services that activity queued, in three rounds with the
 * main looper idled between them. Afterwards windows() takes the root view of each open window by
 * reflection, and each one is walked by collectTexts() and drawn to a bitmap.
 */
package com.ralrefen.openlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: does the host's part under Robolectric. It installs a few apps, grants what a user
 * would grant, starts an activity of the manifest (Home, or the class named by -Dactivity=...),
 * runs it to resumed, runs the services it starts, saves a PNG of each window under
 * target/screens/ and prints the texts on screen. Not part of the default test run:
 * mvn -B test -Dtest=Start [-Dactivity=com.ralrefen.openlauncher.activity.settings.SettingsTouch]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
    /**
     * Painted under each window that asks for the wallpaper, before the window draws itself.
     */
    private static final int WALLPAPER = 0xFF1E2A44;
    /**
     * Each entry is "package:label"; the package gets a launcher activity named package +
     * ".MainActivity".
     */
    private static final String[] HOST_APPS = {
            "com.android.dialer:Phone", "com.android.mms:Messages", "com.android.chrome:Chrome",
            "com.android.camera2:Camera", "com.android.deskclock:Clock", "org.example.mail:Mail",
            "org.example.maps:Maps", "org.example.music:Music", "org.example.notes:Notes"};

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        for (String app : HOST_APPS) {
            // The entry is split on every colon, so index 0 is the package and index 1 the label;
            // an entry with no colon throws ArrayIndexOutOfBoundsException.
            install(app.split(":")[0], app.split(":")[1]);
        }
        // Granted on the application before the activity exists, so its first permission checks
        // already pass.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        // Makes Settings.canDrawOverlays answer true for the app.
        ShadowSettings.setCanDrawOverlays(true);

        // A class that cannot be found makes Class.forName throw, failing the run before anything
        // is built.
        String name = System.getProperty("activity", "com.ralrefen.openlauncher.activity.Home");
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name)).setup().get();
        // A service started during one round, by a service or by work the looper ran, is taken in
        // the next round; services still queued after the third round are never run.
        for (int round = 0; round < 3; round++) {
            Intent started;
            // getNextStartedService removes the intent it returns, so each started intent is
            // handled once and the loop ends when the queue is empty.
            while ((started = shadowOf(application).getNextStartedService()) != null) {
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                // A new service instance is built for every intent, and the round number is passed
                // as its startId.
                Robolectric.buildService(service, started).create().startCommand(0, round);
            }
            // Advances the paused clock by three seconds and runs every task that falls due in
            // that time, including delayed posts.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
        System.out.println("Started " + activity.getClass().getName());

        // Relative to the working directory, which under Maven is the module root.
        File dir = new File("target/screens");
        dir.mkdirs();
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            View window = windows.get(i);
            List<String> texts = new ArrayList<>();
            collectTexts(window, texts);
            System.out.println("Window " + i + " (" + window.getClass().getSimpleName() + "): " + texts);
            // A window of zero width or height still has its texts printed, but gets no PNG,
            // because Bitmap.createBitmap rejects zero sizes.
            if (window.getWidth() > 0 && window.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The host draws its (here plain dark) wallpaper behind a window that shows it.
                if ((((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0) {
                    canvas.drawColor(WALLPAPER);
                }
                window.draw(canvas);
                // The index prefix keeps two windows of the same class apart, e.g.
                // "0-DecorView.png" and "1-DecorView.png".
                File file = new File(dir, i + "-" + window.getClass().getSimpleName() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Saved " + file);
            }
        }
    }

    private static void install(String packageName, String label) {
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        // addActivityIfNotPresent returns the activity's info, and the label is set on it so the
        // app shows that name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter makes the activity show up when the launcher queries launchable
        // apps.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        // WindowManagerGlobal is a hidden class, and its private mViews field holds the root view
        // of each added window; the list is copied so later window changes do not alter the loop.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree, even children
        // that are visible themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first in child order, so texts appear in the order the views sit in the tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
