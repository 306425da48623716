package com.ralrefen.openlauncher.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the user has given this app notification access (NotificationServiceCustom may run).
 */
public class NotificationEnabledUtil {

    public static boolean isServicePermission(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
