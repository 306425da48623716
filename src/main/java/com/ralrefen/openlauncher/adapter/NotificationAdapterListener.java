package com.ralrefen.openlauncher.adapter;

import android.service.notification.StatusBarNotification;

/**
 * What the notification list asks of the notification center: the header's settings tap, a
 * scroll after the list changed, and a tap on a notification.
 */
public interface NotificationAdapterListener {
    void onClickSettings();

    void scrollToPosition(int pos);

    void onClickNotification(StatusBarNotification item);
}
