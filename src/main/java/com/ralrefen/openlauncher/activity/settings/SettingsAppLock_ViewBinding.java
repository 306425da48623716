/*
 * Fills nine SettingsAppLock view fields, among them a list, search controls and text labels, from
 * views found by id under a root, and unbind empties them again. When only the activity is given,
 * the search starts at its window's decor view, so its layout must already be set. Each binding
 * object works once: unbind clears its activity reference and throws if called again.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

public class SettingsAppLock_ViewBinding implements Unbinder {
  private SettingsAppLock target;

  @UiThread
  public SettingsAppLock_ViewBinding(SettingsAppLock target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsAppLock_ViewBinding(SettingsAppLock target, View source) {
    this.target = target;

    // Every lookup is required; a missing id or a view of another class throws at that field,
    // leaving the fields after it unassigned.
    target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_rcView, "field 'rcView'", RecyclerView.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_all, "field 'rlAll'", RelativeLayout.class);
    target.ivResetPass = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_ivReset, "field 'ivResetPass'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_ivSearch, "field 'ivSearch'", ImageView.class);
    target.tvMsg1 = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_tv1, "field 'tvMsg1'", TextViewExt.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_search, "field 'rlSearch'", RelativeLayout.class);
    target.ivCloseSearch = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_ivClose, "field 'ivCloseSearch'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_etSearch, "field 'etSearch'", AppCompatEditText.class);
    target.tvLock = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_tvLock, "field 'tvLock'", TextViewExt.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsAppLock target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in the activity reads null.
    target.rcView = null;
    target.rlAll = null;
    target.ivResetPass = null;
    target.ivSearch = null;
    target.tvMsg1 = null;
    target.rlSearch = null;
    target.ivCloseSearch = null;
    target.etSearch = null;
    target.tvLock = null;
  }
}
