/*
 * Sends every app start through one check. If the intent names a component whose package is in the
 * app-lock list, AppLockPassActivity is started with that component's names and opens it once the
 * pass is entered. Otherwise the intent is started directly. If it names a component and the
 * database exists, the package then moves to the top of the recent list.
 */
package com.ralrefen.openlauncher.core.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.core.activity.AppLockPassActivity;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppSettings;
import com.huyanh.base.utils.Log;

/**
 * Starts apps and records each start in the recent list.
 */
public class Tool {

    public static void startApp(Context context, AppManager.App app) {
        startApp(context, app.getIntent());
    }

    public static void startApp(Context context, Intent intent) {
        // An intent without a component skips the lock check and is never recorded.
        if (intent.getComponent() != null
                && AppSettings.get().getListAppLock().contains(intent.getComponent().getPackageName())) {
            context.startActivity(new Intent(context, AppLockPassActivity.class)
                    .putExtra("packageName", intent.getComponent().getPackageName())
                    .putExtra("className", intent.getComponent().getClassName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        try {
            // Starts a copy, so NEW_TASK is not added to the caller's intent.
            context.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // Recorded only after startActivity returns without throwing.
            if (intent.getComponent() != null && App.get().dbHelper != null) {
                App.get().dbHelper.addRecent(intent.getComponent().getPackageName());
            }
        } catch (Exception e) {
            Log.e("error start app: " + e.getMessage());
            // The exception message is shown to the user as a short toast.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
