// Stand-in for the in-house base library com.huyanh.base, which no registry serves: written for
// this project from what its callers use. A plain ad stand-in: it loads and shows no ad.
package com.huyanh.base.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The ad slot declared in layouts. loadAds() shows nothing, so the view stays empty.
 */
public class BannerNative extends FrameLayout {

    public BannerNative(Context context) {
        super(context);
    }

    public BannerNative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerNative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadAds() {
    }
}
