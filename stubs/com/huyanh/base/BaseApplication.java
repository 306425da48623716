// Stand-in for the in-house base library com.huyanh.base, which no registry serves: written for
// this project from what its callers use.
package com.huyanh.base;

import android.app.Application;
import android.graphics.Typeface;

import com.huyanh.base.utils.Log;

/**
 * The application base class. The remote config of the original is replaced by local defaults
 * (BaseConfig), analytics by a log line, and the app font by the system default typeface.
 */
public class BaseApplication extends Application {

    private BaseConfig baseConfig;
    private BaseTypeface baseTypeface;

    public BaseConfig getBaseConfig() {
        if (baseConfig == null) {
            baseConfig = new BaseConfig();
        }
        return baseConfig;
    }

    /**
     * Analytics stand-in: the event is only written to the log.
     */
    public void putEvents(String event) {
        Log.d("event: " + event);
    }

    public BaseTypeface getBaseTypeface() {
        if (baseTypeface == null) {
            baseTypeface = new BaseTypeface(Typeface.DEFAULT);
        }
        return baseTypeface;
    }

    /**
     * The typefaces the screens set on their labels.
     */
    public static class BaseTypeface {
        private final Typeface regular;

        BaseTypeface(Typeface regular) {
            this.regular = regular;
        }

        public Typeface getRegular() {
            return regular;
        }
    }
}
