package com.ralrefen.openlauncher.core.transformer;

import android.view.View;

import com.ralrefen.openlauncher.core.widget.SmoothViewPager;

/**
 * The leaving page slides away as usual; the coming page waits in place behind it, fading in and
 * growing from 75 %.
 */
public class DepthPageTransformer implements SmoothViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1) {
            page.setAlpha(1 - position);
            // Cancels the pager's own slide, so the page stays where it is
            page.setTranslationX(page.getWidth() * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            page.setAlpha(0f);
        }
    }
}
