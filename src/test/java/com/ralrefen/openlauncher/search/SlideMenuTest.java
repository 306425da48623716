/*
 * Tests the slide menu that a right swipe opens on Home. Before any text it shows recent then
 * default apps and starred contacts; typing searches apps and contacts and shows web rows;
 * clearing the text restores suggestions even while an earlier search is still scanning; and its
 * cards for the default launcher, app lock and contacts permission each start their own screen or
 * request. apps, contactsOf and packages are shared with SearchRulesTest.
 */
package com.ralrefen.openlauncher.search;

import static com.ralrefen.openlauncher.search.SearchFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.settings.SettingsAppLock;
import com.ralrefen.openlauncher.adapter.SlideMenuApplications;
import com.ralrefen.openlauncher.adapter.SlideMenuContacts;
import com.ralrefen.openlauncher.core.activity.AppLockPassActivity;
import com.ralrefen.openlauncher.core.model.Item;
import com.ralrefen.openlauncher.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SlideMenuTest {

    /**
     * getAppList holds every kept result, while getItemCount counts only the rows shown.
     */
    static SlideMenuApplications apps(Home home) {
        return (SlideMenuApplications) ((RecyclerView) home.slideMenu.findViewById(R.id.view_slide_menu_apps_rc)).getAdapter();
    }

    static SlideMenuContacts contactsOf(Home home) {
        return (SlideMenuContacts) ((RecyclerView) home.slideMenu.findViewById(R.id.view_slide_menu_search_contacts_rc)).getAdapter();
    }

    /**
     * Maps items to package names in list order, so whole lists can be compared with equals.
     */
    static List<String> packages(List<Item> items) {
        List<String> packages = new ArrayList<>();
        for (Item item : items) packages.add(item.getPackageName());
        return packages;
    }

    @Test
    public void opensWithRecentThenDefaultAppsAndStarredContactsAndClosesBySwipingBack() throws Exception {
        install("com.android.dialer", "Phone");
        install("com.android.deskclock", "Clock");
        install("org.example.mail", "Mail");
        install("org.example.notes", "Notes");
        install("org.example.games", "Games");
        // Notes is started first and mail later, so mail is the newest recent and comes first.
        App.get().dbHelper.addRecent("org.example.notes");
        App.get().dbHelper.addRecent("org.example.mail");
        // Only Anna is starred ("1"), so she is the one suggested contact; Bob is not.
        contacts(new String[]{"Anna", "1", "555 01"}, new String[]{"Bob", "0", "555 02"});
        shadowOf(App.get()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Home home = startHome();

        swipe(home, 150, 0);
        assertTrue(shown(home.slideMenu));
        // Two recents, then the clock and dialer as defaults; Games is neither, so it is absent.
        waitFor(() -> apps(home).getAppList().size() == 4 && contactsOf(home).getContactList().size() == 1);
        assertEquals(Arrays.asList("org.example.mail", "org.example.notes", "com.android.deskclock", "com.android.dialer"),
                packages(apps(home).getAppList()));
        assertEquals("Anna", contactsOf(home).getContactList().get(0).getName());

        // A swipe back to the left closes the menu.
        swipe(home, -150, 0);
        assertFalse(shown(home.slideMenu));
    }

    @Test
    public void typingSearchesAppsAndContactsAndShowsWebRowsAndATapStartsTheApp() throws Exception {
        install("org.example.mail", "Mail");
        install("org.example.maps", "Maps");
        install("org.example.notes", "Notes");
        contacts(new String[]{"Maria", "0", "555 01"}, new String[]{"Bob", "0", "555 02"});
        shadowOf(App.get()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Home home = startHome();
        swipe(home, 150, 0);
        // Lets the suggestion threads post before typing, so they cannot replace the search
        // results afterwards.
        SearchFixture.settle();
        ((EditText) home.slideMenu.findViewById(R.id.view_slide_menu_actionbar_etSearch)).setText("ma");
        waitFor(() -> apps(home).getAppList().size() == 2 && contactsOf(home).getContactList().size() == 1);
        assertEquals(Arrays.asList("org.example.mail", "org.example.maps"), packages(apps(home).getAppList()));
        assertEquals("Maria", contactsOf(home).getContactList().get(0).getName());
        // The web-search rows appear while a query is typed.
        assertTrue(shown(home.slideMenu.findViewById(R.id.view_slide_menu_search_ext)));

        RecyclerView rc = home.slideMenu.findViewById(R.id.view_slide_menu_apps_rc);
        // Position 1 is Maps, since the results are ordered Mail then Maps.
        rc.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("org.example.maps", shadowOf(App.get()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void clearingTheTextKeepsTheSuggestionsOverASearchStillRunning() throws Exception {
        install("org.example.mail", "Mail");
        install("org.example.notes", "Notes");
        App.get().dbHelper.addRecent("org.example.notes");
        contacts(new String[]{"Maria", "0", "555 01"});
        shadowOf(App.get()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Home home = startHome();
        swipe(home, 150, 0);
        SearchFixture.settle();
        // Mail becomes a recent only after the menu has opened, so seeing it first later proves
        // the suggestions are rebuilt when the text is cleared.
        App.get().dbHelper.addRecent("org.example.mail");
        EditText etSearch = home.slideMenu.findViewById(R.id.view_slide_menu_actionbar_etSearch);
        // The search waits in its contacts scan until the cleared text's suggestions are shown
        FakeContacts.gate = new CountDownLatch(1);
        // "ma" starts a search that blocks in its full contacts scan; clearing the text right away
        // must show suggestions without waiting for it.
        etSearch.setText("ma");
        etSearch.setText("");
        List<String> suggestions = Arrays.asList("org.example.mail", "org.example.notes");
        waitFor(() -> packages(apps(home).getAppList()).equals(suggestions));
        // Releasing the gate lets the old search finish; clearing it keeps later scans from
        // waiting, and the settle then shows its late results did not replace the suggestions.
        FakeContacts.gate.countDown();
        FakeContacts.gate = null;
        SearchFixture.settle();
        assertEquals(suggestions, packages(apps(home).getAppList()));
    }

    @Test
    public void cardsOpenAppLockAskToBeDefaultAndAskForContacts() throws Exception {
        install("org.example.mail", "Mail");
        Home home = startHome();
        swipe(home, 150, 0);
        // The card stays hidden at first; the menu is closed again so it can be reopened after the
        // change below.
        assertFalse(shown(home.slideMenu.findViewById(R.id.view_slide_menu_rlDefault)));
        swipe(home, -150, 0);

        // Default-launcher card: shown while no home app is the default; its button opens the chooser.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        // The home intent now resolves to the system resolver activity, which is how no default
        // home app looks.
        shadowOf(App.get().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), chooser);
        // Reopening the menu makes it check the default state again.
        swipe(home, 150, 0);
        assertTrue(shown(home.slideMenu.findViewById(R.id.view_slide_menu_rlDefault)));
        home.slideMenu.findViewById(R.id.view_slide_menu_default_bt).performClick();
        Intent request = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, request.getAction());
        assertTrue(request.hasCategory(Intent.CATEGORY_HOME));

        // App-lock card: settings first, the pass screen once a pass is set; its close icon hides it for good.
        assertTrue(shown(home.slideMenu.findViewById(R.id.view_slide_menu_rlAppLock)));
        home.slideMenu.findViewById(R.id.view_slide_menu_rlAppLock).performClick();
        assertEquals(SettingsAppLock.class.getName(), shadowOf(App.get()).getNextStartedActivity().getComponent().getClassName());
        // With style 0 and a pass set, the card opens the pass screen and passes SettingsAppLock
        // as the screen to open after it.
        AppSettings.get().setStyleAppLock(0);
        AppSettings.get().setPassAppLock("1234");
        home.slideMenu.findViewById(R.id.view_slide_menu_rlAppLock).performClick();
        Intent pass = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(AppLockPassActivity.class.getName(), pass.getComponent().getClassName());
        assertEquals(SettingsAppLock.class.getName(), pass.getStringExtra("className"));
        AppSettings.get().setStyleAppLock(-1);
        home.slideMenu.findViewById(R.id.view_slide_menu_app_lock_ivClose).performClick();
        // update() redraws the cards; the closed app-lock card stays hidden.
        home.slideMenu.update();
        assertFalse(shown(home.slideMenu.findViewById(R.id.view_slide_menu_rlAppLock)));

        // Contacts card: asks for the permission; granted, the panel refreshes without it.
        assertTrue(shown(home.slideMenu.findViewById(R.id.view_slide_permission)));
        home.slideMenu.findViewById(R.id.view_slide_permission).performClick();
        // The request uses code 1256; the test feeds back a granted result with the same code
        // itself.
        assertEquals(1256, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(App.get()).grantPermissions(Manifest.permission.READ_CONTACTS);
        home.onRequestPermissionsResult(1256, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(shown(home.slideMenu.findViewById(R.id.view_slide_permission)));
    }

    @Test
    public void contactsCardCloseAsksOnceThenStaysHidden() {
        Home home = startHome();
        swipe(home, 150, 0);
        assertTrue(shown(home.slideMenu.findViewById(R.id.view_slide_permission)));

        // Closing the card asks first; confirming turns off contact search and hides the card, and
        // after update() both the card and its close icon stay hidden.
        home.slideMenu.findViewById(R.id.view_slide_menu_permission_ivClose).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(shown(home.slideMenu.findViewById(R.id.view_slide_permission)));
        assertFalse(AppSettings.get().isEnableSearchContacts());
        home.slideMenu.update();
        assertFalse(shown(home.slideMenu.findViewById(R.id.view_slide_permission)));
        assertFalse(shown(home.slideMenu.findViewById(R.id.view_slide_menu_permission_ivClose)));
    }
}
