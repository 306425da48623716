/*
 * A slide-out search panel for the launcher home screen, built from the view_slide_menu layout and
 * wired up once in initView. With an empty search box, update() shows prompt cards (contacts
 * permission, default launcher, app lock, banner) and getRecent() loads up to 8 suggested apps and
 * up to 16 starred-contact phone entries on a background thread. Typing starts a search thread
 * that scans dock and desktop cells and, if enabled, the contacts provider, then posts at most 16
 * apps and 16 contact entries to the two grid adapters on the UI thread. The volatile
 * idSearchThread field, written on the UI thread and read by the search threads, lets a newer
 * keystroke or a cleared box cancel an older search before it touches the UI.
 */
package com.ralrefen.openlauncher.customview;

import android.Manifest;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.settings.SettingsAppLock;
import com.ralrefen.openlauncher.adapter.SlideMenuApplications;
import com.ralrefen.openlauncher.adapter.SlideMenuApplicationsListener;
import com.ralrefen.openlauncher.adapter.SlideMenuContacts;
import com.ralrefen.openlauncher.adapter.SlideMenuContactsListener;
import com.ralrefen.openlauncher.core.MainApplication;
import com.ralrefen.openlauncher.core.activity.AppLockPassActivity;
import com.ralrefen.openlauncher.core.model.Item;
import com.ralrefen.openlauncher.core.util.Definitions;
import com.ralrefen.openlauncher.core.util.Tool;
import com.ralrefen.openlauncher.core.widget.AppItemView;
import com.ralrefen.openlauncher.core.widget.CellContainer;
import com.ralrefen.openlauncher.model.ContactItem;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.Utils;
import com.huyanh.base.BaseApplication;
import com.huyanh.base.ads.BannerNative;
import com.huyanh.base.utils.BaseUtils;
import com.huyanh.base.utils.Log;
import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SlideMenu extends RelativeLayout {
    /**
     * These fields are filled by ButterKnife.bind in initView from the inflated child layout, so
     * they stay null until initView has run; every constructor calls initView first for that
     * reason.
     */
    @BindView(R.id.view_slide_applications)
    LinearLayout applicationsLl;
    @BindView(R.id.view_slide_menu_apps_title_tv)
    TextViewExt applicationsTvTitle;
    @BindView(R.id.view_slide_menu_apps_title_ivExt)
    ImageView applicationsIvExt;
    @BindView(R.id.view_slide_menu_apps_title)
    RelativeLayout applicationsRlTitle;
    @BindView(R.id.view_slide_menu_apps_rc)
    RecyclerView rcApplications;
    @BindView(R.id.view_slide_menu_search_ext)
    LinearLayout llExt;
    @BindView(R.id.view_slide_menu_svContent)
    NestedScrollView svContent;
    @BindView(R.id.view_slide_menu_bannerNative)
    BannerNative bannerNative;
    /**
     * Grid adapter shared by the search results and the suggestion list: both replace its whole
     * app list and call notifyDataSetChanged, so whichever posts last decides what the grid shows.
     */
    private SlideMenuApplications slideMenuApplications;
    /**
     * Contacts grid adapter, refilled in the same way by a contact search or by the
     * starred-contacts suggestions.
     */
    private SlideMenuContacts slideMenuContacts;
    @BindView(R.id.view_slide_menu_actionbar_etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.view_slide_menu_actionbar_ivGoogle)
    ImageView ivGoogle;
    @BindView(R.id.view_slide_menu_actionbar_ivSearch)
    ImageView ivSearch;
    @BindView(R.id.view_slide_menu_search_contacts)
    LinearLayout contactsLl;
    @BindView(R.id.view_slide_menu_contacts_title_tv)
    TextViewExt contactsTvTitle;
    @BindView(R.id.view_slide_menu_contacts_title_ivExt)
    ImageView contactsIvExt;
    @BindView(R.id.view_slide_menu_contacts_title)
    RelativeLayout contactsRlTitle;
    @BindView(R.id.view_slide_menu_search_contacts_rc)
    RecyclerView rcContacts;
    @BindView(R.id.view_slide_permission)
    LinearLayout permissionContactsLl;
    @BindView(R.id.view_slide_menu_permission_ivClose)
    ImageView ivPermissionContactsClose;
    @BindView(R.id.view_slide_menu_rlDefault)
    RelativeLayout rlRequestDefault;
    @BindView(R.id.view_slide_menu_default_tv)
    TextViewExt tvRequestDefault;
    @BindView(R.id.view_slide_menu_default_bt)
    TextViewExt btRequestDefault;
    @BindView(R.id.view_slide_menu_rlAppLock)
    RelativeLayout rlAppLock;
    @BindView(R.id.view_slide_menu_app_lock_ivClose)
    ImageView ivClose;
    /**
     * The application context cast to BaseApplication; it supplies the remote config that controls
     * the banner, and is cast again to MainApplication to choose the icon set.
     */
    private BaseApplication baseApplication;

    @BindView(R.id.view_slide_menu_search_ext_rlWeb)
    RelativeLayout rlWeb;
    @BindView(R.id.view_slide_menu_search_ext_web_iv)
    ImageView ivWeb;
    @BindView(R.id.view_slide_menu_search_ext_rlStore)
    RelativeLayout rlStore;
    @BindView(R.id.view_slide_menu_search_ext_store_iv)
    ImageView ivStore;
    @BindView(R.id.view_slide_menu_search_ext_rlMap)
    RelativeLayout rlMap;
    @BindView(R.id.view_slide_menu_search_ext_map_iv)
    ImageView ivMap;

    // Id of the latest search thread; older threads stop when it changes
    private volatile long idSearchThread = 0L;


    /**
     * All three constructors only chain to the matching RelativeLayout constructor and then run
     * initView, so the panel is complete and already showing the default state as soon as it is
     * constructed.
     */
    public SlideMenu(Context context) {
        super(context);
        initView();
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SlideMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public BannerNative getBannerNative() {
        return bannerNative;
    }

    /**
     * Inflates the layout, binds views, installs all listeners and adapters, then calls update()
     * at the end. The order matters: binding must follow inflation, and the adapters must exist
     * before update() triggers getRecent(), whose posted result writes into them.
     */
    private void initView() {
        // The layout is inflated with no parent and then added with MATCH_PARENT params, so the
        // inflated root fills this RelativeLayout no matter what size the layout file declares.
        View convertView = inflate(getContext(), R.layout.view_slide_menu, null);
        addView(convertView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, convertView);
        baseApplication = (BaseApplication) getContext().getApplicationContext();
        // This listener, like the other touch listeners below, hides the keyboard and restores
        // full screen on any touch, then returns false so the event still reaches the view and
        // scrolling keeps working.
        svContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Home.launcher != null) {
                    Home.launcher.hideKeyboard();
                    Home.launcher.fullScreen();
                }
                return false;
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismissal is saved in AppSettings, so later update() calls keep the app lock
                // card hidden as well as this one.
                AppSettings.get().setShowAppLockSlideMenu(false);
                rlAppLock.setVisibility(GONE);
            }
        });
        rlAppLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes by the stored app lock style. With -1 it opens the settings screen
                // directly. With 0 or 1 it asks for the password first, unless none is stored.
                // With 2 it always asks for the password. Any other value does nothing.
                switch (AppSettings.get().getStyleAppLock()) {
                    case -1:
                        getContext().startActivity(new Intent(getContext(), SettingsAppLock.class));
                        break;
                    case 0:
                    case 1:
                        // With style 0 or 1 but an empty stored password there is nothing to
                        // check, so the style is reset to -1 and settings open directly. Because
                        // update() shows the card only when the style is -1, the card can stay
                        // visible after this.
                        if (TextUtils.isEmpty(AppSettings.get().getPassAppLock())) {
                            AppSettings.get().setStyleAppLock(-1);
                            getContext().startActivity(new Intent(getContext(), SettingsAppLock.class));
                        } else {
                            // AppLockPassActivity receives this app's package and the settings
                            // class name as extras, so it can open that screen once the password
                            // passes.
                            Intent intent = new Intent(getContext(), AppLockPassActivity.class);
                            intent.putExtra("packageName", getContext().getPackageName());
                            intent.putExtra("className", "com.ralrefen.openlauncher.activity.settings.SettingsAppLock");
                            getContext().startActivity(intent);
                        }
                        break;
                    case 2:
                        Intent intent = new Intent(getContext(), AppLockPassActivity.class);
                        intent.putExtra("packageName", getContext().getPackageName());
                        intent.putExtra("className", "com.ralrefen.openlauncher.activity.settings.SettingsAppLock");
                        getContext().startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        // Ads are loaded once here. update() and updateBannerAndDefault() only change the banner's
        // visibility and never reload it.
        bannerNative.loadAds();

        // The search icon works as a toggle. While the field has focus, a tap clears focus, hides
        // the keyboard and empties the text; the empty text makes the watcher call update().
        // Otherwise a tap focuses the field and forces the keyboard open.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etSearch.isFocused()) {
                    etSearch.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    etSearch.setText("");
                } else {
                    etSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        });
        // Opens a web search activity if one resolves. If none does, it opens the search home page
        // in any ACTION_VIEW handler. If neither resolves, the tap does nothing. NEW_TASK is added
        // because the context may not be an activity.
        ivGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                    getContext().startActivity(intent);
                } else {
                    Uri uri = Uri.parse("https://www.google.com/");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        // The icon swap keeps ivSearch in step with its toggle meaning: close while focused,
        // search otherwise. Losing focus also restores the launcher's keyboard-hidden full-screen
        // state.
        etSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivSearch.setImageResource(R.drawable.ic_close_white_48dp);
                } else {
                    ivSearch.setImageResource(R.drawable.ic_search_white_48dp);
                    if (Home.launcher != null) {
                        Home.launcher.hideKeyboard();
                        Home.launcher.fullScreen();
                    }
                }
            }
        });
        // The IME search key only closes the keyboard and returns true to consume the action,
        // because results are already refreshed on each text change.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    etSearch.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // Clearing the text restores the default view (banners, prompts, suggestions)
                // through update() instead of running a search, and stops a running search.
                if (etSearch.getText().toString().isEmpty()) {
                    // Java thread ids are positive, so -1 matches no running search. Every search
                    // thread stops at its next check, and any result it has already posted is
                    // dropped when the Runnable checks the id again.
                    idSearchThread = -1;
                    update();
                } else {
                    // A non-empty query hides every default-state card and shows llExt, the web,
                    // store and map shortcuts that act on the typed text.
                    rlRequestDefault.setVisibility(GONE);
                    bannerNative.setVisibility(GONE);
                    rlAppLock.setVisibility(GONE);
                    llExt.setVisibility(VISIBLE);
                    permissionContactsLl.setVisibility(GONE);
                    ivPermissionContactsClose.setVisibility(GONE);
                    new Thread() {
                        // Each new search thread records its own id, and its query, when it is
                        // made on the UI thread; every loop below compares against the id and
                        // stops early once a newer keystroke has made another thread, so only the
                        // latest query keeps scanning.
                        {
                            idSearchThread = getId();
                        }
                        // The query is captured when the thread object is built on the UI thread,
                        // so the worker never reads the EditText from a background thread.
                        private final String query = etSearch.getText().toString();

                        @Override
                        public void run() {
                            super.run();
                            // The query is lowercased and has accents removed; labels and contact
                            // names are normalised the same way before the contains test. For
                            // example, typing "Cam" matches a label "Camera".
                            String keySearch = BaseUtils.removeAccent(query.toLowerCase(), true);
                            final ArrayList<Item> appItemsSearchList = new ArrayList<>();
                            // The dock is scanned before the desktop pages, so dock matches fill
                            // the 16 slots first. The size check comes before each add, so the
                            // list never passes 16 entries, and each loop also stops once
                            // idSearchThread no longer equals this thread's id.
                            if (Home.launcher != null && Home.launcher.dock != null) {
                                for (View v : Home.launcher.dock.getAllCells()) {
                                    if (appItemsSearchList.size() >= 16) {
                                        break;
                                    }
                                    if (idSearchThread != getId()) {
                                        break;
                                    }
                                    // Only AppItemView cells tagged with an Item count. An item is
                                    // matched on its own label only when it has an intent, and any
                                    // items from getGroupItems are matched one by one, skipping
                                    // null entries and those without an intent.
                                    if (v instanceof AppItemView && v.getTag() != null && v.getTag() instanceof Item) {
                                        Item item = (Item) v.getTag();
                                        if (item.getIntent() != null) {
                                            String label = item.getLabel();
                                            if (BaseUtils.removeAccent(label.toLowerCase()).contains(keySearch)) {
                                                appItemsSearchList.add(item);
                                            }
                                        }
                                        if (item.getGroupItems() != null) {
                                            for (Item i : item.getGroupItems()) {
                                                if (appItemsSearchList.size() >= 16) {
                                                    break;
                                                }
                                                if (idSearchThread != getId()) {
                                                    break;
                                                }
                                                if (i != null && i.getIntent() != null) {
                                                    String label = i.getLabel();
                                                    if (BaseUtils.removeAccent(label.toLowerCase()).contains(keySearch)) {
                                                        appItemsSearchList.add(i);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Desktop pages get the same scan as the dock. When the cap or a
                            // cancel breaks the inner cell loop, the page loop still goes on, but
                            // each later page breaks on its first cell.
                            if (Home.launcher != null && Home.launcher.desktop != null) {
                                for (CellContainer page : Home.launcher.desktop.getPages()) {
                                    for (View v : page.getAllCells()) {
                                        if (appItemsSearchList.size() >= 16) {
                                            break;
                                        }
                                        if (idSearchThread != getId()) {
                                            break;
                                        }
                                        if (v instanceof AppItemView && v.getTag() != null && v.getTag() instanceof Item) {
                                            Item item = (Item) v.getTag();
                                            if (item.getIntent() != null) {
                                                String label = item.getLabel();
                                                if (BaseUtils.removeAccent(label.toLowerCase()).contains(keySearch)) {
                                                    appItemsSearchList.add(item);
                                                }
                                            }
                                            if (item.getGroupItems() != null) {
                                                for (Item i : item.getGroupItems()) {
                                                    if (appItemsSearchList.size() >= 16) {
                                                        break;
                                                    }
                                                    if (idSearchThread != getId()) {
                                                        break;
                                                    }
                                                    if (i != null && i.getIntent() != null) {
                                                        String label = i.getLabel();
                                                        if (BaseUtils.removeAccent(label.toLowerCase()).contains(keySearch)) {
                                                            appItemsSearchList.add(i);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            final ArrayList<ContactItem> contactList = new ArrayList<>();
                            // Contacts are searched only when the setting is on. Each contact's
                            // display name is tested against the query, and only contacts flagged
                            // as having a phone number get the second query for their numbers.
                            if (AppSettings.get().isEnableSearchContacts()) {
                                Cursor cursor = null, pCur = null;
                                try {
                                    ContentResolver cr = getContext().getContentResolver();
                                    cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                                    if (cursor != null) {
                                        if (cursor.moveToFirst()) {
                                            do {
                                                if (idSearchThread != getId()) {
                                                    break;
                                                }
                                                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                                                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                                if (name != null && BaseUtils.removeAccent(name.toLowerCase(), true).contains(keySearch)) {
                                                    if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                                                        // A second query fetches this contact's phone rows
                                                        // by CONTACT_ID. Each non-empty number becomes its
                                                        // own ContactItem, so a contact with 3 numbers adds
                                                        // 3 entries toward the 16 cap.
                                                        pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                                                        if (pCur != null) {
                                                            if (pCur.moveToFirst()) {
                                                                do {
                                                                    String phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                                                    if (!TextUtils.isEmpty(phone)) {
                                                                        // The contact URI is built from the numeric _ID, and
                                                                        // the photo URI appends the Photo directory to it,
                                                                        // so the adapter can load the photo from the contact
                                                                        // URI.
                                                                        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
                                                                        Uri photoUri = Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                                                                        contactList.add(new ContactItem(name, phone, uri, photoUri));
                                                                        // The inner break ends only the phone loop; the
                                                                        // check after it then ends the contact loop. Both
                                                                        // caps together keep contactList at 16 entries or
                                                                        // fewer.
                                                                        if (contactList.size() >= 16) {
                                                                            break;
                                                                        }
                                                                    }
                                                                } while (pCur.moveToNext());
                                                            }
                                                            pCur.close();
                                                        }
                                                    }
                                                    if (contactList.size() >= 16) {
                                                        break;
                                                    }
                                                }
                                            } while (cursor.moveToNext());
                                        }
                                        // Cursors are closed in the normal path. The finally block
                                        // closes whichever is still open if an exception, such as
                                        // a missing contacts permission, ends the scan early; the
                                        // error is logged and the apps found so far are still
                                        // posted.
                                        cursor.close();
                                    }
                                } catch (Exception e) {
                                    Log.e("error search contacts slide menu", e);
                                } finally {
                                    if (cursor != null && !cursor.isClosed()) cursor.close();
                                    if (pCur != null && !pCur.isClosed()) pCur.close();
                                }
                            }
                            // A superseded thread posts nothing. post() runs the Runnable on the
                            // UI thread, which is where the adapters and views may be changed.
                            if (idSearchThread == getId()) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked again here: the text may have been cleared or
                                        // changed since.
                                        if (idSearchThread != getId()) return;
                                        // Search results replace the adapter's list. An empty list
                                        // hides the whole applications section. Otherwise the
                                        // title switches to the search title, and the expand icon
                                        // appears only for more than 8 results; with 4 columns
                                        // that is more than two rows.
                                        if (slideMenuApplications != null && applicationsLl != null) {
                                            slideMenuApplications.getAppList().clear();
                                            slideMenuApplications.getAppList().addAll(appItemsSearchList);
                                            slideMenuApplications.notifyDataSetChanged();
                                            if (slideMenuApplications.getAppList().size() == 0) {
                                                applicationsLl.setVisibility(GONE);
                                            } else {
                                                applicationsLl.setVisibility(VISIBLE);
                                                applicationsTvTitle.setText(getContext().getString(R.string.home_search_applications));
                                                if (slideMenuApplications.getAppList().size() > 8) {
                                                    applicationsIvExt.setVisibility(VISIBLE);
                                                } else {
                                                    applicationsIvExt.setVisibility(GONE);
                                                }
                                            }
                                            // Contact results are applied in the same way, but
                                            // only inside the applications null check, so both
                                            // sections refresh together from one search.
                                            if (slideMenuContacts != null && contactsLl != null) {
                                                slideMenuContacts.getContactList().clear();
                                                slideMenuContacts.getContactList().addAll(contactList);
                                                slideMenuContacts.notifyDataSetChanged();
                                                if (slideMenuContacts.getContactList().size() == 0) {
                                                    contactsLl.setVisibility(GONE);
                                                } else {
                                                    contactsLl.setVisibility(VISIBLE);
                                                    contactsTvTitle.setText(getContext().getString(R.string.home_search_contacts));
                                                    if (slideMenuContacts.getContactList().size() > 8) {
                                                        contactsIvExt.setVisibility(VISIBLE);
                                                    } else {
                                                        contactsIvExt.setVisibility(GONE);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }.start();
                }
            }
        });
        // Tapping the section title toggles the adapter's show-more state; the returned flag picks
        // the show-less or show-more icon.
        applicationsRlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slideMenuApplications != null) {
                    if (slideMenuApplications.changeShowMore()) {
                        applicationsIvExt.setImageResource(R.drawable.slide_menu_ic_show_less);
                    } else {
                        applicationsIvExt.setImageResource(R.drawable.slide_menu_ic_show_more);
                    }
                }
            }
        });
        rcApplications.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Home.launcher != null) {
                    Home.launcher.hideKeyboard();
                    Home.launcher.fullScreen();
                }
                return false;
            }
        });
        // Four columns per row, so 16 results fill at most four rows.
        rcApplications.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rcApplications.setHasFixedSize(true);
        slideMenuApplications = new SlideMenuApplications(getContext());
        slideMenuApplications.setSlideMenuApplicationsListener(new SlideMenuApplicationsListener() {
            @Override
            public void onClick(Item item) {
                // Launching the app also hides the keyboard, since the tap may come while the
                // search field is still focused.
                Tool.startApp(getContext(), item.getIntent());
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }
        });
        rcApplications.setAdapter(slideMenuApplications);
        // The "xxxxxx" placeholder in the prompt text is replaced with the app name at runtime.
        tvRequestDefault.setText(getContext().getString(R.string.slide_menu_request_default).replace("xxxxxx", getContext().getString(R.string.app_name)));
        btRequestDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any nonzero result from checkDefaultLauncher shows this prompt in update(). A
                // result of 1 calls requestDefaultLauncher with true, a result of 2 calls it with
                // false, and any other value makes the tap do nothing.
                int defaultLauncherState = Utils.checkDefaultLauncher(getContext());
                if (defaultLauncherState == 1) {
                    Utils.requestDefaultLauncher(getContext(), true);
                } else if (defaultLauncherState == 2) {
                    Utils.requestDefaultLauncher(getContext(), false);
                }
            }
        });
        permissionContactsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Home.launcher != null) {
                    // The permission request goes through the Home activity with request code
                    // 1256, because requestPermissions needs an activity and not this view's
                    // context.
                    ActivityCompat.requestPermissions(Home.launcher, new String[]{Manifest.permission.READ_CONTACTS}, 1256);
                    Home.launcher.hideKeyboard();
                    Home.launcher.fullScreen();
                }
            }
        });
        ivPermissionContactsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Home.launcher != null) {
                    Home.launcher.dialogClosePermissionContacts();
                }
            }
        });
        contactsRlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slideMenuContacts != null) {
                    if (slideMenuContacts.changeShowMore()) {
                        contactsIvExt.setImageResource(R.drawable.slide_menu_ic_show_less);
                    } else {
                        contactsIvExt.setImageResource(R.drawable.slide_menu_ic_show_more);
                    }
                }
            }
        });
        rcContacts.setHasFixedSize(true);
        rcContacts.setLayoutManager(new GridLayoutManager(getContext(), 4));
        slideMenuContacts = new SlideMenuContacts(getContext());
        slideMenuContacts.setSlideMenuContactsListener(new SlideMenuContactsListener() {
            @Override
            public void onClick() {
                if (Home.launcher != null) {
                    Home.launcher.hideKeyboard();
                    Home.launcher.fullScreen();
                }
            }
        });
        rcContacts.setAdapter(slideMenuContacts);
        // The web, store and map shortcut icons follow the isIOS flag on MainApplication.
        if (((MainApplication) baseApplication).isIOS()) {
            ivWeb.setImageResource(R.drawable.ic_ios_web);
            ivStore.setImageResource(R.drawable.ic_ios_store);
            ivMap.setImageResource(R.drawable.ic_ios_maps);
        } else {
            ivWeb.setImageResource(R.drawable.ic_google_search);
            ivStore.setImageResource(R.drawable.ic_android_store);
            ivMap.setImageResource(R.drawable.ic_android_maps);
        }
        rlWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each shortcut ignores taps while the box is empty, and does nothing if no
                // activity resolves the intent.
                if (etSearch.getText().toString().isEmpty()){
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.putExtra(SearchManager.QUERY, etSearch.getText().toString());
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
            }
        });
        rlStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etSearch.getText().toString().isEmpty()){
                    return;
                }
                // The query is encoded, so characters such as & or # stay part of it.
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=" + Uri.encode(etSearch.getText().toString())));
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
            }
        });
        rlMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etSearch.getText().toString().isEmpty()){
                    return;
                }
                // The geo URI with 0,0 and an encoded q searches the place by name.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(etSearch.getText().toString()));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // setPackage limits the intent to the maps app, so on devices without it
                // resolveActivity returns null and the tap is ignored.
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(mapIntent);
                }
            }
        });
        permissionContactsLl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Home.launcher != null) {
                    Home.launcher.hideKeyboard();
                    Home.launcher.fullScreen();
                }
                return false;
            }
        });
        rcContacts.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Home.launcher != null) {
                    Home.launcher.hideKeyboard();
                    Home.launcher.fullScreen();
                }
                return false;
            }
        });
        llExt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Home.launcher != null) {
                    Home.launcher.hideKeyboard();
                    Home.launcher.fullScreen();
                }
                return false;
            }
        });
        // Shows the default state right after construction, which also starts the first suggestion
        // load.
        update();
    }

    /**
     * Re-checks only the banner config flag and the default-launcher state, leaving the other
     * cards, the shortcuts and the suggestion lists as they are. The banner shows only when the
     * config's search_screen value is 1.
     */
    public void updateBannerAndDefault() {
        if (baseApplication.getBaseConfig().getNative_launcher().getSearch_screen() == 1) {
            bannerNative.setVisibility(VISIBLE);
        } else {
            bannerNative.setVisibility(GONE);
        }
        if (Utils.checkDefaultLauncher(getContext()) != 0) {
            rlRequestDefault.setVisibility(VISIBLE);
        } else {
            rlRequestDefault.setVisibility(GONE);
        }
    }

    /**
     * Restores the empty-query state. The contacts permission card shows only when contact search
     * is enabled and READ_CONTACTS is not granted; the app lock card shows only when it has not
     * been dismissed and the lock style is -1. Then the shortcuts are hidden and getRecent()
     * reloads the suggestions.
     */
    public void update() {
        if (AppSettings.get().isEnableSearchContacts()){
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                permissionContactsLl.setVisibility(VISIBLE);
                ivPermissionContactsClose.setVisibility(VISIBLE);
            } else {
                permissionContactsLl.setVisibility(GONE);
                ivPermissionContactsClose.setVisibility(GONE);
            }
        }else {
            permissionContactsLl.setVisibility(GONE);
            ivPermissionContactsClose.setVisibility(GONE);
        }
        if (baseApplication.getBaseConfig().getNative_launcher().getSearch_screen() == 1) {
            bannerNative.setVisibility(VISIBLE);
        } else {
            bannerNative.setVisibility(GONE);
        }
        if (Utils.checkDefaultLauncher(getContext()) != 0) {
            rlRequestDefault.setVisibility(VISIBLE);
        } else {
            rlRequestDefault.setVisibility(GONE);
        }
        if (AppSettings.get().showAppLockSlideMenu() && AppSettings.get().getStyleAppLock() == -1) {
            rlAppLock.setVisibility(VISIBLE);
        } else {
            rlAppLock.setVisibility(GONE);
        }
        llExt.setVisibility(GONE);
        getRecent();
    }

    /**
     * Clearing focus before emptying the text lets the focus listener reset the icon. The empty
     * text then makes the watcher cancel any search and call update().
     */
    public void close() {
        etSearch.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        etSearch.setText("");
    }

    /**
     * Loads suggestions off the UI thread and posts them back. Unlike the search threads it has no
     * id check, so a search result posted afterwards simply replaces these lists in the adapters.
     */
    private void getRecent() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                final ArrayList<com.ralrefen.openlauncher.core.interfaces.App> appListRecent = new ArrayList<>();
                try {
                    final ArrayList<com.ralrefen.openlauncher.core.interfaces.App> appList = new ArrayList<>();
                    // Installed apps whose package is in the stored recent list are kept, then
                    // sorted by their index in that list, so they follow its stored order. Every
                    // kept app is in the list, so indexOf never returns -1 here.
                    final ArrayList<String> packageNames = App.get().dbHelper.getListRecent();
                    for (com.ralrefen.openlauncher.core.interfaces.App a : AppManager.getInstance(getContext()).getApps()) {
                        if (packageNames.contains(a.getPackageName())) {
                            appList.add(a);
                        }
                    }
                    Collections.sort(appList, new Comparator<com.ralrefen.openlauncher.core.interfaces.App>() {
                        @Override
                        public int compare(com.ralrefen.openlauncher.core.interfaces.App lhs, com.ralrefen.openlauncher.core.interfaces.App rhs) {
                            if (packageNames.indexOf(lhs.getPackageName()) > packageNames.indexOf(rhs.getPackageName())) {
                                return 1;
                            } else if (packageNames.indexOf(lhs.getPackageName()) < packageNames.indexOf(rhs.getPackageName())) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    // At most 8 recent apps are taken. For example, 11 matches keep the first 8,
                    // and 3 matches keep all 3.
                    if (appList.size() >= 8) {
                        appListRecent.addAll(appList.subList(0, 8));
                    } else {
                        appListRecent.addAll(appList);
                    }
                    // If fewer than 8 remain, installed apps whose package is in
                    // Definitions.packageNameDefaultApps and not already listed are added in
                    // AppManager order until 8 are reached. For example, 5 recents leave room for
                    // 3 default apps.
                    if (appListRecent.size() < 8) {
                        for (com.ralrefen.openlauncher.core.interfaces.App a : AppManager.getInstance(getContext()).getApps()) {
                            boolean alreadyListed = false;
                            for (com.ralrefen.openlauncher.core.interfaces.App b : appListRecent) {
                                if (b.getPackageName().equals(a.getPackageName())) {
                                    alreadyListed = true;
                                    break;
                                }
                            }
                            if (!alreadyListed) {
                                if (Definitions.packageNameDefaultApps.contains(a.getPackageName())) {
                                    appListRecent.add(a);
                                }
                                if (appListRecent.size() >= 8) {
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception anywhere in the app step is logged. appListRecent keeps
                    // whatever was added before the failure, and the contacts step still runs.
                    Log.e("error get recent slide menu", e);
                }

                final ArrayList<ContactItem> contactList = new ArrayList<>();
                Cursor cursor = null, pCur = null;
                try {
                    ContentResolver cr = getContext().getContentResolver();
                    // The starred-contacts query runs whether or not contact search is enabled. A
                    // failure is caught and logged below, leaving contactList with the entries
                    // found so far.
                    cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts.STARRED + "=?", new String[]{String.valueOf(1)}, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                                    pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                                    if (pCur != null) {
                                        if (pCur.moveToFirst()) {
                                            do {
                                                String phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                                if (!TextUtils.isEmpty(phone)) {
                                                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
                                                    Uri photoUri = Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                                                    contactList.add(new ContactItem(name, phone, uri, photoUri));
                                                    // Same limit as the search: each number of a starred
                                                    // contact is a separate entry, and both breaks stop
                                                    // at 16 entries in total.
                                                    if (contactList.size() >= 16) {
                                                        break;
                                                    }
                                                }
                                            } while (pCur.moveToNext());
                                        }
                                        pCur.close();
                                    }
                                }
                                if (contactList.size() >= 16) {
                                    break;
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    Log.e("error get starred contacts slide menu", e);
                } finally {
                    if (cursor != null && !cursor.isClosed()) cursor.close();
                    if (pCur != null && !pCur.isClosed()) pCur.close();
                }
                // Suggestions are turned into Items with Item.newAppItem and given the suggest
                // title. The apps expand icon is hidden because 8 apps is the most this list can
                // hold, while starred contacts can reach 16 and get the icon above 8.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (slideMenuApplications != null && applicationsLl != null) {
                            slideMenuApplications.getAppList().clear();
                            for (com.ralrefen.openlauncher.core.interfaces.App app : appListRecent) {
                                slideMenuApplications.getAppList().add(Item.newAppItem(app));
                            }
                            slideMenuApplications.notifyDataSetChanged();
                            if (slideMenuApplications.getAppList().size() == 0) {
                                applicationsLl.setVisibility(GONE);
                            } else {
                                applicationsLl.setVisibility(VISIBLE);
                                applicationsTvTitle.setText(getContext().getString(R.string.home_search_applications_suggest));
                                applicationsIvExt.setVisibility(GONE);
                            }
                            if (slideMenuContacts != null && contactsLl != null) {
                                slideMenuContacts.getContactList().clear();
                                slideMenuContacts.getContactList().addAll(contactList);
                                slideMenuContacts.notifyDataSetChanged();
                                if (slideMenuContacts.getContactList().size() == 0) {
                                    contactsLl.setVisibility(GONE);
                                } else {
                                    contactsLl.setVisibility(VISIBLE);
                                    contactsTvTitle.setText(getContext().getString(R.string.home_search_contacts_favorite));
                                    if (slideMenuContacts.getContactList().size() > 8) {
                                        contactsIvExt.setVisibility(VISIBLE);
                                    } else {
                                        contactsIvExt.setVisibility(GONE);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Hides the contacts permission card and its close button. The null checks allow calls before
     * the views are bound; a later update() shows the card again if the permission is still
     * missing.
     */
    public void hideCvPermissionContacts() {
        if (permissionContactsLl != null) {
            permissionContactsLl.setVisibility(GONE);
        }
        if (ivPermissionContactsClose != null) {
            ivPermissionContactsClose.setVisibility(GONE);
        }
    }
}
