/*
 * Application object that opens the app database at startup and caches the current wallpaper
 * bitmap together with a blurred copy. updateWallpaper reads the system wallpaper, but only if
 * both storage permissions are granted on Android 6 or later. When that wallpaper differs from the
 * cached bitmap, it stores the new one, starts a Glide blur and marks the wallpaper as new.
 * detectWallpaper acts only after such a change: it judges off the main thread whether the
 * wallpaper is dark. If the stored dark setting flips, it recolors the status bar and the labels
 * on every desktop page and the dock.
 */
package com.ralrefen.openlauncher.core;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.core.manager.Setup;
import com.ralrefen.openlauncher.core.sql.DBHelper;
import com.ralrefen.openlauncher.core.widget.AppItemView;
import com.ralrefen.openlauncher.core.widget.CellContainer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huyanh.base.BaseApplication;
import com.huyanh.base.utils.BaseUtils;
import com.huyanh.base.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class MainApplication extends BaseApplication {

    public static boolean isTouching;


    public DBHelper dbHelper;
    /**
     * This is the bitmap held by the wallpaper drawable itself, and equals against it decides
     * whether a newer wallpaper has arrived.
     */
    public Bitmap wallpaperBitmap;
    /**
     * Glide fills this field later, so it stays null until the first blur finishes and can briefly
     * belong to the previous wallpaper.
     */
    public Bitmap wallpaperBitmapBlur;
    /**
     * updateWallpaper sets this when it caches a different bitmap, and a detection task clears it
     * when it starts. detectWallpaper does nothing while it is false.
     */
    private boolean newWallpaper = false;
    public HashMap<String, Integer> hashMapNotification = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        dbHelper = new DBHelper(this);
        // Errors are only logged, so dbHelper can exist even when its database failed to create or
        // open.
        try {
            dbHelper.createDataBase();
            dbHelper.openDataBase();
        } catch (Exception e) {
            Log.e("error creat, open db: " + e.getMessage());
        }
    }


    public void updateWallpaper() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without both permissions on API 23 or later, the method returns early and the old
            // cache stays.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        try {
            Drawable wallpaperDrawable = WallpaperManager.getInstance(getApplicationContext()).getDrawable();
            if (wallpaperDrawable != null) {
                // Wallpapers that are not BitmapDrawable, or whose bitmap is null or recycled,
                // leave the cache unchanged.
                if (wallpaperDrawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) wallpaperDrawable;
                    if (bitmapDrawable.getBitmap() != null && !bitmapDrawable.getBitmap().isRecycled()) {

                        if (wallpaperBitmap == null || !wallpaperBitmap.equals(bitmapDrawable.getBitmap())) {
                            Log.d("update wallpaper");
                            newWallpaper = true;
                            wallpaperBitmap = bitmapDrawable.getBitmap();

                            // newWallpaper is already true before the blur finishes, so a
                            // detection can run while wallpaperBitmapBlur still holds the old
                            // copy.
                            Glide.with(getApplicationContext()).asBitmap().load(wallpaperBitmap).transform(new BlurTransformation(300, 1)).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Log.d("gen wallpaper blur done");
                                    wallpaperBitmapBlur = resource;
                                }

                                // Clearing the target leaves the last blurred bitmap in
                                // wallpaperBitmapBlur.
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }

                            });

                        }
                    }

                }
            }
        } catch (Exception e) {
            Log.e("error update wallpaper application", e);
        }
    }


    public void detectWallpaper() {
        if (newWallpaper) {
            // executeOnExecutor runs onPreExecute at once on the calling thread, so the flag is
            // cleared before this call returns.
            new asyncDetectWallpaper().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Returns true when settings are not available yet. If the configured priority is "ios", theme
     * 0 counts as iOS; otherwise any non-zero theme counts as iOS. For example, priority "ios"
     * with theme 0 gives true, while another priority with theme 0 gives false.
     */
    public boolean isIOS() {
        if (Setup.appSettings() == null) return true;

        boolean rs;
        if (getBaseConfig().getThemes().getPriority().equals("ios")) {
            rs = Setup.appSettings().getTheme() == 0;
        } else {
            rs = Setup.appSettings().getTheme() != 0;
        }
        return rs;
    }


    class asyncDetectWallpaper extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing the flag here means repeated detectWallpaper calls start no second task
            // until updateWallpaper finds another new wallpaper.
            newWallpaper = false;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (Setup.appSettings() != null) {
                boolean newDarkWallpaper = BaseUtils.isColorDarkNew(wallpaperBitmap);
                // The setting is saved, and true returned, only when the darkness changed, so an
                // unchanged result triggers no recoloring.
                if (newDarkWallpaper != Setup.appSettings().isDarkWallpaper()) {
                    Setup.appSettings().darkWallpaper(newDarkWallpaper);
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean r) {
            super.onPostExecute(r);
            // onPostExecute runs on the main thread, where the launcher's views may be changed.
            if (r) {
                try {
                    // Recolors app labels on every desktop page and the dock, and the status
                    // bar; any failure here is swallowed.
                    if (Home.launcher != null && Home.launcher.desktop != null) {
                        Home.launcher.statusBar.changeColor();
                        List<CellContainer> cellContainers = new ArrayList<>(Home.launcher.desktop.getPages());
                        cellContainers.add(Home.launcher.dock);
                        for (CellContainer cellContainer : cellContainers) {
                            for (View item : cellContainer.getAllCells()) {
                                if (item instanceof AppItemView) {
                                    ((AppItemView) item).changeLabelColor();
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }

            }
        }

    }

}
