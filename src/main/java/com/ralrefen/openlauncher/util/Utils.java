package com.ralrefen.openlauncher.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.huyanh.base.utils.Log;
import com.ralrefen.openlauncher.service.OverlayService;

/**
 * The default-home checks and requests.
 */
public class Utils {

    /**
     * 0 when this app is the default home, 1 when none is set (the system would ask), 2 when
     * another app is.
     */
    public static int checkDefaultLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // With no default the system resolves to its chooser, which lives in the "android" package.
        if (resolveInfo == null || resolveInfo.activityInfo == null || "android".equals(resolveInfo.activityInfo.packageName)) {
            return 1;
        }
        if (context.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
            return 0;
        }
        return 2;
    }

    /**
     * isChooser true opens the home chooser and the help that says to pick this app and Always.
     * false opens the home settings with their help, or, where there are none, the current home
     * app's info page with the help to clear its defaults.
     */
    public static void requestDefaultLauncher(Context context, boolean isChooser) {
        try {
            if (isChooser) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                startHelp(context, OverlayService.ACION_SHOW_DEFAULT_LAUNCHER_HELP);
                return;
            }
            Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                startHelp(context, OverlayService.ACION_SHOW_DEFAULT_LAUNCHER_HELP1);
                return;
            }
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo == null || resolveInfo.activityInfo == null) return;
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + resolveInfo.activityInfo.packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            startHelp(context, OverlayService.ACION_SHOW_DEFAULT_LAUNCHER_HELP2);
        } catch (ActivityNotFoundException e) {
            Log.e("error request default launcher: " + e.getMessage());
        }
    }

    private static void startHelp(Context context, String action) {
        Intent intent = new Intent(context, OverlayService.class);
        intent.setAction(action);
        context.startService(intent);
    }
}
