/*
 * Shows items as swipeable pages, each a four-by-five CellContainer. setItems drops the old pages,
 * builds new ones holding up to twenty item views each, and notifies the pager adapter. The
 * adapter serves pages straight from the shared pages list and uses each page view as its own key
 * object.
 */
package com.ralrefen.openlauncher.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralrefen.openlauncher.core.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The desktop: pages of app cells, one cell per item.
 */
public class Desktop extends SmoothViewPager {
    public static final int COLUMNS = 4;
    public static final int ROWS = 5;

    private final List<CellContainer> pages = new ArrayList<>();

    public Desktop(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getItemPosition returns POSITION_NONE so that notifyDataSetChanged removes every shown
        // page and requests them again, which picks up the rebuilt list.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        });
    }

    /**
     * This is the live list the adapter reads, not a copy.
     */
    public List<CellContainer> getPages() {
        return pages;
    }

    /**
     * Lays the items out over as many pages as they need.
     */
    public void setItems(List<Item> items) {
        pages.clear();
        CellContainer page = null;
        for (Item item : items) {
            // A new page starts once the current one holds 20 views. For example, 45 items give
            // pages of 20, 20 and 5, and an empty list gives no pages.
            if (page == null || page.getChildCount() == COLUMNS * ROWS) {
                page = new CellContainer(getContext());
                page.setGridSize(COLUMNS, ROWS);
                pages.add(page);
            }
            page.addView(AppItemView.newInstance(getContext(), item));
        }
        getAdapter().notifyDataSetChanged();
    }
}
