/*
 * Lists the hidden apps followed by one trailing add tile, so the count is always the list size
 * plus one. Row positions below the list size bind an app's icon and label, and the position equal
 * to the size binds the add tile. Only the add tile reacts to taps, calling the listener's
 * onClickAdd. The list is held by the reference passed to the constructor, so callers change it
 * and then notify the adapter.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.core.interfaces.App;
import com.ralrefen.openlauncher.core.interfaces.IconDrawer;
import com.ralrefen.openlauncher.core.util.Definitions;
import com.ralrefen.openlauncher.util.AppSettings;
import com.launcher.ios13.ip11usa.R;

import java.util.ArrayList;

public class AdapterHideApps extends RecyclerView.Adapter<AdapterHideApps.AppSearchViewHolder> {
    private Context context;
    /**
     * Held by reference from the caller; its size also marks the add tile's position.
     */
    private ArrayList<App> appList;
    private AdapterHideAppsListener adapterHideAppsListener;

    public AdapterHideApps(Context context, ArrayList<App> appList, AdapterHideAppsListener adapterHideAppsListener) {
        this.appList = appList;
        this.context = context;
        this.adapterHideAppsListener = adapterHideAppsListener;
    }

    @Override
    public AppSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_bar_new_activity_item, null);
        return new AppSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppSearchViewHolder holder, int pos) {
        // Example: with 3 apps, positions 0 to 2 show apps and position 3 shows the add tile.
        if (pos < appList.size()) {
            App app = appList.get(pos);
            // The package at index 8 of packageNameDefaultApps always gets a fixed clock drawable,
            // picked by isIOS, instead of its provider's icon.
            if (app.getPackageName().equals(Definitions.packageNameDefaultApps.get(8))) {
                if (com.ralrefen.openlauncher.App.get().isIOS()) {
                    holder.ivIcon.setImageResource(R.drawable.ic_ios_clock_kim);
                } else {
                    holder.ivIcon.setImageResource(R.drawable.ic_android_clock_kim);
                }
            } else {
                // The icon arrives through ImageViewIconDrawer, which writes it straight into this
                // row's ImageView.
                app.getIconProvider().loadIconIntoIconDrawer(new ImageViewIconDrawer(holder.ivIcon), -1, 0);
            }
            holder.tvLabel.setText(app.getLabel());
        } else {
            holder.ivIcon.setImageResource(R.drawable.ic_add_box_black_48dp);
            holder.tvLabel.setText(context.getString(R.string.settings_hide_apps_add));
        }
    }

    @Override
    public int getItemCount() {
        return appList.size() + 1;
    }

    /**
     * Adapts the IconDrawer callbacks to one ImageView; the cleared callback does nothing, so the
     * last icon stays shown.
     */
    class ImageViewIconDrawer implements IconDrawer {
        private ImageView ivIcon;

        ImageViewIconDrawer(ImageView ivIcon) {
            this.ivIcon = ivIcon;
        }

        @Override
        public void onIconAvailable(Drawable icon, int bestSize) {
            ivIcon.setImageDrawable(icon);
        }

        @Override
        public void onIconCleared(Drawable icon, int bestSize) {

        }
    }

    class AppSearchViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivIcon;
        public TextView tvLabel;

        public AppSearchViewHolder(View v) {
            super(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on app rows do nothing; a pending position of -1 never equals the size,
                    // so it is ignored too.
                    if (getAdapterPosition() == appList.size()) {
                        if (adapterHideAppsListener != null) {
                            adapterHideAppsListener.onClickAdd();
                        }
                    }
                }
            });
            ivIcon = v.findViewById(R.id.search_bar_new_activity_item_ivIcon);
            tvLabel = v.findViewById(R.id.tvLabel);
            // The label colour is fixed to black here and does not follow the wallpaper setting.
            tvLabel.setTextColor(Color.BLACK);
            // Resizes the icon to the icon-size setting; if the parent is not a RelativeLayout the
            // cast throws and the XML size stays.
            try {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
                layoutParams.width = AppSettings.get().getIconSize();
                layoutParams.height = AppSettings.get().getIconSize();
                ivIcon.setLayoutParams(layoutParams);
            } catch (Exception e) {
            }

        }
    }

}
