package com.ralrefen.openlauncher.service;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * The accessibility service the touch panel uses for the notification shade and the recent apps
 * (performGlobalAction). instance is set while the service is connected.
 */
public class AccessibilityServiceExt extends AccessibilityService {
    @SuppressLint("StaticFieldLeak")
    public static AccessibilityServiceExt instance = null;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
