/*
 * Binds the preview and check ImageViews of a SelectThemeFragment from the inflated item layout
 * and clears them again in unbind. ButterKnife.bind(this, view) in the fragment leads to this
 * constructor. Each lookup fails if its id is missing or the view is of the wrong class. unbind
 * may run once; a second call throws.
 */
package com.ralrefen.openlauncher.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.launcher.ios13.ip11usa.R;

public class SelectThemeFragment_ViewBinding implements Unbinder {
  private SelectThemeFragment target;

  @UiThread
  public SelectThemeFragment_ViewBinding(SelectThemeFragment target, View source) {
    this.target = target;

    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.activity_select_theme_item_ivPreview, "field 'ivPreview'", ImageView.class);
    target.ivCb = Utils.findRequiredViewAsType(source, R.id.activity_select_theme_item_ivCb, "field 'ivCb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectThemeFragment target = this.target;
    // target is nulled just below, so this check is what makes a repeated unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPreview = null;
    target.ivCb = null;
  }
}
