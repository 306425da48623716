/*
 * Starts the real Home activity against a package manager filled by install() and checks what it
 * builds: desktop pages, dock, label colours and notification badges. startHome() first asserts
 * that the HOME intent resolves to Home, so each test runs the activity the system would pick.
 * Helpers read labels back from cells through the tvLabel view, and setWallpaper() drives the
 * app's wallpaper detection and polls the looper until the recolour lands.
 */
package com.ralrefen.openlauncher.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.core.model.Item;
import com.ralrefen.openlauncher.core.widget.AppItemView;
import com.ralrefen.openlauncher.core.widget.CellContainer;
import com.ralrefen.openlauncher.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperDrawableShadow.class)
public class HomeTest {

    /**
     * Same shape as Start's helper, but the component is package + ".Main".
     */
    public static void install(String packageName, String label) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(App.get().getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(App.get().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * The resolve check fails early with a clear message when Home no longer takes the HOME
     * intent, instead of testing an activity nothing would launch.
     */
    private static Home startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolved = App.get().getPackageManager().resolveActivity(home, 0);
        assertEquals(Home.class.getName(), resolved.activityInfo.name);
        // Built with the HOME intent, so the activity sees the intent the system would deliver.
        return Robolectric.buildActivity(Home.class, home).setup().get();
    }

    /**
     * Assumes every cell holds a TextView with id tvLabel; a cell without one throws
     * NullPointerException.
     */
    private static List<String> labels(Iterable<View> cells) {
        List<String> labels = new ArrayList<>();
        for (View cell : cells) {
            labels.add(((TextView) cell.findViewById(R.id.tvLabel)).getText().toString());
        }
        return labels;
    }

    @Test
    public void showsEachAppOnceAndDefaultAppsInDockAndRecordsStarts() {
        install("com.android.dialer", "Phone");
        install("org.example.mail", "Mail");
        install("org.example.maps", "Maps");
        Home home = startHome();

        List<String> desktop = new ArrayList<>();
        // Labels are collected over all pages, so the frequency check catches a duplicate even
        // when it sits on another page.
        for (CellContainer page : home.desktop.getPages()) {
            desktop.addAll(labels(page.getAllCells()));
        }
        for (String label : Arrays.asList("Mail", "Maps")) {
            assertEquals(label, 1, Collections.frequency(desktop, label));
        }
        assertFalse(desktop.contains("Phone"));
        assertEquals(Arrays.asList("Phone"), labels(home.dock.getAllCells()));

        // Mail is clicked before Maps, on page 0 only.
        for (String label : Arrays.asList("Mail", "Maps")) {
            for (View cell : home.desktop.getPages().get(0).getAllCells()) {
                if (((Item) cell.getTag()).getLabel().equals(label)) cell.performClick();
            }
        }
        // getNextStartedActivity hands back the newest start first, so Maps, clicked second, comes
        // out before Mail.
        assertEquals("org.example.maps", shadowOf(App.get()).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("org.example.mail", shadowOf(App.get()).getNextStartedActivity().getComponent().getPackageName());
        // The recent list is expected newest first: Maps, then Mail.
        assertEquals(Arrays.asList("org.example.maps", "org.example.mail"), App.get().dbHelper.getListRecent());
    }

    /** Sets the wallpaper, runs the app's update and detection, and waits for the recolour. */
    private static void setWallpaper(int color, TextView label) throws Exception {
        // An 8×8 bitmap filled with one colour is enough for brightness detection.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        WallpaperManager.getInstance(App.get()).setBitmap(bitmap);
        App.get().updateWallpaper();
        App.get().detectWallpaper();
        // Only BLACK expects WHITE labels; any other colour expects BLACK, e.g. WHITE gives BLACK.
        int expected = color == Color.BLACK ? Color.WHITE : Color.BLACK;
        // Polls up to 300 times at 10 ms, about three seconds, idling the main looper each time so
        // work posted back to the UI thread runs; on timeout the loop just ends and the caller's
        // assertions report the failure.
        for (int i = 0; i < 300 && label.getCurrentTextColor() != expected; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void wallpaperBrightnessSetsLabelColour() throws Exception {
        shadowOf(App.get()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        install("org.example.mail", "Mail");
        install("com.android.dialer", "Phone");
        Home home = startHome();
        // One text each from a desktop cell, the dock and the status bar, to show that all three
        // areas are recoloured.
        TextView label = home.desktop.getPages().get(0).getAllCells().get(0).findViewById(R.id.tvLabel);
        TextView dockLabel = home.dock.getAllCells().get(0).findViewById(R.id.tvLabel);
        TextView time = home.statusBar.findViewById(R.id.tvTime);

        // Light first and then dark, so a recolour that only works in one direction fails.
        setWallpaper(Color.WHITE, label);
        assertFalse(AppSettings.get().isDarkWallpaper());
        for (TextView text : Arrays.asList(label, dockLabel, time)) {
            assertEquals(Color.BLACK, text.getCurrentTextColor());
        }

        // The label's colour is now BLACK from the first step, so the poll waits for WHITE.
        setWallpaper(Color.BLACK, label);
        assertTrue(AppSettings.get().isDarkWallpaper());
        for (TextView text : Arrays.asList(label, dockLabel, time)) {
            assertEquals(Color.WHITE, text.getCurrentTextColor());
        }
    }

    @Test
    public void countsShowOnTheCurrentPageAndThePageThatComesIntoView() {
        install("org.example.mail", "Mail");
        // Twenty more apps, zip10 to zip29, so the desktop spills onto more than one page.
        for (int i = 10; i < 30; i++) {
            install("org.example.zip" + i, "Zip " + i);
        }
        Home home = startHome();
        // Counts are keyed by package and set after Home started; only invalidateCurrent() shows
        // them.
        App.get().hashMapNotification.put("org.example.mail", 3);
        App.get().hashMapNotification.put("org.example.zip29", 2);
        home.invalidateCurrent();
        for (View cell : home.desktop.getPages().get(0).getAllCells()) {
            TextView badge = cell.findViewById(R.id.tvBadge);
            boolean mail = ((Item) cell.getTag()).getPackageName().equals("org.example.mail");
            // Only Mail's badge shows on page 0; every other cell's badge is GONE.
            assertEquals(mail ? View.VISIBLE : View.GONE, badge.getVisibility());
            if (mail) assertEquals("3", badge.getText().toString());
        }
        int last = home.desktop.getPages().size() - 1;
        List<View> lastCells = home.desktop.getPages().get(last).getAllCells();
        View zip = lastCells.get(lastCells.size() - 1);
        TextView zipBadge = zip.findViewById(R.id.tvBadge);
        assertEquals("org.example.zip29", ((Item) zip.getTag()).getPackageName());
        // After invalidateCurrent() the last page still shows no badge, because only the current
        // page was refreshed.
        assertEquals(View.GONE, zipBadge.getVisibility());

        // Moving to the last page is enough to show its badge, with no further invalidate call.
        home.desktop.setCurrentItem(last);
        assertEquals(View.VISIBLE, zipBadge.getVisibility());
        assertEquals("2", zipBadge.getText().toString());
    }
}
