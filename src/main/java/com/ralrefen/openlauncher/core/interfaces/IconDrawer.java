package com.ralrefen.openlauncher.core.interfaces;

import android.graphics.drawable.Drawable;

/**
 * Receives an icon from an IconProvider.
 */
public interface IconDrawer {
    void onIconAvailable(Drawable icon, int bestSize);

    void onIconCleared(Drawable icon, int bestSize);
}
