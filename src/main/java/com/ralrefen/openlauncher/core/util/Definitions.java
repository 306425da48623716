package com.ralrefen.openlauncher.core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fixed lists the launcher is built on.
 */
public class Definitions {

    /**
     * The default apps, in dock order; entry 8 is the clock, which gets its own icon.
     */
    public static final List<String> packageNameDefaultApps = new ArrayList<>(Arrays.asList(
            "com.android.dialer",
            "com.android.mms",
            "com.android.chrome",
            "com.android.camera2",
            "com.android.gallery3d",
            "com.android.contacts",
            "com.android.calendar",
            "com.android.settings",
            "com.android.deskclock"));
}
