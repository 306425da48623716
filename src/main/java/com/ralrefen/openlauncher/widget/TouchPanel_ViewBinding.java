/*
 * Sets a TouchPanel's view fields by looking each one up by id under a source view, and nulls them
 * all in unbind. The fields cover a content container with six TouchPanelChild entries, and an
 * apps container with a back icon and eight numbered icon slots. A binding must be constructed
 * before unbind is called, and unbind works only once, because it clears the stored target.
 */
package com.ralrefen.openlauncher.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.launcher.ios13.ip11usa.R;

public class TouchPanel_ViewBinding implements Unbinder {
    private TouchPanel target;

    @UiThread
    public TouchPanel_ViewBinding(TouchPanel target) {
        // Passing the panel as its own source means every id must lie inside the panel's own view
        // tree.
        this(target, target);
    }

    @UiThread
    public TouchPanel_ViewBinding(TouchPanel target, View source) {
        this.target = target;

        // Each required lookup throws as soon as an id is missing or its view has a different
        // class. Binding then stops at the first layout mismatch, and later fields stay unset.
        target.clContent = Utils.findRequiredViewAsType(source, R.id.touch_panel_content, "field 'clContent'", ConstraintLayout.class);
        target.childNotification = Utils.findRequiredViewAsType(source, R.id.touch_panel_notification, "field 'childNotification'", TouchPanelChild.class);
        target.childRecent = Utils.findRequiredViewAsType(source, R.id.touch_panel_recent, "field 'childRecent'", TouchPanelChild.class);
        target.childControlCenter = Utils.findRequiredViewAsType(source, R.id.touch_panel_control_center, "field 'childControlCenter'", TouchPanelChild.class);
        target.childHome = Utils.findRequiredViewAsType(source, R.id.touch_panel_home, "field 'childHome'", TouchPanelChild.class);
        target.childSettings = Utils.findRequiredViewAsType(source, R.id.touch_panel_settings, "field 'childSettings'", TouchPanelChild.class);
        target.childFavorite = Utils.findRequiredViewAsType(source, R.id.touch_panel_favorite, "field 'childFavorite'", TouchPanelChild.class);
        target.clApps = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps, "field 'clApps'", ConstraintLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_ivBack, "field 'ivBack'", ImageView.class);
        // Slots child0 to child7 map in order to ids iv0 to iv7, so child3 holds the view with id
        // touch_panel_apps_iv3.
        target.child0 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv0, "field 'child0'", ImageView.class);
        target.child1 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv1, "field 'child1'", ImageView.class);
        target.child2 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv2, "field 'child2'", ImageView.class);
        target.child3 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv3, "field 'child3'", ImageView.class);
        target.child4 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv4, "field 'child4'", ImageView.class);
        target.child5 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv5, "field 'child5'", ImageView.class);
        target.child6 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv6, "field 'child6'", ImageView.class);
        target.child7 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv7, "field 'child7'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TouchPanel target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of passing
        // without notice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the panel's references to its views. The fields cleared here
        // are the same ones the constructor assigns.
        target.clContent = null;
        target.childNotification = null;
        target.childRecent = null;
        target.childControlCenter = null;
        target.childHome = null;
        target.childSettings = null;
        target.childFavorite = null;
        target.clApps = null;
        target.ivBack = null;
        target.child0 = null;
        target.child1 = null;
        target.child2 = null;
        target.child3 = null;
        target.child4 = null;
        target.child5 = null;
        target.child6 = null;
        target.child7 = null;
    }
}
