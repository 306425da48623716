package com.ralrefen.openlauncher.util;

import com.launcher.ios13.ip11usa.R;

/**
 * App-wide constants.
 */
public class Constant {
    /**
     * The bundled wallpapers, in the order WallpaperActivity lists them.
     */
    public static final int[] BG = {
            R.drawable.wallpaper_bg_1,
            R.drawable.wallpaper_bg_2,
            R.drawable.wallpaper_bg_3,
            R.drawable.wallpaper_bg_4};
}
