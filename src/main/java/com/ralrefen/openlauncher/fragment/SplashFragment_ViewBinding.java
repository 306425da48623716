/*
 * The constructor finds the required ImageView in source and stores it in the fragment's ivPreview
 * field; unbind clears both that field and this object's own reference.
 */
package com.ralrefen.openlauncher.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.launcher.ios13.ip11usa.R;

/**
 * Binds the image view of a splash page and clears it on unbind.
 */
public class SplashFragment_ViewBinding implements Unbinder {
  private SplashFragment target;

  @UiThread
  public SplashFragment_ViewBinding(SplashFragment target, View source) {
    this.target = target;

    // A "required" lookup fails at bind time, naming the field in its message, if the layout lacks
    // this id or the view is not an ImageView.
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.activity_splash_item_ivPreview, "field 'ivPreview'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashFragment target = this.target;
    // Clearing target right after the check makes unbind one-shot: a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPreview = null;
  }
}
