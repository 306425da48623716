/*
 * Binds SettingsTouch's six annotated fields to its layout views by id, casting each one to the
 * field type, and clears them all on unbind. ButterKnife.bind in onCreate creates it with the
 * decor view as the search root. tvEnable must be a TextViewExt in the layout, or binding throws.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

public class SettingsTouch_ViewBinding implements Unbinder {
  private SettingsTouch target;

  @UiThread
  public SettingsTouch_ViewBinding(SettingsTouch target) {
    // Uses the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsTouch_ViewBinding(SettingsTouch target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_ivBack, "field 'ivBack'", ImageView.class);
    target.tvEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_tvEnable, "field 'tvEnable'", TextViewExt.class);
    target.swEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_swEnable, "field 'swEnable'", SwitchCompat.class);
    target.cbAnimation = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_animation_cb, "field 'cbAnimation'", AppCompatCheckBox.class);
    target.cbMoveToEdge = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_move_cb, "field 'cbMoveToEdge'", AppCompatCheckBox.class);
    target.cbSavePosition = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_save_position_cb, "field 'cbSavePosition'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsTouch target = this.target;
    // Guards against a second unbind; target is null only after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvEnable = null;
    target.swEnable = null;
    target.cbAnimation = null;
    target.cbMoveToEdge = null;
    target.cbSavePosition = null;
  }
}
