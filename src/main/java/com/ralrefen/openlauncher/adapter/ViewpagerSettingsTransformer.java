/*
 * Supplies a fixed two-page PagerAdapter whose two views are inflated once in the constructor and
 * then reused. instantiateItem adds the stored view to the pager's container and returns that same
 * view as the page key, so isViewFromObject is an identity check and destroyItem only detaches it.
 * The getters return those same view objects, so callers can change a page directly.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.launcher.ios13.ip11usa.R;

/**
 * The two demo pages on which the transition effect is played. Both views exist from the start,
 * so they can be reset before the pager has laid them out.
 */
public class ViewpagerSettingsTransformer extends PagerAdapter {
    private View settingsTransformerDemo0;
    private View settingsTransformerDemo1;

    public ViewpagerSettingsTransformer(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the view can be added to whichever container the pager
        // passes to instantiateItem.
        settingsTransformerDemo0 = inflater.inflate(R.layout.look_settings_transformer_demo_1, null);
        settingsTransformerDemo1 = inflater.inflate(R.layout.look_settings_transformer_demo_2, null);
    }

    public View getSettingsTransformerDemo0() {
        return settingsTransformerDemo0;
    }

    public View getSettingsTransformerDemo1() {
        return settingsTransformerDemo1;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Any position other than 0 gets the second page; getCount keeps positions to 0 and 1.
        View view = position == 0 ? settingsTransformerDemo0 : settingsTransformerDemo1;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; it stays in its field and is added again the next time the pager
        // asks for this position.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
