package com.ralrefen.openlauncher.core.transformer;

import com.ralrefen.openlauncher.core.widget.SmoothViewPager;

/**
 * A page-transition effect for the desktop pager and the name it is listed under.
 */
public class TransformerItem {
    private final int name;
    private final SmoothViewPager.PageTransformer transformer;

    public TransformerItem(int name, SmoothViewPager.PageTransformer transformer) {
        this.name = name;
        this.transformer = transformer;
    }

    /**
     * String resource id of the effect's name.
     */
    public int getName() {
        return name;
    }

    public SmoothViewPager.PageTransformer getTransformer() {
        return transformer;
    }
}
