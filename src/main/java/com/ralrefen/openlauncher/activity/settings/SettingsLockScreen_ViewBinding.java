/*
 * Connects the annotated fields of SettingsLockScreen to the views in its layout and later clears
 * them. The constructor looks up each view by its id under a root view, checks its type and
 * assigns it to the activity field. unbind nulls all of these fields and can run only once per
 * binding. Calling ButterKnife.bind on the activity creates an instance of this class.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.launcher.ios13.ip11usa.R;

public class SettingsLockScreen_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the binding as cleared.
     */
    private SettingsLockScreen target;

    @UiThread
    public SettingsLockScreen_ViewBinding(SettingsLockScreen target) {
        // With no source given, the search starts at the window's decor view, which covers the
        // content set by setContentView, so this must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsLockScreen_ViewBinding(SettingsLockScreen target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing from
        // the layout or the view has a different class. A layout change therefore fails at bind
        // time rather than as a later NullPointerException.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_ivBack, "field 'ivBack'", ImageView.class);
        target.rlEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_enable, "field 'rlEnable'", RelativeLayout.class);
        target.tvEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_tvEnable, "field 'tvEnable'", TextView.class);
        target.swEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_swEnable, "field 'swEnable'", SwitchCompat.class);
        target.rlSecurity = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_security, "field 'rlSecurity'", RelativeLayout.class);
        target.tvSecurity = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_tvSecurity, "field 'tvSecurity'", TextView.class);
        target.swSecurity = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_swEnable_security, "field 'swSecurity'", SwitchCompat.class);
        target.rlPIN = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_pin, "field 'rlPIN'", RelativeLayout.class);
        target.cbPIN = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_pin_cb, "field 'cbPIN'", AppCompatCheckBox.class);
        target.rlPattern = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_pattern, "field 'rlPattern'", RelativeLayout.class);
        target.cbPattern = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_pattern_cb, "field 'cbPattern'", AppCompatCheckBox.class);
        target.rlFinger = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_finger, "field 'rlFinger'", RelativeLayout.class);
        target.cbFinger = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_finger_cb, "field 'cbFinger'", AppCompatCheckBox.class);
    }

    /**
     * Clears the reference first so a second call hits the IllegalStateException, then nulls each
     * view field so the activity no longer holds the views.
     */
    @Override
    @CallSuper
    public void unbind() {
        SettingsLockScreen target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.rlEnable = null;
        target.tvEnable = null;
        target.swEnable = null;
        target.rlSecurity = null;
        target.tvSecurity = null;
        target.swSecurity = null;
        target.rlPIN = null;
        target.cbPIN = null;
        target.rlPattern = null;
        target.cbPattern = null;
        target.rlFinger = null;
        target.cbFinger = null;
    }
}
