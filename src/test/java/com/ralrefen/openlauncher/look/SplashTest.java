/*
 * Walks the three-page splash pager. Each page's image is rendered to a bitmap, and its centre
 * pixel must match the colour expected for that page. The Next view advances one page per tap. No
 * activity is started until Next is tapped on the last page, which opens the theme picker and
 * finishes the splash.
 */
package com.ralrefen.openlauncher.look;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.activity.SelectThemeActivity;
import com.ralrefen.openlauncher.activity.SplashActivity;
import com.ralrefen.openlauncher.fragment.SplashFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes drawing onto a Canvas produce real pixels, which the colour checks
 * read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest {

    /**
     * Returns the first fragment of the given class whose int argument under key equals value, and
     * throws AssertionError when none matches.
     */
    private static Fragment page(FragmentActivity activity, Class<?> type, String key, int value) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getArguments().getInt(key) == value) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + value);
    }

    /** Centre pixel of what the page's image view shows, once Glide has delivered it. */
    private static int shownColour(SplashFragment fragment) throws InterruptedException {
        ImageView iv = fragment.getView().findViewById(R.id.activity_splash_item_ivPreview);
        // Polls at most 500 times, idling the main looper and sleeping 10 ms each time, so it
        // waits about 5 seconds before the null check below fails.
        for (int i = 0; i < 500 && iv.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Drawable drawable = iv.getDrawable();
        assertNotNull(drawable);
        // The bitmap takes the drawable's intrinsic size, which must be positive or createBitmap
        // throws.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        // Only the centre pixel is compared, so a border or margin in the image does not affect
        // the result.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void splashPagesShowTheirDrawablesAndLeadIntoThemePicker() throws Exception {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        ViewPager vp = activity.findViewById(R.id.activity_splash_vp);
        assertEquals(3, vp.getAdapter().getCount());
        // The page is found by its idDrawable argument, and its centre pixel must be opaque and
        // equal to the colour given.
        assertEquals(0xFF8E24AA, shownColour((SplashFragment) page(activity, SplashFragment.class, "idDrawable", R.drawable.look_splash_page_1)));

        View next = activity.findViewById(R.id.activity_splash_tvNext);
        next.performClick();
        // The page change is applied only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, vp.getCurrentItem());
        assertEquals(0xFFF4511E, shownColour((SplashFragment) page(activity, SplashFragment.class, "idDrawable", R.drawable.look_splash_page_2)));
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, vp.getCurrentItem());
        assertEquals(0xFF00897B, shownColour((SplashFragment) page(activity, SplashFragment.class, "idDrawable", R.drawable.look_splash_page_3)));
        // On the last page nothing has been started yet, so only the final tap leaves the splash.
        assertNull(shadowOf(activity).getNextStartedActivity());

        next.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The third tap starts SelectThemeActivity and finishes the splash.
        assertEquals(SelectThemeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
