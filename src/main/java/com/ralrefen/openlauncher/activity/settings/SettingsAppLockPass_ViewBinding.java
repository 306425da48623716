/*
 * Fills the view fields of SettingsAppLockPass from the views with matching ids and clears them
 * again. The one-argument constructor searches the activity window's decor view, so it only works
 * after setContentView; the two-argument form searches any given root. unbind nulls the fields and
 * drops the activity reference, and a second call throws IllegalStateException.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.ralrefen.openlauncher.core.customview.KeyBoardPIN;
import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

public class SettingsAppLockPass_ViewBinding implements Unbinder {
  private SettingsAppLockPass target;

  @UiThread
  public SettingsAppLockPass_ViewBinding(SettingsAppLockPass target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsAppLockPass_ViewBinding(SettingsAppLockPass target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when an id is missing or its
    // view has another type, so layout ids and field types must stay in step.
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_pass_tvChange, "field 'tvChange'", TextViewExt.class);
    target.ivChange = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_pass_ivChange, "field 'ivChange'", ImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.activity_settings_pattern_tvMsg, "field 'tvMsg'", TextViewExt.class);
    target.patternLockView = Utils.findRequiredViewAsType(source, R.id.activity_settings_pattern_patternLockView, "field 'patternLockView'", PatternLockView.class);
    target.btReset = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_pass_btReset, "field 'btReset'", AppCompatButton.class);
    target.btDone = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_pass_btDone, "field 'btDone'", AppCompatButton.class);
    target.keyBoardPIN = Utils.findRequiredViewAsType(source, R.id.activity_settings_pin_keyboard, "field 'keyBoardPIN'", KeyBoardPIN.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsAppLockPass target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChange = null;
    target.ivChange = null;
    target.tvMsg = null;
    target.patternLockView = null;
    target.btReset = null;
    target.btDone = null;
    target.keyBoardPIN = null;
  }
}
