/*
 * Binds SettingsTransformer's back button, SmoothViewPager and RecyclerView fields by id,
 * searching from the decor view, and nulls them on unbind. ButterKnife.bind creates it in
 * onCreate, so the layout must already be set, and a missing or mistyped view throws at bind time.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrefen.openlauncher.core.widget.SmoothViewPager;
import com.launcher.ios13.ip11usa.R;

public class SettingsTransformer_ViewBinding implements Unbinder {
  private SettingsTransformer target;

  @UiThread
  public SettingsTransformer_ViewBinding(SettingsTransformer target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsTransformer_ViewBinding(SettingsTransformer target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer_ivBack, "field 'ivBack'", ImageView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer_vp, "field 'vp'", SmoothViewPager.class);
    target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer_rcView, "field 'rcView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsTransformer target = this.target;
    // Only one unbind per binding; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.vp = null;
    target.rcView = null;
  }
}
