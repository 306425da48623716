/*
 * Sets a TouchPanelChild's icon and title fields by looking them up by id under a source view, and
 * nulls them in unbind. Unbind works once per binding: it clears the stored target, so a second
 * call throws.
 */
package com.ralrefen.openlauncher.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

public class TouchPanelChild_ViewBinding implements Unbinder {
    private TouchPanelChild target;

    @UiThread
    public TouchPanelChild_ViewBinding(TouchPanelChild target) {
        this(target, target);
    }

    @UiThread
    public TouchPanelChild_ViewBinding(TouchPanelChild target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view found has another
        // class.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.touch_panel_child_ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.touch_panel_child_tvTitle, "field 'tvTitle'", TextViewExt.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TouchPanelChild target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvTitle = null;
    }
}
