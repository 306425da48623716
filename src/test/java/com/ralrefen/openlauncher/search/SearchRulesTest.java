/*
 * Tests rules that the slide menu (swipe right) and the swipe-down search screen share: matching
 * ignores case and accents, a search keeps at most 16 apps but shows 8 until the "more" control is
 * tapped, suggestions are the eight newest recent starts of installed apps, and default apps fill
 * the rest without repeating a recent one. The panels are opened and read through helpers in
 * SearchFixture, SlideMenuTest and SearchScreenTest.
 */
package com.ralrefen.openlauncher.search;

import static com.ralrefen.openlauncher.search.SearchFixture.*;
import static com.ralrefen.openlauncher.search.SlideMenuTest.apps;
import static com.ralrefen.openlauncher.search.SlideMenuTest.packages;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.adapter.AdapterAppSearch;
import com.ralrefen.openlauncher.adapter.SlideMenuApplications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    /**
     * Opens the slide menu with a 150 px swipe right and lets its suggestion threads post first,
     * so they cannot overwrite the query's results later.
     */
    static void typeInSlideMenu(Home home, String text) throws InterruptedException {
        swipe(home, 150, 0);
        SearchFixture.settle();
        ((EditText) home.slideMenu.findViewById(R.id.view_slide_menu_actionbar_etSearch)).setText(text);
    }

    @Test
    public void accentsAndCaseAreIgnoredInBothPanels() throws Exception {
        install("org.example.cafe", "Café Noir");
        install("org.example.mail", "Mail");
        // Entry fields are name, starred flag and number; with the permission granted the panels
        // search contacts too.
        contacts(new String[]{"José Cafézinho", "0", "555 01"});
        shadowOf(App.get()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Home home = startHome();

        typeInSlideMenu(home, "CAFE");
        // "CAFE" matches "Café Noir" and "José Cafézinho" but not "Mail", in both the app list and
        // the contact list.
        waitFor(() -> apps(home).getAppList().size() == 1 && SlideMenuTest.contactsOf(home).getContactList().size() == 1);
        assertEquals("org.example.cafe", apps(home).getAppList().get(0).getPackageName());
        // Swiping back left closes the menu before the search screen is used.
        swipe(home, -150, 0);

        // The accented query "cafézi" finds the contact; the app search then uses unaccented
        // "cafe", so both forms are covered.
        SearchScreenTest.search(home, "cafézi");
        waitFor(() -> SearchScreenTest.contactsOf(home).getContactList().size() == 1);
        ((EditText) home.findViewById(R.id.view_search_bar_new_etSearch)).setText("cafe");
        // Both the kept list and the shown rows must be 1, since the two can differ.
        waitFor(() -> SearchScreenTest.apps(home).getAppList().size() == 1 && SearchScreenTest.apps(home).getItemCount() == 1);
        assertEquals("José Cafézinho", SearchScreenTest.contactsOf(home).getContactList().get(0).getName());
    }

    @Test
    public void resultsShowEightThenSixteenAfterShowMore() throws Exception {
        // Twenty matches exceed the cap, so the 16 limit shows.
        for (int i = 1; i <= 20; i++) {
            install(String.format("org.example.game%02d", i), String.format("Game %02d", i));
        }
        Home home = startHome();

        typeInSlideMenu(home, "game");
        SlideMenuApplications slideApps = apps(home);
        // Of the 20 matches the list keeps 16 but the adapter shows only 8 rows.
        waitFor(() -> slideApps.getAppList().size() == 16);
        assertEquals(8, slideApps.getItemCount());
        // Tapping the apps title reveals all 16.
        home.slideMenu.findViewById(R.id.view_slide_menu_apps_title).performClick();
        assertEquals(16, slideApps.getItemCount());
        swipe(home, -150, 0);

        SearchScreenTest.search(home, "game");
        AdapterAppSearch searchApps = SearchScreenTest.apps(home);
        waitFor(() -> searchApps.getAppList().size() == 16);
        assertEquals(8, searchApps.getItemCount());
        // The search screen's "more" control does the same.
        home.findViewById(R.id.view_search_bar_new_tvAppsMore).performClick();
        assertEquals(16, searchApps.getItemCount());
    }

    @Test
    public void suggestionsAreTheEightNewestInstalledStarts() throws Exception {
        install("com.android.dialer", "Phone");
        for (int i = 1; i <= 10; i++) {
            install("org.example.app" + i, "App " + i);
        }
        for (int i = 1; i <= 6; i++) {
            App.get().dbHelper.addRecent("org.example.app" + i);
        }
        // This package is not installed, so it is skipped rather than taking a place.
        App.get().dbHelper.addRecent("org.example.removed");
        App.get().dbHelper.addRecent("com.android.dialer");
        App.get().dbHelper.addRecent("org.example.app9");
        App.get().dbHelper.addRecent("org.example.app8");
        Home home = startHome();

        swipe(home, 150, 0);
        waitFor(() -> apps(home).getAppList().size() == 8);
        // Newest first the recents are app8, app9, dialer, removed, app6 down to app1; dropping
        // the uninstalled one leaves nine, and the first eight keep app2 but lose app1.
        assertEquals(Arrays.asList("org.example.app8", "org.example.app9", "com.android.dialer", "org.example.app6",
                "org.example.app5", "org.example.app4", "org.example.app3", "org.example.app2"), packages(apps(home).getAppList()));
    }

    @Test
    public void defaultAppsFillUpWithoutRepeatingARecentOne() throws Exception {
        install("com.android.dialer", "Phone");
        install("com.android.deskclock", "Clock");
        install("org.example.mail", "Mail");
        App.get().dbHelper.addRecent("com.android.dialer");
        App.get().dbHelper.addRecent("org.example.mail");
        Home home = startHome();

        swipe(home, 150, 0);
        waitFor(() -> apps(home).getAppList().size() == 3);
        // Mail is the newest recent and the dialer the older one; the clock fills up as a default,
        // and the dialer, also recent, appears only once.
        assertEquals(Arrays.asList("org.example.mail", "com.android.dialer", "com.android.deskclock"), packages(apps(home).getAppList()));
    }
}
