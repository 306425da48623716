/*
 * Assigns the four annotated view fields of SettingsNotificationCenter from its layout and fails
 * at once if an id is missing or has the wrong type. unbind clears these fields and can run only
 * once.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.launcher.ios13.ip11usa.R;

public class SettingsNotificationCenter_ViewBinding implements Unbinder {
    /**
     * Set in the constructor; null means unbind has already run.
     */
    private SettingsNotificationCenter target;

    @UiThread
    public SettingsNotificationCenter_ViewBinding(SettingsNotificationCenter target) {
        // The search starts from the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsNotificationCenter_ViewBinding(SettingsNotificationCenter target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center_ivBack, "field 'ivBack'", ImageView.class);
        target.tvEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center_tvEnable, "field 'tvEnable'", TextView.class);
        target.swEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center_swEnable, "field 'swEnable'", SwitchCompat.class);
        target.cbManager = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center_manager_cb, "field 'cbManager'", AppCompatCheckBox.class);
    }

    /**
     * A second call throws IllegalStateException, because the target reference is cleared before
     * the view fields are nulled.
     */
    @Override
    @CallSuper
    public void unbind() {
        SettingsNotificationCenter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvEnable = null;
        target.swEnable = null;
        target.cbManager = null;
    }
}
