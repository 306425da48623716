/*
 * Queries the package manager for activities that answer the launcher's main intent, wraps each
 * one in App with its label, component and icon, drops repeated components and sorts what is left
 * by label. getApps runs that query for every package; findApp runs it for one package and takes
 * the first result. One instance is cached per application context, and each call queries the
 * package manager again, loading every icon each time.
 */
package com.ralrefen.openlauncher.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ralrefen.openlauncher.core.interfaces.IconProvider;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Lists the launchable apps from the package manager.
 */
public class AppManager {
    private static AppManager appManager;
    private final Context context;

    private AppManager(Context context) {
        this.context = context;
    }

    /**
     * Only the application context is stored, so an Activity passed in is not held; if the
     * application context differs from the cached one, a new instance replaces the old one.
     */
    public static AppManager getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (appManager == null || appManager.context != applicationContext) {
            appManager = new AppManager(applicationContext);
        }
        return appManager;
    }

    /**
     * Each launchable activity once, sorted by label.
     */
    public List<App> getApps() {
        return queryApps(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * The first launchable activity of the package (by label), or null.
     */
    public App findApp(String packageName) {
        // Without this check, setPackage(null) would remove the package filter and the query would
        // return the launchable activities of every app.
        if (packageName == null || packageName.isEmpty()) return null;
        List<App> apps = queryApps(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName));
        return apps.isEmpty() ? null : apps.get(0);
    }

    private List<App> queryApps(Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<App> apps = new ArrayList<>();
        HashSet<String> components = new HashSet<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            App app = new App(packageManager, info);
            // HashSet.add returns false for a key that has already been seen, so only the first
            // ResolveInfo for each package/class pair is kept.
            if (components.add(app.getPackageName() + "/" + app.getClassName())) {
                apps.add(app);
            }
        }
        // The default locale's Collator orders labels as people expect: plain String.compareTo
        // puts "Banana" before "apple" because 'B' (66) is less than 'a' (97), while the collator
        // puts "apple" first.
        final Collator collator = Collator.getInstance();
        Collections.sort(apps, new Comparator<App>() {
            @Override
            public int compare(App a, App b) {
                return collator.compare(a.getLabel(), b.getLabel());
            }
        });
        return apps;
    }

    public static class App implements com.ralrefen.openlauncher.core.interfaces.App {
        private final String label;
        private final String packageName;
        private final String className;
        private final IconProvider iconProvider;

        App(PackageManager packageManager, ResolveInfo info) {
            // The label and the icon are loaded once, here, so the getters do no further package
            // manager work.
            label = String.valueOf(info.loadLabel(packageManager));
            packageName = info.activityInfo.packageName;
            className = info.activityInfo.name;
            iconProvider = new IconProvider(info.loadIcon(packageManager));
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public String getPackageName() {
            return packageName;
        }

        public String getClassName() {
            return className;
        }

        @Override
        public Intent getIntent() {
            // Each call builds a new explicit intent that names this exact activity.
            return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(packageName, className));
        }

        @Override
        public IconProvider getIconProvider() {
            return iconProvider;
        }
    }
}
