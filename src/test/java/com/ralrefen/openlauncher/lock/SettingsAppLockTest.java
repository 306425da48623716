/*
 * Drives the settings list where apps are marked as locked. The @Before step installs three
 * launchable apps for each test, and rows() forces a layout so every list row exists, then maps
 * each label to its switch. Switch clicks must save the locked package set at once, and a new
 * screen must read it back. The search box filters rows by label; the reset icon, or starting with
 * style -1, opens the pass screen.
 */
package com.ralrefen.openlauncher.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.activity.settings.SettingsAppLock;
import com.ralrefen.openlauncher.activity.settings.SettingsAppLockPass;
import com.ralrefen.openlauncher.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsAppLockTest {

    /**
     * Same helper as HomeTest's install; the component is package + ".Main".
     */
    static void install(String packageName, String label) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Before
    public void installApps() {
        install("com.example.mail", "Mail");
        install("com.example.maps", "Maps");
        install("com.example.notes", "Notes");
    }

    /** Every row of the list, label to its lock switch. */
    private static Map<String, SwitchCompat> rows(SettingsAppLock activity) {
        RecyclerView rc = activity.findViewById(R.id.activity_settings_app_lock_rcView);
        // A RecyclerView only creates rows when laid out; 480 by 20000 px is tall enough that a
        // row is bound for every app, not just the first screenful.
        rc.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rc.layout(0, 0, 480, 20000);
        // Keeps list order; two rows with the same label would collapse into one entry.
        Map<String, SwitchCompat> rows = new LinkedHashMap<>();
        for (int i = 0; i < rc.getChildCount(); i++) {
            View row = rc.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.item_app_lock_tvLabel)).getText().toString(),
                    (SwitchCompat) row.findViewById(R.id.item_app_lock_swLock));
        }
        return rows;
    }

    private static SettingsAppLock startWithPass() {
        // A saved PIN with style 0 keeps the screen from opening the pass screen on start, as the
        // last test shows it does without one.
        AppSettings.get().setPassAppLock("1234");
        AppSettings.get().setStyleAppLock(0);
        return Robolectric.setupActivity(SettingsAppLock.class);
    }

    @Test
    public void listsAppsWithLockSwitchesAndSavesTheLockedSet() {
        SettingsAppLock activity = startWithPass();
        Map<String, SwitchCompat> rows = rows(activity);
        assertTrue(rows.keySet().containsAll(Arrays.asList("Mail", "Maps", "Notes")));
        assertFalse(rows.get("Maps").isChecked());

        // Maps is toggled on once; Notes is toggled on and back off, so only Maps should be left
        // locked.
        rows.get("Maps").performClick();
        rows.get("Notes").performClick();
        rows.get("Notes").performClick();
        // The set is saved on each click, with no save button, and is stored as package names
        // rather than labels.
        assertEquals(Collections.singletonList("com.example.maps"), AppSettings.get().getListAppLock());

        // A second screen built from scratch must show the saved state, proving it is read back
        // from settings and not kept in the first screen.
        Map<String, SwitchCompat> again = rows(Robolectric.setupActivity(SettingsAppLock.class));
        assertTrue(again.get("Maps").isChecked());
        assertFalse(again.get("Mail").isChecked());
    }

    @Test
    public void searchBoxFiltersTheList() {
        SettingsAppLock activity = startWithPass();
        activity.findViewById(R.id.activity_settings_app_lock_ivSearch).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_settings_app_lock_search).getVisibility());

        EditText etSearch = activity.findViewById(R.id.activity_settings_app_lock_etSearch);
        // Upper-case "NOTE" still matches "Notes", so the filter ignores case.
        etSearch.setText("NOTE");
        assertEquals(Collections.singleton("Notes"), rows(activity).keySet());

        activity.findViewById(R.id.activity_settings_app_lock_ivClose).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.activity_settings_app_lock_search).getVisibility());
        // Closing the search brings back apps that the filter had hidden.
        assertTrue(rows(activity).keySet().contains("Mail"));
    }

    @Test
    public void resetIconOpensThePassScreenWhichAlsoOpensFirstWithoutAPass() {
        SettingsAppLock activity = startWithPass();
        // Nothing is started on create while a pass exists.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.activity_settings_app_lock_ivReset).performClick();
        assertEquals(SettingsAppLockPass.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Style -1 means no pass, so creating the screen alone opens the pass screen.
        AppSettings.get().setStyleAppLock(-1);
        SettingsAppLock withoutPass = Robolectric.setupActivity(SettingsAppLock.class);
        assertEquals(SettingsAppLockPass.class.getName(),
                shadowOf(withoutPass).getNextStartedActivity().getComponent().getClassName());
    }
}
