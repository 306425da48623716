/*
 * Binds the contact row's views into the fields of AdapterContacts.ViewHolder by resource id and
 * clears them again on unbind, in ButterKnife's Unbinder form. The constructor fills every field
 * at once, so a missing view fails right away instead of at first use.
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

public class AdapterContacts$ViewHolder_ViewBinding implements Unbinder {
  private AdapterContacts.ViewHolder target;

  @UiThread
  public AdapterContacts$ViewHolder_ViewBinding(AdapterContacts.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has the wrong type; the
    // quoted field name goes into that error message.
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.search_bar_new_contact_item_ivThumbnail, "field 'ivThumbnail'", ImageView.class);
    target.tvThumbnail = Utils.findRequiredViewAsType(source, R.id.search_bar_new_contact_item_tvThumbnail, "field 'tvThumbnail'", TextViewExt.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.search_bar_new_contact_item_tvName, "field 'tvName'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.search_bar_new_contact_item_tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    target.ivCall = Utils.findRequiredViewAsType(source, R.id.search_bar_new_contact_item_ivCall, "field 'ivCall'", ImageView.class);
    target.ivSms = Utils.findRequiredViewAsType(source, R.id.search_bar_new_contact_item_ivSms, "field 'ivSms'", ImageView.class);
    // line is a plain View, so only presence is checked and no cast is needed.
    target.line = Utils.findRequiredView(source, R.id.search_bar_new_contact_item_line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterContacts.ViewHolder target = this.target;
    // Unbinding works once; target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumbnail = null;
    target.tvThumbnail = null;
    target.tvName = null;
    target.tvPhoneNumber = null;
    target.ivCall = null;
    target.ivSms = null;
    target.line = null;
  }
}
