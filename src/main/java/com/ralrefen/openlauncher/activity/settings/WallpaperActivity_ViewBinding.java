/*
 * Connects WallpaperActivity's recyclerView, ivBack and ivAdd fields to views in its layout, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, so
 * the layout must already be set.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.launcher.ios13.ip11usa.R;

public class WallpaperActivity_ViewBinding implements Unbinder {
  private WallpaperActivity target;

  @UiThread
  public WallpaperActivity_ViewBinding(WallpaperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WallpaperActivity_ViewBinding(WallpaperActivity target, View source) {
    this.target = target;

    // Throws if a view id is absent or has the wrong type; the quoted text names the field in that
    // error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_rcView, "field 'recyclerView'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_ivBack, "field 'ivBack'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_ivAdd, "field 'ivAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallpaperActivity target = this.target;
    // Unbinding works only once; the second call throws because target was set to null on the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivBack = null;
    target.ivAdd = null;
  }
}
