// Stand-in for the in-house base library com.huyanh.base, which no registry serves: written for
// this project from what its callers use.
package com.huyanh.base.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.TypedValue;

import java.text.Normalizer;

/**
 * Small static helpers the launcher calls.
 */
public class BaseUtils {

    // Average brightness (0-255) below which a bitmap counts as dark.
    private static final int DARK_THRESHOLD = 128;
    // Pixels sampled along each side of the bitmap by isColorDarkNew.
    private static final int SAMPLES = 40;

    /**
     * Converts dp to whole pixels for the context's screen density.
     */
    public static int genpx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Vibrates once for the given milliseconds (needs the VIBRATE permission).
     */
    public static void vibrate(Context context, int ms) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(ms);
        }
    }

    /**
     * Strips diacritics (and turns đ/Đ into d/D), so "Đà Nẵng" becomes "Da Nang".
     */
    public static String removeAccent(String s) {
        return removeAccent(s, false);
    }

    /**
     * As removeAccent(String); with lowerCase true the result is also lower-cased.
     */
    public static String removeAccent(String s, boolean lowerCase) {
        String decomposed = Normalizer.normalize(s, Normalizer.Form.NFD);
        String result = decomposed.replaceAll("\\p{M}+", "")
                .replace('\u0111', 'd')
                .replace('\u0110', 'D');
        return lowerCase ? result.toLowerCase() : result;
    }

    /**
     * Whether this app may draw over other apps; always true below API 23, where the manifest
     * permission is enough.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return android.provider.Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Starts the home screen, as the home button does.
     */
    public static void startHomeLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True when the average brightness of a grid of sampled pixels is below the threshold; a null
     * bitmap is not dark.
     */
    public static boolean isColorDarkNew(Bitmap bitmap) {
        if (bitmap == null) return false;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int stepX = Math.max(1, width / SAMPLES);
        int stepY = Math.max(1, height / SAMPLES);
        double sum = 0;
        int count = 0;
        for (int y = stepY / 2; y < height; y += stepY) {
            for (int x = stepX / 2; x < width; x += stepX) {
                int color = bitmap.getPixel(x, y);
                sum += 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
                count++;
            }
        }
        return sum / count < DARK_THRESHOLD;
    }
}
