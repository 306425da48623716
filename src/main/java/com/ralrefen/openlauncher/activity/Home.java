/*
 * Home is the launcher's main screen. Each time it resumes, it rebuilds the dock and the desktop
 * pages from the installed apps and leaves out the apps on the hide list. It also lays a slide
 * menu and a search screen over the desktop, and a status bar above it. dispatchTouchEvent looks
 * at every touch first, so that swipes can open or close these panels before the icons receive
 * them. Search reads the Items tagged on the dock and page cells and filters them, and the
 * contacts, on a worker thread; an increasing query id drops any results that come back late.
 * Resume and pause are forwarded to the overlay service when it is running.
 */
package com.ralrefen.openlauncher.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.huyanh.base.utils.BaseUtils;
import com.huyanh.base.utils.Log;
import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.adapter.AdapterAppSearch;
import com.ralrefen.openlauncher.adapter.AdapterAppSearchListener;
import com.ralrefen.openlauncher.adapter.AdapterContacts;
import com.ralrefen.openlauncher.adapter.AdapterContactsListener;
import com.ralrefen.openlauncher.core.model.Item;
import com.ralrefen.openlauncher.core.util.Definitions;
import com.ralrefen.openlauncher.core.widget.AppItemView;
import com.ralrefen.openlauncher.core.widget.CellContainer;
import com.ralrefen.openlauncher.core.widget.Desktop;
import com.ralrefen.openlauncher.customview.SlideMenu;
import com.ralrefen.openlauncher.customview.StatusBar;
import com.ralrefen.openlauncher.model.ContactItem;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The launcher: desktop pages of app icons over the wallpaper, and the dock of default apps.
 */
public class Home extends AppCompatActivity {
    /**
     * Points to the running Home. It is set in onCreate and cleared in onDestroy only if it still
     * points to this instance, so an older Home being destroyed never clears a newer one.
     */
    public static Home launcher;

    public Desktop desktop;
    public CellContainer dock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launcher = this;
        setContentView(R.layout.activity_home);
        desktop = findViewById(R.id.desktop);
        dock = findViewById(R.id.dock);
        // The page that comes into view shows its apps' current counts.
        desktop.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidateCurrent();
            }
        });
        // Must run after desktop is found, because the status bar is inserted into the desktop's
        // parent.
        initSearchPanels();
        fullScreen();
        // Starting the service makes OverlayService.overlayService available, which onResume and
        // onPause forward to.
        startService(new Intent(this, OverlayService.class));
        // The wallpaper is read for the label colour and the blurred centers.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1254);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static service reference is null until the service has started, so both lifecycle
        // forwards check it first.
        if (OverlayService.overlayService != null) {
            OverlayService.overlayService.onResume();
        }
        // Rebuilt on every resume, so installs, removals and hide-list changes made while the
        // launcher was away show up when it returns.
        loadApps();
        // The page-transition effect chosen in SettingsTransformer
        desktop.setPageTransformer(true, Definitions.listTransformer[AppSettings.get().getDesktopEffect()].getTransformer());
        App.get().updateWallpaper();
        App.get().detectWallpaper();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1256: the slide menu's contacts card; granted, the panel drops the card and lists contacts.
        if (requestCode == 1256 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && slideMenu != null) {
            slideMenu.update();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (OverlayService.overlayService != null) {
            OverlayService.overlayService.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compares against this instance, so a newer Home created before this one is destroyed
        // keeps its reference.
        if (launcher == this) {
            launcher = null;
        }
    }

    /**
     * Puts the installed default apps that are not hidden in the dock, and every other launchable
     * app that is not hidden on the desktop.
     */
    private void loadApps() {
        AppManager appManager = AppManager.getInstance(this);
        List<String> hideApps = AppSettings.get().getListHideApps();
        HashSet<String> dockApps = new HashSet<>();
        // Cleared first, so that repeated resumes do not add a second copy of each dock icon.
        dock.removeAllViews();
        for (String packageName : Definitions.packageNameDefaultApps) {
            AppManager.App app = appManager.findApp(packageName);
            if (app != null && !hideApps.contains(packageName)) {
                dock.addView(AppItemView.newInstance(this, Item.newAppItem(app)));
                // The key is package/class, so if a dock app has a second launcher activity, that
                // activity still goes on the desktop.
                dockApps.add(app.getPackageName() + "/" + app.getClassName());
            }
        }
        // The dock is at least 4 columns wide and one row high. For example, 3 default apps found
        // gives 4 columns, and 5 found gives 5.
        dock.setGridSize(Math.max(4, dock.getChildCount()), 1);

        List<Item> items = new ArrayList<>();
        for (AppManager.App app : appManager.getApps()) {
            // An app is skipped if its package is hidden or if its exact component is already in
            // the dock.
            if (!hideApps.contains(app.getPackageName()) && !dockApps.contains(app.getPackageName() + "/" + app.getClassName())) {
                items.add(Item.newAppItem(app));
            }
        }
        desktop.setItems(items);
    }

    /**
     * Redraws the notification counts of the current page and the dock.
     */
    public void invalidateCurrent() {
        // Dock cells come first; the current page's cells are added to them.
        List<View> cells = new ArrayList<>(dock.getAllCells());
        // Guards the page lookup, so an index with no matching page, such as when there are no
        // pages, only redraws the dock.
        if (desktop.getCurrentItem() < desktop.getPages().size()) {
            cells.addAll(desktop.getPages().get(desktop.getCurrentItem()).getAllCells());
        }
        for (View cell : cells) {
            if (cell instanceof AppItemView) {
                ((AppItemView) cell).updateBadge();
            }
        }
    }

    /**
     * Draws the launcher under the system bars, and hides them when the desktop is set to full
     * screen.
     */
    public void fullScreen() {
        // The layout flags are always set, so the content draws under the status and navigation
        // bars whether or not they are hidden.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (AppSettings.get().isDesktopFullscreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive sticky lets a swipe from the edge bring the bars back for a moment without
            // clearing the hide flags.
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Falls back to the decor view when nothing has focus, so there is always a window token
        // to hide the keyboard from.
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The close icon of the notification center's permission banner: asks whether to stop
     * showing the banner; yes saves that, so the banner does not show again.
     */
    public void dialogClosePermissionNotification() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_close_permission_notification_title)
                .setMessage(R.string.dialog_close_permission_notification_message)
                .setPositiveButton(R.string.dialog_close_permission_notification_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings.get().setShowPermissionNotification(false);
                    }
                })
                .setNegativeButton(R.string.dialog_close_permission_notification_no, null)
                .show();
    }

    // ---- status bar, slide menu and search screen ----

    public StatusBar statusBar;
    public SlideMenu slideMenu;
    private View searchScreen;
    private EditText etSearchScreen;
    private TextView tvSearchApps, tvSearchContacts, tvSearchAppsMore, tvSearchContactsMore;
    private LinearLayout llSearchApps, llSearchContacts;
    private AdapterAppSearch adapterAppSearch;
    private AdapterContacts adapterContacts;
    // Id of the latest search-screen query; results of older ones are dropped.
    private long idSearchScreen = 0L;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; every move is measured from them.
     */
    private float swipeDownX, swipeDownY;
    /**
     * True from the move that opened or closed a panel until that gesture's UP or CANCEL; while
     * true, the rest of the gesture is consumed.
     */
    private boolean swipeDone = false;

    /**
     * Adds the status bar (top), and the slide menu and the search screen over the desktop, both
     * hidden until swiped open.
     */
    private void initSearchPanels() {
        RelativeLayout root = findViewById(R.id.home_root);
        slideMenu = new SlideMenu(this);
        // Clickable, so that taps on the open menu stop at the menu instead of reaching the
        // desktop below.
        slideMenu.setClickable(true);
        slideMenu.setVisibility(View.GONE);
        // Added after the root's existing children, so it draws over the desktop.
        root.addView(slideMenu, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Inflated with the root as parent to get its layout params, but not attached until the
        // addView below, which also puts it on top.
        searchScreen = getLayoutInflater().inflate(R.layout.view_search_bar_new, root, false);
        searchScreen.setVisibility(View.GONE);
        root.addView(searchScreen);
        etSearchScreen = searchScreen.findViewById(R.id.view_search_bar_new_etSearch);
        tvSearchApps = searchScreen.findViewById(R.id.view_search_bar_new_tvApps);
        tvSearchContacts = searchScreen.findViewById(R.id.view_search_bar_new_tvContacts);
        tvSearchAppsMore = searchScreen.findViewById(R.id.view_search_bar_new_tvAppsMore);
        tvSearchContactsMore = searchScreen.findViewById(R.id.view_search_bar_new_tvContactsMore);
        llSearchApps = searchScreen.findViewById(R.id.view_search_bar_new_llApps);
        llSearchContacts = searchScreen.findViewById(R.id.view_search_bar_new_llContacts);
        RecyclerView rcApps = searchScreen.findViewById(R.id.view_search_bar_new_rcApps);
        // Four columns, so the "more" threshold of 8 in showSearchScreenResults equals two full
        // rows.
        rcApps.setLayoutManager(new GridLayoutManager(this, 4));
        adapterAppSearch = new AdapterAppSearch(this, new AdapterAppSearchListener() {
            @Override
            public void onGoneSearch() {
                Home.this.onGoneSearch();
            }

            @Override
            public void onShowMenu() {
                hideKeyboard();
            }
        });
        rcApps.setAdapter(adapterAppSearch);
        RecyclerView rcContacts = searchScreen.findViewById(R.id.view_search_bar_new_rcContacts);
        rcContacts.setLayoutManager(new LinearLayoutManager(this));
        adapterContacts = new AdapterContacts(this);
        adapterContacts.setAdapterContactsListener(new AdapterContactsListener() {
            @Override
            public void onClick() {
                onGoneSearch();
            }
        });
        rcContacts.setAdapter(adapterContacts);
        tvSearchAppsMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // changeShowMore returns the new state. True means everything is now shown, so the
                // label offers "show less".
                tvSearchAppsMore.setText(adapterAppSearch.changeShowMore() ? R.string.search_screen_show_less : R.string.search_screen_show_more);
            }
        });
        tvSearchContactsMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSearchContactsMore.setText(adapterContacts.changeShowMore() ? R.string.search_screen_show_less : R.string.search_screen_show_more);
            }
        });
        searchScreen.findViewById(R.id.view_search_bar_new_tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoneSearch();
            }
        });
        etSearchScreen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the clearing done in onGoneSearch, starts a new query.
                searchScreenQuery(s.toString());
            }
        });

        // Above the desktop pages, so it covers no icon.
        statusBar = new StatusBar(this);
        ((ViewGroup) desktop.getParent()).addView(statusBar, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every touch before any child view does. Returning true here means the event never
        // reaches the desktop, the dock or the panels.
        if (swipePanels(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A swipe right on the first desktop page opens the slide menu and a swipe left closes it; a
     * swipe down on the desktop opens the search screen. Once a swipe is taken, the views below
     * get a cancel and the rest of the gesture.
     */
    private boolean swipePanels(MotionEvent ev) {
        // Lets touches through untouched until initSearchPanels has created both panels.
        if (slideMenu == null || searchScreen == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swipeDownX = ev.getRawX();
                swipeDownY = ev.getRawY();
                swipeDone = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once a swipe has been taken, the remaining moves are swallowed, so the panel
                // does not toggle again within the same gesture.
                if (swipeDone) return true;
                // While the search screen is open, it gets all touches, and no swipe is checked.
                if (searchScreen.getVisibility() == View.VISIBLE) return false;
                float dx = ev.getRawX() - swipeDownX;
                float dy = ev.getRawY() - swipeDownY;
                int distance = BaseUtils.genpx(this, 60);
                // Horizontal means the x travel is more than twice the y travel. For example, dx =
                // -100 and dy = 30 is horizontal, while dx = 40 and dy = 100 is not.
                boolean horizontal = Math.abs(dx) > 2 * Math.abs(dy);
                // With the menu open, only a leftward horizontal swipe beyond the distance is
                // taken; every other move passes through to the menu.
                if (slideMenu.getVisibility() == View.VISIBLE) {
                    if (horizontal && dx < -distance) {
                        closeSlideMenu();
                    } else {
                        return false;
                    }
                } else if (horizontal && dx > distance && desktop.getCurrentItem() == 0) {
                    openSlideMenu();
                } else if (dy > distance && dy > 2 * Math.abs(dx) && AppSettings.get().isEnableSearchBar()) {
                    openSearch();
                } else {
                    return false;
                }
                swipeDone = true;
                // A copy of this event, turned into CANCEL, is sent through the normal dispatch.
                // Children that were tracking a press or a page drag then abandon it, and no click
                // or half-finished scroll follows the panel change.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The end of a taken gesture resets the flag and is consumed too; otherwise it
                // passes on normally.
                if (swipeDone) {
                    swipeDone = false;
                    return true;
                }
                return false;
            default:
                // Other actions, such as extra pointers, are consumed only while a taken swipe is
                // in progress.
                return swipeDone;
        }
    }

    public void openSlideMenu() {
        slideMenu.update();
        slideMenu.setVisibility(View.VISIBLE);
        // Starts one desktop width off the left edge and slides in over 250 ms.
        slideMenu.setTranslationX(-desktop.getWidth());
        slideMenu.animate().translationX(0).setDuration(250).start();
    }

    public void closeSlideMenu() {
        slideMenu.close();
        // Visibility becomes GONE only when the slide-out ends, so the menu stays drawn while it
        // moves away.
        slideMenu.animate().translationX(-slideMenu.getWidth()).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                slideMenu.setVisibility(View.GONE);
            }
        }).start();
        hideKeyboard();
        // Reapplies the system UI flags once the panel is closing.
        fullScreen();
    }

    /**
     * Shows the search screen with the keyboard, coloured for the wallpaper as its results are.
     */
    public void openSearch() {
        // The background, text and hint colours all follow the saved dark-wallpaper flag: light
        // text on the dark background, or dark text on the light one.
        boolean dark = AppSettings.get().isDarkWallpaper();
        int textColor = dark ? Color.WHITE : Color.BLACK;
        searchScreen.setBackgroundColor(ContextCompat.getColor(this, dark ? R.color.search_bg_dark : R.color.search_bg_light));
        etSearchScreen.setTextColor(textColor);
        etSearchScreen.setHintTextColor(ContextCompat.getColor(this, dark ? R.color.white70 : R.color.black70));
        tvSearchApps.setTextColor(textColor);
        tvSearchContacts.setTextColor(textColor);
        searchScreen.setVisibility(View.VISIBLE);
        etSearchScreen.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first, because the keyboard is shown for the focused field.
        inputMethodManager.showSoftInput(etSearchScreen, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Closes the search screen: its popup, text, keyboard and the screen itself.
     */
    public void onGoneSearch() {
        adapterAppSearch.closeMenu();
        // Clearing the text fires the watcher, so an empty query runs and both result lists are
        // emptied before the screen hides.
        etSearchScreen.setText("");
        hideKeyboard();
        etSearchScreen.clearFocus();
        searchScreen.setVisibility(View.GONE);
        fullScreen();
    }

    /**
     * Lists the desktop's and the dock's apps whose label holds the text (accents ignored, each
     * app once, up to 16) and, when contact search is on and allowed, the matching contacts' phone
     * numbers (up to 6). The scan runs off the UI thread; only the newest query is shown.
     */
    private void searchScreenQuery(final String text) {
        // Incremented on the UI thread. The worker's result is shown only if this id is still the
        // newest when it returns to the UI thread.
        final long id = ++idSearchScreen;
        // Blank text clears the results at once, with no worker thread.
        if (text.trim().isEmpty()) {
            showSearchScreenResults(new ArrayList<Item>(), new ArrayList<ContactItem>());
            return;
        }
        final List<Item> items = new ArrayList<>();
        // The views are read here on the UI thread; the worker only receives the list of Items.
        List<View> cells = new ArrayList<>(dock.getAllCells());
        for (CellContainer page : desktop.getPages()) {
            cells.addAll(page.getAllCells());
        }
        for (View cell : cells) {
            if (cell instanceof AppItemView && cell.getTag() instanceof Item) {
                items.add((Item) cell.getTag());
            }
        }
        // The setting and the permission are both checked before the thread starts; if either
        // fails, no contacts are queried.
        final boolean searchContacts = AppSettings.get().isEnableSearchContacts()
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        new Thread() {
            @Override
            public void run() {
                // The query and each label are lowercased and passed through removeAccent, and a
                // label matches if it contains the query. For example, "ma" matches both "Maps"
                // and "Gmail".
                String key = BaseUtils.removeAccent(text.toLowerCase(), true);
                final ArrayList<Item> apps = new ArrayList<>();
                HashSet<String> seen = new HashSet<>();
                for (Item item : items) {
                    // Stops collecting once 16 apps have been found.
                    if (apps.size() >= 16) break;
                    if (item.getIntent() == null || item.getLabel() == null) continue;
                    if (BaseUtils.removeAccent(item.getLabel().toLowerCase(), true).contains(key)
                            && seen.add(String.valueOf(item.getIntent().getComponent()))) {
                        apps.add(item);
                    }
                }
                final ArrayList<ContactItem> contacts = new ArrayList<>();
                if (searchContacts) {
                    queryContacts(key, contacts);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Also dropped if searchScreen is gone by the time the results arrive.
                        if (id == idSearchScreen && searchScreen != null) {
                            showSearchScreenResults(apps, contacts);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Walks all contacts in the provider's order. A contact is kept if it has a name and a phone
     * number and its name, lowercased and accent-stripped, contains the key. Each non-empty number
     * becomes one ContactItem, so a contact with three numbers adds three rows. The total stops at
     * 6 across all contacts. Any exception is logged, and the items found before it are kept.
     */
    private void queryContacts(String key, ArrayList<ContactItem> contacts) {
        ContentResolver cr = getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER}, null, null, null);
            // The count is checked in both loops, so the outer scan also stops once 6 items are
            // reached.
            while (cursor != null && cursor.moveToNext() && contacts.size() < 6) {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if (name == null || cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) <= 0) continue;
                if (!BaseUtils.removeAccent(name.toLowerCase(), true).contains(key)) continue;
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
                // The photo URI is the contact URI with the Photo sub-directory appended.
                Uri photoUri = Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                // A number query that returns no cursor just skips that contact.
                if (phones == null) continue;
                try {
                    while (phones.moveToNext() && contacts.size() < 6) {
                        String phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (!TextUtils.isEmpty(phone)) {
                            contacts.add(new ContactItem(name, phone, uri, photoUri));
                        }
                    }
                } finally {
                    // Each contact's number cursor is closed before the next contact is read.
                    phones.close();
                }
            }
        } catch (Exception e) {
            Log.e("error search contacts", e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Runs on the UI thread. Each section is hidden when it is empty. The "more" toggle appears
     * only when there are more than 8 apps or more than 3 contacts.
     */
    private void showSearchScreenResults(ArrayList<Item> apps, ArrayList<ContactItem> contacts) {
        adapterAppSearch.getAppList().clear();
        adapterAppSearch.getAppList().addAll(apps);
        adapterAppSearch.notifyDataSetChanged();
        llSearchApps.setVisibility(apps.isEmpty() ? View.GONE : View.VISIBLE);
        tvSearchAppsMore.setVisibility(apps.size() > 8 ? View.VISIBLE : View.GONE);
        adapterContacts.getContactList().clear();
        adapterContacts.getContactList().addAll(contacts);
        adapterContacts.notifyDataSetChanged();
        llSearchContacts.setVisibility(contacts.isEmpty() ? View.GONE : View.VISIBLE);
        tvSearchContactsMore.setVisibility(contacts.size() > 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * The close icon of the slide menu's contacts card: asks whether to turn contact search off;
     * yes stops the card from showing again.
     */
    public void dialogClosePermissionContacts() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_close_permission_contacts_title)
                .setMessage(R.string.dialog_close_permission_contacts_message)
                .setPositiveButton(R.string.dialog_close_permission_contacts_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings.get().setEnableSearchContacts(false);
                        if (slideMenu != null) {
                            slideMenu.hideCvPermissionContacts();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_close_permission_contacts_no, null)
                .show();
    }
}
