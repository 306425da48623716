/*
 * Connects WallpaperActivityPreview's image, Apply text and progress bar fields to views in its
 * layout and clears them again. ButterKnife.bind(this) in the activity's onCreate leads to the
 * one-argument constructor, which uses the window's decor view as the search root.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.launcher.ios13.ip11usa.R;

public class WallpaperActivityPreview_ViewBinding implements Unbinder {
  private WallpaperActivityPreview target;

  @UiThread
  public WallpaperActivityPreview_ViewBinding(WallpaperActivityPreview target) {
    // Uses the decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WallpaperActivityPreview_ViewBinding(WallpaperActivityPreview target, View source) {
    this.target = target;

    // Throws if a view id is absent or has the wrong type; the quoted text names the field in that
    // error.
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_iv, "field 'ivPreview'", ImageView.class);
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_tvApply, "field 'tvApply'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallpaperActivityPreview target = this.target;
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPreview = null;
    target.tvApply = null;
    target.pb = null;
  }
}
