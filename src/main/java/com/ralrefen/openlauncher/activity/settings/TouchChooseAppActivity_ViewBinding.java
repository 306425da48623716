/*
 * Connects TouchChooseAppActivity's four view fields to views in its layout and clears them again.
 * ButterKnife.bind(this) in the activity's onCreate leads to the one-argument constructor, which
 * looks up the views under the window's decor view.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

public class TouchChooseAppActivity_ViewBinding implements Unbinder {
  private TouchChooseAppActivity target;

  @UiThread
  public TouchChooseAppActivity_ViewBinding(TouchChooseAppActivity target) {
    // Searches from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TouchChooseAppActivity_ViewBinding(TouchChooseAppActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.touch_choose_app_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.touch_choose_app_actionbar_etSearch, "field 'etSearch'", AppCompatEditText.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.touch_choose_app_actionbar_ivSearch, "field 'ivSearch'", ImageView.class);
    target.rcView = Utils.findRequiredViewAsType(source, R.id.touch_choose_app_rcView, "field 'rcView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TouchChooseAppActivity target = this.target;
    // Unbinding works only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etSearch = null;
    target.ivSearch = null;
    target.rcView = null;
  }
}
