/*
 * Shrinks and fades each page according to its distance from the centre, holding it at no less
 * than 85 % scale and 50 % opacity, and hides pages more than one page away. A sideways shift
 * pulls scaled pages back toward the middle.
 */
package com.ralrefen.openlauncher.core.transformer;

import android.view.View;

import com.ralrefen.openlauncher.core.widget.SmoothViewPager;

/**
 * Pages shrink to 85 % and fade to half while they are between two positions.
 */
public class ZoomOutPageTransformer implements SmoothViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else {
            // Example: at position 0.1 the factor is max(0.85, 0.9) = 0.9; from 0.15 outward it
            // stays at 0.85.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                // Moves the shrunken page back toward the centre by its horizontal margin, less
                // half the vertical one.
                page.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                page.setTranslationX(-horzMargin + vertMargin / 2);
            }
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            // Maps scale 0.85..1 onto alpha 0.5..1; at scale 0.9 this gives 0.5 + 0.05 / 0.15 ×
            // 0.5 ≈ 0.667.
            page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}
