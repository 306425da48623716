package com.ralrefen.openlauncher.core.transformer;

import android.view.View;

import com.ralrefen.openlauncher.core.widget.SmoothViewPager;

/**
 * Pages fold together and apart from their outer edge, like the bellows of an accordion.
 */
public class AccordionTransformer implements SmoothViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
