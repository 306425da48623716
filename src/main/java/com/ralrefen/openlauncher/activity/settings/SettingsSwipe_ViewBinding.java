/*
 * Connects SettingsSwipe's annotated view fields to the views in its layout and clears them again.
 * ButterKnife.bind(activity) creates this class, which searches from the window's decor view,
 * looks up each id and casts it to the field's type. unbind nulls every field and the target
 * reference so the views can be released. It may run only once per instance.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.launcher.ios13.ip11usa.R;

public class SettingsSwipe_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its already-cleared marker.
   */
  private SettingsSwipe target;

  @UiThread
  public SettingsSwipe_ViewBinding(SettingsSwipe target) {
    // Searches from the decor view, so this only finds views after setContentView has inflated the
    // layout, which is why the activity binds after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsSwipe_ViewBinding(SettingsSwipe target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not the
    // requested type, naming the quoted field in the message. A layout edit that drops or retypes
    // a view therefore fails here at bind time rather than later as a null field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_ivBack, "field 'ivBack'", ImageView.class);
    target.rlSearchBar = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_search_bar, "field 'rlSearchBar'", RelativeLayout.class);
    target.tvSearchBar = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_search_bar_tv, "field 'tvSearchBar'", TextView.class);
    target.tvSearchBarExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_search_bar_tvExt, "field 'tvSearchBarExt'", TextView.class);
    target.cbSearchBar = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_search_bar_cb, "field 'cbSearchBar'", AppCompatCheckBox.class);
    target.rlControlCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_control_center, "field 'rlControlCenter'", RelativeLayout.class);
    target.tvControlCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_control_center_tv, "field 'tvControlCenter'", TextView.class);
    target.tvControlCenterExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_control_center_tvExt, "field 'tvControlCenterExt'", TextView.class);
    target.cbControlCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_control_center_cb, "field 'cbControlCenter'", AppCompatCheckBox.class);
    target.rlNotificationCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_notification_center, "field 'rlNotificationCenter'", RelativeLayout.class);
    target.tvNotificationCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_notification_center_tv, "field 'tvNotificationCenter'", TextView.class);
    target.tvNotificationCenterExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_notification_center_tvExt, "field 'tvNotificationCenterExt'", TextView.class);
    target.cbNotificationCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_notification_center_cb, "field 'cbNotificationCenter'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsSwipe target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any SettingsSwipe listener or method that touches these fields would hit null,
    // so unbind belongs at the end of the views' life.
    target.ivBack = null;
    target.rlSearchBar = null;
    target.tvSearchBar = null;
    target.tvSearchBarExt = null;
    target.cbSearchBar = null;
    target.rlControlCenter = null;
    target.tvControlCenter = null;
    target.tvControlCenterExt = null;
    target.cbControlCenter = null;
    target.rlNotificationCenter = null;
    target.tvNotificationCenter = null;
    target.tvNotificationCenterExt = null;
    target.cbNotificationCenter = null;
  }
}
