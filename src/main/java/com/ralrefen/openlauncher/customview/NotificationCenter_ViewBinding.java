/*
 * Wires fifteen child views of a NotificationCenter into its fields by id. The constructor
 * performs every lookup at once, so a single missing or mistyped id fails the whole binding
 * instead of leaving one field null. The binder keeps its target until unbind, and unbind may run
 * only once per binder, so each bind must be paired with exactly one unbind.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

/**
 * Binds the notification center's child views into the fields of a NotificationCenter and clears
 * them again in unbind. NotificationCenter binds against the inflated view_notification_center
 * child, so every id below must be in that layout.
 */
public class NotificationCenter_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the sign that the bindings are
   * already gone.
   */
  private NotificationCenter target;

  @UiThread
  public NotificationCenter_ViewBinding(NotificationCenter target) {
    // With the target as its own source, ids are looked up in the NotificationCenter's own view
    // tree, so the layout must already be inflated into it.
    this(target, target);
  }

  @UiThread
  public NotificationCenter_ViewBinding(NotificationCenter target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given type.
    target.viewBottom = Utils.findRequiredView(source, R.id.view_notification_center_viewBottom, "field 'viewBottom'");
    // This lookup and the ones after it cast to the declared class. viewBottom above stays a plain
    // View, so only these lookups can fail on type.
    target.rcView = Utils.findRequiredViewAsType(source, R.id.view_notification_center_rcView, "field 'rcView'", RecyclerView.class);
    target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.view_notification_center_tvNetwork, "field 'tvNetwork'", TextViewExt.class);
    target.ivSignal = Utils.findRequiredViewAsType(source, R.id.view_notification_center_ivSignal, "field 'ivSignal'", ImageView.class);
    // The Wi-Fi, battery, mobile-data and airplane ids carry a status_bar part in their names, but
    // they are still looked up in the same source tree.
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.view_notification_center_status_bar_ivWifi, "field 'ivWifi'", ImageView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.view_notification_center_status_bar_ivBattery, "field 'ivBattery'", ImageView.class);
    target.tvMobileData = Utils.findRequiredViewAsType(source, R.id.view_notification_center_status_bar_tvMobileData, "field 'tvMobileData'", TextViewExt.class);
    target.ivFlashlight = Utils.findRequiredViewAsType(source, R.id.view_notification_center_ivFlashlight, "field 'ivFlashlight'", ImageView.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.view_notification_center_ivCamera, "field 'ivCamera'", ImageView.class);
    // The permission row and its close icon use ids without the view_notification_center_ prefix,
    // but they must still be inside source.
    target.llPermission = Utils.findRequiredViewAsType(source, R.id.view_notification_permission, "field 'llPermission'", LinearLayout.class);
    target.permissionIvClose = Utils.findRequiredViewAsType(source, R.id.view_notification_permission_ivClose, "field 'permissionIvClose'", ImageView.class);
    target.ivAirPlane = Utils.findRequiredViewAsType(source, R.id.view_notification_center_status_bar_ivAirPlane, "field 'ivAirPlane'", ImageView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.view_notification_center_status_bar_tvBattery, "field 'tvBattery'", TextViewExt.class);
    target.ivHeadphone = Utils.findRequiredViewAsType(source, R.id.view_notification_center_ivHeadphone, "field 'ivHeadphone'", ImageView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.view_notification_center_ivBg, "field 'ivBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationCenter target = this.target;
    // Without this check, a second call would fail with a NullPointerException on the first field.
    // This message states the cause instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are reset, so the binder no longer holds the
    // target even partway through.
    this.target = null;

    // Code in NotificationCenter that runs after unbind will find null in each of these fields.
    target.viewBottom = null;
    target.rcView = null;
    target.tvNetwork = null;
    target.ivSignal = null;
    target.ivWifi = null;
    target.ivBattery = null;
    target.tvMobileData = null;
    target.ivFlashlight = null;
    target.ivCamera = null;
    target.llPermission = null;
    target.permissionIvClose = null;
    target.ivAirPlane = null;
    target.tvBattery = null;
    target.ivHeadphone = null;
    target.ivBg = null;
  }
}
