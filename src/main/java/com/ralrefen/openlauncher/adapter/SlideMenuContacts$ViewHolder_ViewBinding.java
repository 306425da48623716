/*
 * Fills the three view fields of a SlideMenuContacts.ViewHolder from a row view when it is
 * constructed. unbind later sets those fields back to null. A binding can be unbound only once.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

public class SlideMenuContacts$ViewHolder_ViewBinding implements Unbinder {
  private SlideMenuContacts.ViewHolder target;

  @UiThread
  public SlideMenuContacts$ViewHolder_ViewBinding(SlideMenuContacts.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type, and the
    // quoted field name goes into that error message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.suggestion_item_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.suggestion_item_tvIcon, "field 'tvIcon'", TextViewExt.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.suggestion_item_tvLabel, "field 'tvLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlideMenuContacts.ViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvIcon = null;
    target.tvLabel = null;
  }
}
