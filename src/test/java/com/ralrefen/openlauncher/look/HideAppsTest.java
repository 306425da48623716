/*
 * Exercises the hidden-apps settings screen and its effect on Home. Apps are registered as
 * launchable with the shadow package manager. The list shows each hidden app plus a final add
 * tile, whose dialog offers only apps not yet hidden. Picking from that dialog updates AppSettings
 * at once. A Home built afterwards leaves hidden apps off the desktop and dock, and restores a
 * default dock app when it is un-hidden and Home resumes.
 */
package com.ralrefen.openlauncher.look;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.settings.SettingsHideApps;
import com.ralrefen.openlauncher.core.widget.AppItemView;
import com.ralrefen.openlauncher.core.widget.CellContainer;
import com.ralrefen.openlauncher.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HideAppsTest {

    /**
     * Registers an activity with a label and a MAIN/LAUNCHER intent filter on the shadow package
     * manager, so a query for launchable apps finds it under that label.
     */
    private static void install(String packageName, String label) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(App.get().getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(App.get().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * Runs before each test, so all four apps exist in both tests; com.android.settings is the app
     * expected in Home's dock by default.
     */
    @Before
    public void installApps() {
        install("com.example.mail", "Mail");
        install("com.example.maps", "Maps");
        install("com.example.notes", "Notes");
        install("com.android.settings", "Settings");
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this works
     * only for positions on screen.
     */
    private static String label(RecyclerView rc, int position) {
        return ((TextView) rc.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvLabel)).getText().toString();
    }

    /**
     * Each cell is cast to AppItemView, so any other kind of cell would throw ClassCastException
     * here.
     */
    private static List<String> packages(List<View> cells) {
        List<String> packages = new ArrayList<>();
        for (View cell : cells) {
            packages.add(((AppItemView) cell).getItem().getPackageName());
        }
        return packages;
    }

    private static List<String> desktopPackages(Home home) {
        List<String> packages = new ArrayList<>();
        // Pages are walked in order and their cells merged, so the result covers the whole desktop
        // rather than just the current page.
        for (CellContainer page : home.desktop.getPages()) {
            packages.addAll(packages(page.getAllCells()));
        }
        return packages;
    }

    /** Opens the add tile's picker and returns the labels it offers. */
    private static ListView openPicker(RecyclerView rc) {
        // The add tile is always the last adapter position; clicking it shows an AlertDialog, and
        // getLatestDialog returns the most recently shown one.
        rc.findViewHolderForAdapterPosition(rc.getAdapter().getItemCount() - 1).itemView.performClick();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /**
     * Each dialog item is compared by String.valueOf against the label; -1 means the label is not
     * offered.
     */
    private static int indexOf(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) return i;
        }
        return -1;
    }

    @Test
    public void showsHiddenAppsAndAddTileAndAddingHidesFromDesktop() {
        AppSettings.get().setListHideApps(new ArrayList<>(Arrays.asList("com.example.mail")));
        SettingsHideApps activity = Robolectric.setupActivity(SettingsHideApps.class);
        RecyclerView rc = activity.findViewById(R.id.activity_settings_hide_apps_rcView);
        // One hidden app plus the add tile gives 2 rows, with Mail first and the add tile last.
        assertEquals(2, rc.getAdapter().getItemCount());
        assertEquals("Mail", label(rc, 0));
        assertEquals(activity.getString(R.string.settings_hide_apps_add), label(rc, 1));

        ListView picker = openPicker(rc);
        // The item is clicked by the position found for its label; the null view and id 0 are
        // enough for the dialog's item listener.
        picker.performItemClick(null, indexOf(picker, "Maps"), 0);
        assertTrue(AppSettings.get().getListHideApps().contains("com.example.maps"));
        // The list now holds Mail, Maps and the add tile, so the pick updated both the setting and
        // the adapter.
        assertEquals(3, rc.getAdapter().getItemCount());
        // Queued main-thread work is drained before the picker is opened a second time.
        shadowOf(Looper.getMainLooper()).idle();
        picker = openPicker(rc);
        picker.performItemClick(null, indexOf(picker, "Settings"), 0);

        // Home is built after Mail, Maps and Settings have been hidden, so it loads with the list
        // already in place.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        List<String> desktop = desktopPackages(home);
        assertFalse(desktop.contains("com.example.maps"));
        assertFalse(desktop.contains("com.example.mail"));
        assertTrue(desktop.contains("com.example.notes"));
        assertFalse(desktop.contains("com.android.settings"));
        // Settings is checked in the dock as well as on the desktop, since hiding must remove it
        // from both.
        assertFalse(packages(home.dock.getAllCells()).contains("com.android.settings"));

        // Un-hidden, a default app is back in the dock when Home resumes.
        AppSettings.get().setListHideApps(new ArrayList<>(Arrays.asList("com.example.mail")));
        // The hidden list is reset to Mail alone, and the pause and resume cycle makes the same
        // Home instance rebuild its dock.
        controller.pause().resume();
        assertTrue(packages(home.dock.getAllCells()).contains("com.android.settings"));
    }

    @Test
    public void pickerOffersOnlyAppsStillShownAndAppRowsDoNothing() {
        AppSettings.get().setListHideApps(new ArrayList<>(Arrays.asList("com.example.mail")));
        SettingsHideApps activity = Robolectric.setupActivity(SettingsHideApps.class);
        RecyclerView rc = activity.findViewById(R.id.activity_settings_hide_apps_rcView);
        // Tapping a hidden-app row is expected to show no dialog at all.
        rc.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());

        ListView picker = openPicker(rc);
        // Mail is already hidden, so the picker leaves it out while still offering Notes.
        assertEquals(-1, indexOf(picker, "Mail"));
        assertTrue(indexOf(picker, "Notes") >= 0);
    }
}
