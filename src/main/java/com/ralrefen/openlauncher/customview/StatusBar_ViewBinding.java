/*
 * Binds the child views of a StatusBar into its fields and later clears them again. The
 * constructor resolves eleven ids against a source view and stores each result in the matching
 * field of the target. unbind drops those references and the held target. Each instance is
 * single-use: bind in the constructor, then call unbind at most once.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

public class StatusBar_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private StatusBar target;

  @UiThread
  public StatusBar_ViewBinding(StatusBar target) {
    // Uses the StatusBar itself as the lookup root, so its layout must already be inflated with
    // every id below.
    this(target, target);
  }

  @UiThread
  public StatusBar_ViewBinding(StatusBar target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is not found under source or the view
    // is not the given class, and the string names the field in that error.
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.view_status_bar_rlAll, "field 'rlAll'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextViewExt.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivBattery, "field 'ivBattery'", ImageView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.view_status_bar_tvBattery, "field 'tvBattery'", TextViewExt.class);
    target.mobileDataIvSignal = Utils.findRequiredViewAsType(source, R.id.view_status_bar_mobile_data_ivSignal, "field 'mobileDataIvSignal'", ImageView.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivLocation, "field 'ivLocation'", ImageView.class);
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivWifi, "field 'ivWifi'", ImageView.class);
    target.tvMobileData = Utils.findRequiredViewAsType(source, R.id.view_status_bar_mobile_data_tv, "field 'tvMobileData'", TextViewExt.class);
    target.ivBluetooth = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivBluetooth, "field 'ivBluetooth'", ImageView.class);
    target.ivHeadphone = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivHeadphone, "field 'ivHeadphone'", ImageView.class);
    target.ivAirPlane = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivAirPlane, "field 'ivAirPlane'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusBar target = this.target;
    // A second unbind reaches here with target already null and fails instead of silently clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor filled, so the StatusBar no longer refers to the
    // bound views.
    target.rlAll = null;
    target.tvTime = null;
    target.ivBattery = null;
    target.tvBattery = null;
    target.mobileDataIvSignal = null;
    target.ivLocation = null;
    target.ivWifi = null;
    target.tvMobileData = null;
    target.ivBluetooth = null;
    target.ivHeadphone = null;
    target.ivAirPlane = null;
  }
}
