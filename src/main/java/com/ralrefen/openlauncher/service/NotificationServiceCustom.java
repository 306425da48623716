/*
 * Notification listener that keeps a static handle to its live instance in myService and passes
 * each posted or removed notification on to OverlayService when that service exists. On connect,
 * post and remove it rebuilds a map from package name to the number of active notifications and
 * stores it on MainApplication. After a post or a removal it then asks Home.launcher to redraw.
 * The handle is reset on create, connect, start and every callback, and cleared on disconnect and
 * destroy.
 */
package com.ralrefen.openlauncher.service;

import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.core.MainApplication;
import com.huyanh.base.utils.Log;

import java.util.HashMap;

@RequiresApi(Build.VERSION_CODES.KITKAT)
public class NotificationServiceCustom extends NotificationListenerService {

    /**
     * Other classes read this static field, so null means no connected listener; it is written
     * from lifecycle callbacks and not synchronised.
     */
    public static NotificationServiceCustom myService;

    @Override
    public void onCreate() {
        super.onCreate();
        myService = this;
    }

    @Override
    public void onListenerConnected() {
        Log.d("onListenerConnected");
        super.onListenerConnected();
        myService = this;

        // Runs before counting and only when both the overlay service and its notification center
        // exist.
        if (OverlayService.overlayService != null && OverlayService.overlayService.notificationCenter != null) {
            OverlayService.overlayService.notificationCenter.initNotification();
        }

        try {
            // Each call builds a fresh map and replaces the stored one rather than changing it in
            // place. For example, two notifications from package A and one from B give {A=2, B=1},
            // and items with an empty package name are skipped.
            HashMap<String, Integer> hashMap = new HashMap<>();
            // Any exception in counting is swallowed, which leaves the previously stored map in
            // place.
            StatusBarNotification[] list = myService.getActiveNotifications();
            if (list != null && list.length > 0) {
                for (StatusBarNotification item : list) {
                    if (!TextUtils.isEmpty(item.getPackageName())) {
                        if (hashMap.get(item.getPackageName()) == null) {
                            hashMap.put(item.getPackageName(), 1);
                        } else {
                            int count = hashMap.get(item.getPackageName()) + 1;
                            hashMap.put(item.getPackageName(), count);
                        }
                    }
                }
            }
            ((MainApplication) getApplication()).hashMapNotification = hashMap;
        } catch (Exception e) {

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        myService = this;
        // START_STICKY asks the system to restart the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        // Cleared so static callers stop using a listener that can no longer query notifications.
        myService = null;
    }

    @Override
    public void onDestroy() {
        myService = null;
        super.onDestroy();
    }

    @Override
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public void onNotificationPosted(StatusBarNotification sbn) {
        myService = this;
        // The overlay is updated before the counts are rebuilt.
        if (OverlayService.overlayService != null)
            OverlayService.overlayService.addNotification(sbn);

        try {
            HashMap<String, Integer> hashMap = new HashMap<>();
            StatusBarNotification[] list = myService.getActiveNotifications();
            if (list != null && list.length > 0) {
                for (StatusBarNotification item : list) {
                    if (!TextUtils.isEmpty(item.getPackageName())) {
                        if (hashMap.get(item.getPackageName()) == null) {
                            hashMap.put(item.getPackageName(), 1);
                        } else {
                            int count = hashMap.get(item.getPackageName()) + 1;
                            hashMap.put(item.getPackageName(), count);
                        }
                    }
                }
            }
            ((MainApplication) getApplication()).hashMapNotification = hashMap;
        } catch (Exception e) {

        }

        // The redraw comes after the map is replaced and outside the try block, so it runs even if
        // counting failed.
        if (Home.launcher != null)
            Home.launcher.invalidateCurrent();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        myService = this;
        if (OverlayService.overlayService != null)
            OverlayService.overlayService.removeNotification(notification);

        try {
            HashMap<String, Integer> hashMap = new HashMap<>();
            StatusBarNotification[] list = myService.getActiveNotifications();
            if (list != null && list.length > 0) {
                for (StatusBarNotification item : list) {
                    if (!TextUtils.isEmpty(item.getPackageName())) {
                        if (hashMap.get(item.getPackageName()) == null) {
                            hashMap.put(item.getPackageName(), 1);
                        } else {
                            int count = hashMap.get(item.getPackageName()) + 1;
                            hashMap.put(item.getPackageName(), count);
                        }
                    }
                }
            }
            ((MainApplication) getApplication()).hashMapNotification = hashMap;
            // Unlike onNotificationPosted, the redraw sits inside the try block, so an exception
            // while counting also skips it.
            if (Home.launcher != null)
                Home.launcher.invalidateCurrent();
        } catch (Exception e) {

        }
    }
}
