package com.ralrefen.openlauncher.core.transformer;

import android.view.View;

import com.ralrefen.openlauncher.core.widget.SmoothViewPager;

/**
 * Pages turn like the outer faces of a cube around their shared edge.
 */
public class CubeOutTransformer implements SmoothViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0f ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90f * position);
    }
}
