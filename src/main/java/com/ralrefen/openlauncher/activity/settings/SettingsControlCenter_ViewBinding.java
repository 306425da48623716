/*
 * Finds the back icon, status label and switch of SettingsControlCenter by id and stores them in
 * its fields; unbind sets them back to null. The one-argument constructor looks under the window's
 * decor view, so setContentView must run first, and unbind works once only, throwing
 * IllegalStateException on a repeat.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

public class SettingsControlCenter_ViewBinding implements Unbinder {
  private SettingsControlCenter target;

  @UiThread
  public SettingsControlCenter_ViewBinding(SettingsControlCenter target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsControlCenter_ViewBinding(SettingsControlCenter target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, naming the field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_control_center_ivBack, "field 'ivBack'", ImageView.class);
    target.tvEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_control_center_tvEnable, "field 'tvEnable'", TextViewExt.class);
    target.swEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_control_center_swEnable, "field 'swEnable'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsControlCenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvEnable = null;
    target.swEnable = null;
  }
}
