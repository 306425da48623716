/*
 * Tests the swipe-down search screen. It opens only while the search bar setting is on, lists
 * matching apps and contacts, and closes after starting a dial for a contact's call icon or the
 * tapped app. A long press on an app opens a popup whose launch, info and uninstall rows each
 * start their own intent and close the screen, so popupRow runs a fresh search for every row.
 */
package com.ralrefen.openlauncher.search;

import static com.ralrefen.openlauncher.search.SearchFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.adapter.AdapterAppSearch;
import com.ralrefen.openlauncher.adapter.AdapterContacts;
import com.ralrefen.openlauncher.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    static AdapterAppSearch apps(Home home) {
        return (AdapterAppSearch) ((RecyclerView) home.findViewById(R.id.view_search_bar_new_rcApps)).getAdapter();
    }

    static AdapterContacts contactsOf(Home home) {
        return (AdapterContacts) ((RecyclerView) home.findViewById(R.id.view_search_bar_new_rcContacts)).getAdapter();
    }

    /**
     * Swipes 200 px down, requires the screen to be showing, then types the query.
     */
    static void search(Home home, String text) throws Exception {
        swipe(home, 0, 200);
        assertTrue(shown(home.findViewById(R.id.view_search_bar_new)));
        ((EditText) home.findViewById(R.id.view_search_bar_new_etSearch)).setText(text);
    }

    /**
     * Needs exactly one installed app matching "mail"; returns the intent started by the popup row
     * with the given id.
     */
    static Intent popupRow(Home home, int row) throws Exception {
        search(home, "mail");
        waitFor(() -> apps(home).getAppList().size() == 1);
        RecyclerView rc = home.findViewById(R.id.view_search_bar_new_rcApps);
        // Earlier starts are cleared so the peek below sees only what the long press started.
        shadowOf(App.get()).clearNextStartedActivities();
        hold(rc.findViewHolderForAdapterPosition(0).itemView);
        // The press opens the menu only: the app is not also started
        assertNull(shadowOf(App.get()).peekNextStartedActivity());
        assertTrue(shown(home.findViewById(R.id.view_search_bar_new)));
        // The popup is read from the shadow application's latest popup window.
        shadowOf(App.get()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
        assertFalse(shown(home.findViewById(R.id.view_search_bar_new)));
        return shadowOf(App.get()).getNextStartedActivity();
    }

    @Test
    public void swipeDownSearchesAppsAndContactsWithCallAndMessage() throws Exception {
        install("org.example.mail", "Mail");
        install("org.example.maps", "Maps");
        // Registers a dialer activity with a DIAL filter for tel data, so the call icon's intent
        // resolves.
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(App.get().getPackageManager()).addActivityIfNotPresent(new ComponentName("org.example.dialer", "org.example.dialer.Dial"));
        shadowOf(App.get().getPackageManager()).addIntentFilterForActivity(new ComponentName("org.example.dialer", "org.example.dialer.Dial"), dial);
        contacts(new String[]{"Maria", "0", "555 01"}, new String[]{"Bob", "0", "555 02"});
        shadowOf(App.get()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // With the search bar off a swipe down shows nothing; turning it back on works for the
        // next swipe without restarting Home.
        AppSettings.get().setEnableSearchBar(false);
        Home home = startHome();
        swipe(home, 0, 200);
        assertFalse(shown(home.findViewById(R.id.view_search_bar_new)));
        AppSettings.get().setEnableSearchBar(true);

        search(home, "ma");
        // "ma" matches Mail and Maps and the contact Maria, but not Bob.
        waitFor(() -> apps(home).getAppList().size() == 2 && contactsOf(home).getContactList().size() == 1);
        assertEquals("Maria", contactsOf(home).getContactList().get(0).getName());
        RecyclerView rcContacts = home.findViewById(R.id.view_search_bar_new_rcContacts);
        rcContacts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_bar_new_contact_item_ivCall).performClick();
        Intent call = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The space in "555 01" is encoded as %20 in the tel URI.
        assertEquals("tel:555%2001", call.getData().toString());
        assertFalse(shown(home.findViewById(R.id.view_search_bar_new)));

        // The call closed the screen, so search opens it again.
        search(home, "maps");
        waitFor(() -> apps(home).getAppList().size() == 1);
        RecyclerView rcApps = home.findViewById(R.id.view_search_bar_new_rcApps);
        rcApps.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("org.example.maps", shadowOf(App.get()).getNextStartedActivity().getComponent().getPackageName());
        assertFalse(shown(home.findViewById(R.id.view_search_bar_new)));
    }

    @Test
    public void longPressPopupLaunchesShowsInfoAndUninstallsThatApp() throws Exception {
        install("org.example.mail", "Mail");
        Home home = startHome();

        // Each popupRow call reopens the screen and searches again, since every row closes it.
        assertEquals("org.example.mail", popupRow(home, R.id.popup_window_ext_tvLaunch).getComponent().getPackageName());
        Intent info = popupRow(home, R.id.popup_window_ext_tvInfo);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:org.example.mail", info.getDataString());
        Intent uninstall = popupRow(home, R.id.popup_window_ext_tvUninstall);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:org.example.mail", uninstall.getDataString());
    }
}
