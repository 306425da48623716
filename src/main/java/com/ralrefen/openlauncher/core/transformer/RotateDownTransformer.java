package com.ralrefen.openlauncher.core.transformer;

import android.view.View;

import com.ralrefen.openlauncher.core.widget.SmoothViewPager;

/**
 * Pages swing around a point at their bottom centre, 15 degrees per page away from the middle.
 */
public class RotateDownTransformer implements SmoothViewPager.PageTransformer {
    private static final float ROT_MOD = -15f;

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight());
        page.setRotation(ROT_MOD * position);
    }
}
