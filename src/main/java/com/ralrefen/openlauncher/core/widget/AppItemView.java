/*
 * Builds app cells by inflating a layout whose root is this class, then filling its icon, label
 * and badge from an Item stored as the view's tag. getItem reads that tag back, and updateBadge
 * looks up the item's package in App's notification map. changeLabelColor and updateBadge are
 * public, so they can be run again without rebuilding the cell. A tap goes through Tool.startApp,
 * which keeps the app-lock check and the recent list in play.
 */
package com.ralrefen.openlauncher.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.core.interfaces.IconProvider;
import com.ralrefen.openlauncher.core.model.Item;
import com.ralrefen.openlauncher.core.util.Tool;
import com.ralrefen.openlauncher.util.AppSettings;

/**
 * An app cell: icon, label and notification count; a tap starts the app. Its tag is its Item.
 */
public class AppItemView extends LinearLayout {
    private ImageView ivIcon;
    private TextView tvLabel;
    private TextView tvBadge;

    public AppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static AppItemView newInstance(Context context, final Item item) {
        // The cast holds only because the layout's root element is AppItemView; the child fields
        // are set here because the constructor looks nothing up.
        final AppItemView view = (AppItemView) LayoutInflater.from(context).inflate(R.layout.view_app_item, null);
        view.ivIcon = view.findViewById(R.id.ivIcon);
        view.tvLabel = view.findViewById(R.id.tvLabel);
        view.tvBadge = view.findViewById(R.id.tvBadge);
        view.setTag(item);
        view.tvLabel.setText(item.getLabel());
        if (item.getIconProvider() != null) {
            // The icon size from settings is forced onto the ImageView when it is above zero.
            item.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, AppSettings.get().getIconSize(), view.ivIcon, null);
        }
        view.changeLabelColor();
        view.updateBadge();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tool.startApp(v.getContext(), item.getIntent());
            }
        });
        return view;
    }

    public Item getItem() {
        return (Item) getTag();
    }

    public void changeLabelColor() {
        // White on a dark wallpaper and black otherwise, so the label stays readable.
        tvLabel.setTextColor(AppSettings.get().isDarkWallpaper() ? Color.WHITE : Color.BLACK);
    }

    /**
     * Shows the app's count of active notifications, or nothing.
     */
    public void updateBadge() {
        // A package with no entry gives null and hides the badge, as does a count of 0.
        Integer count = App.get().hashMapNotification.get(getItem().getPackageName());
        if (count != null && count > 0) {
            tvBadge.setText(String.valueOf(count));
            tvBadge.setVisibility(VISIBLE);
        } else {
            tvBadge.setVisibility(GONE);
        }
    }
}
