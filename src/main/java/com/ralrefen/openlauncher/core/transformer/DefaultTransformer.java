package com.ralrefen.openlauncher.core.transformer;

import android.view.View;

import com.ralrefen.openlauncher.core.widget.SmoothViewPager;

/**
 * The plain slide: pages keep their place, size and opacity.
 */
public class DefaultTransformer implements SmoothViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
    }
}
