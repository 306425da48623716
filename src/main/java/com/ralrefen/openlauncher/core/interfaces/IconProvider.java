package com.ralrefen.openlauncher.core.interfaces;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Holds an app's icon and puts it into an ImageView or an IconDrawer.
 */
public class IconProvider {

    public enum IconTargetType {
        ImageView, IconDrawer
    }

    private final Drawable drawable;

    public IconProvider(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * Loads the icon into the target; a forceSize above 0 also sizes an ImageView to it (px).
     */
    public void loadIcon(IconTargetType type, int forceSize, Object target, Object... args) {
        if (type == IconTargetType.ImageView && target instanceof ImageView) {
            ImageView imageView = (ImageView) target;
            imageView.setImageDrawable(drawable);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (forceSize > 0 && layoutParams != null) {
                layoutParams.width = forceSize;
                layoutParams.height = forceSize;
                imageView.setLayoutParams(layoutParams);
            }
        } else if (type == IconTargetType.IconDrawer && target instanceof IconDrawer) {
            loadIconIntoIconDrawer((IconDrawer) target, forceSize, 0);
        }
    }

    public void loadIconIntoIconDrawer(IconDrawer iconDrawer, int forceSize, int index) {
        iconDrawer.onIconAvailable(drawable, forceSize);
    }
}
