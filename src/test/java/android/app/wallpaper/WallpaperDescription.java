package android.app.wallpaper;

/**
 * Test-only shim: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which
 * android-all for SDK 35 lacks, so without it WallpaperManager cannot load under Robolectric.
 */
public final class WallpaperDescription {
}
