package com.ralrefen.openlauncher.core.manager;

import com.ralrefen.openlauncher.util.AppSettings;

/**
 * The core's way to the app's settings: the same AppSettings object as AppSettings.get(), or
 * null before the App exists.
 */
public class Setup {

    public static AppSettings appSettings() {
        return AppSettings.get();
    }
}
