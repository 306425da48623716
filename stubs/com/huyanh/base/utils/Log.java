// Stand-in for the in-house base library com.huyanh.base, which no registry serves: written for
// this project from what its callers use.
package com.huyanh.base.utils;

/**
 * Static logging over android.util.Log under one tag.
 */
public class Log {

    private static final String TAG = "Launcher";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void v(String msg) {
        android.util.Log.v(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        android.util.Log.e(TAG, msg, tr);
    }
}
