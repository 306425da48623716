package com.ralrefen.openlauncher.model;

import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

/**
 * One app's group of older notifications in the notification center: the live list of its
 * notifications and the post time of the newest one.
 */
public class SbnExt {
    private ArrayList<StatusBarNotification> list;
    private String packageName;
    private long postTime;

    public SbnExt(ArrayList<StatusBarNotification> list, String packageName, long postTime) {
        this.list = list;
        this.packageName = packageName;
        this.postTime = postTime;
    }

    public ArrayList<StatusBarNotification> getList() {
        return list;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }
}
