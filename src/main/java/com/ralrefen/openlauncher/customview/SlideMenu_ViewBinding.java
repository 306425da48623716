/*
 * Resolves twenty-nine views of a SlideMenu by id in one pass at construction. They cover a search
 * action bar, an apps section and a contacts section (each with a title row and a RecyclerView),
 * search-extension rows, a contacts permission row, a request-default row, an app-lock row, a
 * scroll container and a banner. unbind sets every one of those fields back to null, forgets the
 * target, and may run only once per binder.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huyanh.base.ads.BannerNative;
import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

/**
 * Binds the slide menu's views from the inflated view_slide_menu into the fields of a SlideMenu
 * and clears them again in unbind.
 */
public class SlideMenu_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeat call.
   */
  private SlideMenu target;

  @UiThread
  public SlideMenu_ViewBinding(SlideMenu target) {
    // Passing the target as source means the ids are found inside the SlideMenu's own hierarchy,
    // so view_slide_menu must already be inflated into it.
    this(target, target);
  }

  @UiThread
  public SlideMenu_ViewBinding(SlideMenu target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type.
    target.applicationsLl = Utils.findRequiredViewAsType(source, R.id.view_slide_applications, "field 'applicationsLl'", LinearLayout.class);
    target.applicationsTvTitle = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_apps_title_tv, "field 'applicationsTvTitle'", TextViewExt.class);
    target.applicationsIvExt = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_apps_title_ivExt, "field 'applicationsIvExt'", ImageView.class);
    target.applicationsRlTitle = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_apps_title, "field 'applicationsRlTitle'", RelativeLayout.class);
    target.rcApplications = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_apps_rc, "field 'rcApplications'", RecyclerView.class);
    target.llExt = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_search_ext, "field 'llExt'", LinearLayout.class);
    // svContent is typed NestedScrollView, so the layout's scroll container must be that class or
    // a subclass, not a plain ScrollView.
    target.svContent = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_svContent, "field 'svContent'", NestedScrollView.class);
    // bannerNative must be declared in the layout as BannerNative or a subclass, or the cast check
    // fails here.
    target.bannerNative = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_bannerNative, "field 'bannerNative'", BannerNative.class);
    // The action bar's search field is typed AppCompatEditText. ivGoogle and ivSearch are the two
    // icons beside it.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_actionbar_etSearch, "field 'etSearch'", AppCompatEditText.class);
    target.ivGoogle = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_actionbar_ivGoogle, "field 'ivGoogle'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_actionbar_ivSearch, "field 'ivSearch'", ImageView.class);
    // The contacts section follows the same five-part pattern as the apps section: container,
    // title text, ivExt icon, title row and RecyclerView.
    target.contactsLl = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_search_contacts, "field 'contactsLl'", LinearLayout.class);
    target.contactsTvTitle = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_contacts_title_tv, "field 'contactsTvTitle'", TextViewExt.class);
    target.contactsIvExt = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_contacts_title_ivExt, "field 'contactsIvExt'", ImageView.class);
    target.contactsRlTitle = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_contacts_title, "field 'contactsRlTitle'", RelativeLayout.class);
    target.rcContacts = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_search_contacts_rc, "field 'rcContacts'", RecyclerView.class);
    // The permission row's id lacks the view_slide_menu_ prefix, but it must still lie inside
    // source.
    target.permissionContactsLl = Utils.findRequiredViewAsType(source, R.id.view_slide_permission, "field 'permissionContactsLl'", LinearLayout.class);
    target.ivPermissionContactsClose = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_permission_ivClose, "field 'ivPermissionContactsClose'", ImageView.class);
    target.rlRequestDefault = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_rlDefault, "field 'rlRequestDefault'", RelativeLayout.class);
    target.tvRequestDefault = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_default_tv, "field 'tvRequestDefault'", TextViewExt.class);
    // The request-default button is bound as a TextViewExt, so the layout must declare it as that
    // type.
    target.btRequestDefault = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_default_bt, "field 'btRequestDefault'", TextViewExt.class);
    target.rlAppLock = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_rlAppLock, "field 'rlAppLock'", RelativeLayout.class);
    // Judging by its id, this ivClose belongs to the app-lock row, not to the contacts permission
    // row bound above.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_app_lock_ivClose, "field 'ivClose'", ImageView.class);
    // Each search-extension target is a RelativeLayout row paired with an ImageView icon, bound in
    // the order web, store, map.
    target.rlWeb = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_search_ext_rlWeb, "field 'rlWeb'", RelativeLayout.class);
    target.ivWeb = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_search_ext_web_iv, "field 'ivWeb'", ImageView.class);
    target.rlStore = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_search_ext_rlStore, "field 'rlStore'", RelativeLayout.class);
    target.ivStore = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_search_ext_store_iv, "field 'ivStore'", ImageView.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_search_ext_rlMap, "field 'rlMap'", RelativeLayout.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_search_ext_map_iv, "field 'ivMap'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlideMenu target = this.target;
    // A second call throws here instead of failing on the first field with a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its reference before clearing the fields, so it holds no target even while
    // they are being reset.
    this.target = null;

    // Every field set in the constructor is reset here. A field added to one list must also be
    // added to the other, or it keeps its view after unbind.
    target.applicationsLl = null;
    target.applicationsTvTitle = null;
    target.applicationsIvExt = null;
    target.applicationsRlTitle = null;
    target.rcApplications = null;
    target.llExt = null;
    target.svContent = null;
    target.bannerNative = null;
    target.etSearch = null;
    target.ivGoogle = null;
    target.ivSearch = null;
    target.contactsLl = null;
    target.contactsTvTitle = null;
    target.contactsIvExt = null;
    target.contactsRlTitle = null;
    target.rcContacts = null;
    target.permissionContactsLl = null;
    target.ivPermissionContactsClose = null;
    target.rlRequestDefault = null;
    target.tvRequestDefault = null;
    target.btRequestDefault = null;
    target.rlAppLock = null;
    target.ivClose = null;
    target.rlWeb = null;
    target.ivWeb = null;
    target.rlStore = null;
    target.ivStore = null;
    target.rlMap = null;
    target.ivMap = null;
  }
}
