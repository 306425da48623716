package com.ralrefen.openlauncher.core.interfaces;

import android.content.Intent;

/**
 * An installed app that can be launched.
 */
public interface App {
    String getPackageName();

    String getLabel();

    Intent getIntent();

    IconProvider getIconProvider();
}
