/*
 * Shows app search results as rows of icon and label, capped at 8 rows or at 16 when expanded.
 * Items enter only through the live list returned by getAppList, which callers fill before
 * notifying the adapter. Tapping a row starts the item's intent, asks the listener to hide search
 * and logs an event. Long-pressing first tells the listener a menu is opening, then shows a popup
 * whose every action also hides search. Icon size is applied once when a holder is created, while
 * label colour follows the wallpaper setting on every bind.
 */
package com.ralrefen.openlauncher.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.core.interfaces.IconProvider;
import com.ralrefen.openlauncher.core.model.Item;
import com.ralrefen.openlauncher.core.util.Definitions;
import com.ralrefen.openlauncher.core.util.PopupWindowExt;
import com.ralrefen.openlauncher.core.util.Tool;
import com.ralrefen.openlauncher.util.AppSettings;
import com.huyanh.base.BaseApplication;
import com.launcher.ios13.ip11usa.R;

import java.util.ArrayList;

public class AdapterAppSearch extends RecyclerView.Adapter<AdapterAppSearch.AppSearchViewHolder> {

    /**
     * Chooses between the two row caps in getItemCount and is flipped by changeShowMore.
     */
    public boolean isShowMore = false;
    private Home activity;
    /**
     * Shared with callers through getAppList; click handlers index it by adapter position, so they
     * check bounds in case the list changed before the next layout.
     */
    private ArrayList<Item> appList = new ArrayList<>();
    private AdapterAppSearchListener adapterAppSearchListener;

    public AdapterAppSearch(Home activity, AdapterAppSearchListener adapterAppSearchListener) {
        this.activity = activity;
        this.adapterAppSearchListener = adapterAppSearchListener;
    }

    /**
     * Flips the cap and rebinds every row so the visible count updates at once, then returns the
     * new state.
     */
    public boolean changeShowMore() {
        isShowMore = !isShowMore;
        notifyDataSetChanged();
        return isShowMore;
    }

    public ArrayList<Item> getAppList() {
        return appList;
    }

    @Override
    public int getItemCount() {
        // Example: 20 results show 8 rows collapsed and 16 expanded; 5 results show 5 either way.
        // Items past the cap are never bound.
        if (isShowMore) {
            return appList.size() < 16 ? appList.size() : 16;
        } else {
            return appList.size() < 8 ? appList.size() : 8;
        }
    }

    @Override
    public AppSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the root's layout params from the XML are not applied, so the holder
        // sets the icon size itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_bar_new_activity_item, null);
        return new AppSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppSearchViewHolder holder, int pos) {
        Item item = appList.get(pos);
        // The package at index 8 of packageNameDefaultApps always gets a fixed clock drawable,
        // picked by isIOS, instead of its provider's icon.
        if (item.getPackageName().equals(Definitions.packageNameDefaultApps.get(8))) {
            if (App.get().isIOS()) {
                holder.ivIcon.setImageResource(R.drawable.ic_ios_clock_kim);
            } else {
                holder.ivIcon.setImageResource(R.drawable.ic_android_clock_kim);
            }
        } else {
            // Without a provider nothing is loaded and the view keeps the drawable it already has.
            if (item.getIconProvider() != null)
                item.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, AppSettings.get().getIconSize(), holder.ivIcon, null);
        }

        // Set on every bind because holders are reused and the wallpaper setting can change
        // between binds.
        if (AppSettings.get().isDarkWallpaper()) {
            holder.tvLabel.setTextColor(Color.WHITE);
        } else {
            holder.tvLabel.setTextColor(Color.BLACK);

        }
        holder.tvLabel.setText(item.getLabel());
    }

    /**
     * Delegates to the static PopupWindowExt state, so it closes whichever popup a long press
     * opened.
     */
    public void closeMenu() {
        PopupWindowExt.closeMenu();
    }

    class AppSearchViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivIcon;
        public TextView tvLabel;

        public AppSearchViewHolder(View v) {
            super(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 while a layout is pending or after removal,
                    // and the list may have shrunk, so both bounds are checked before indexing.
                    if (appList.size() > getAdapterPosition() && getAdapterPosition() >= 0) {
                        Tool.startApp(activity, appList.get(getAdapterPosition()).getIntent());
                        if (adapterAppSearchListener != null) {
                            adapterAppSearchListener.onGoneSearch();
                        }
                        // Any failure here, including the cast of the application, is ignored; the
                        // app has already been started.
                        try {
                            ((BaseApplication) activity.getApplication()).putEvents("custom_events_icon_search_bar");
                        } catch (Exception e) {

                        }
                    }
                }
            });

            // Runs the same bounds check as the tap handler; the listener hears onShowMenu before
            // the popup appears.
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (appList.size() > getAdapterPosition() && getAdapterPosition() >= 0) {
                        if (adapterAppSearchListener != null) {
                            adapterAppSearchListener.onShowMenu();
                        }
                        // Each of the four popup callbacks below does the same thing, asking the
                        // listener to hide the search screen.
                        PopupWindowExt.showPopupWindow(activity, v, appList.get(getAdapterPosition()), new PopupWindowExt.PopupWindowExtListener() {
                            @Override
                            public void onClickLaunch() {
                                if (adapterAppSearchListener != null) {
                                    adapterAppSearchListener.onGoneSearch();
                                }
                            }

                            @Override
                            public void onClickEdit(Item item) {
                                if (adapterAppSearchListener != null) {
                                    adapterAppSearchListener.onGoneSearch();
                                }
                            }

                            @Override
                            public void onClickInfor() {
                                if (adapterAppSearchListener != null) {
                                    adapterAppSearchListener.onGoneSearch();
                                }
                            }

                            @Override
                            public void onClickUnistall() {
                                if (adapterAppSearchListener != null) {
                                    adapterAppSearchListener.onGoneSearch();
                                }
                            }
                        }, true);
                    }
                    // Consumed, so releasing the press does not also launch the app.
                    return true;
                }
            });
            ivIcon = v.findViewById(R.id.search_bar_new_activity_item_ivIcon);
            tvLabel = v.findViewById(R.id.tvLabel);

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
