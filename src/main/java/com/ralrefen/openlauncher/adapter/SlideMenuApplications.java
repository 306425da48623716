/*
 * Holds one list of items that callers fill directly through getAppList, and a flag that only
 * changes how much of it is displayed. getItemCount clamps the visible count to the cap, and
 * onBindViewHolder reads the same list by position. A tap hands the item at that position to the
 * optional listener.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.core.interfaces.IconProvider;
import com.ralrefen.openlauncher.core.model.Item;
import com.ralrefen.openlauncher.util.AppSettings;
import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

import java.util.ArrayList;

/**
 * The app grid of the slide menu: suggestions or search results. Shows at most 8 apps, or 16 once
 * expanded; the list is filled by callers through getAppList().
 */
public class SlideMenuApplications extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The one list this adapter owns; it is created once and never replaced, so references from
     * getAppList stay valid.
     */
    private ArrayList<Item> appList;
    private SlideMenuApplicationsListener slideMenuApplicationsListener;
    /**
     * False at start, so the grid begins at the smaller cap.
     */
    private boolean isShowMore = false;

    public SlideMenuApplications(Context context) {
        appList = new ArrayList<>();
    }

    /**
     * Flips between the 8-item and 16-item cap and redraws; returns the new state.
     */
    public boolean changeShowMore() {
        isShowMore = !isShowMore;
        notifyDataSetChanged();
        return isShowMore;
    }

    /**
     * The live list, not a copy; callers that change it call notifyDataSetChanged themselves.
     */
    public ArrayList<Item> getAppList() {
        return appList;
    }

    public void setSlideMenuApplicationsListener(SlideMenuApplicationsListener slideMenuApplicationsListener) {
        this.slideMenuApplicationsListener = slideMenuApplicationsListener;
    }

    @Override
    public int getItemCount() {
        if (isShowMore) {
            // The smaller of the list size and the cap: 10 items show 8 collapsed and all 10
            // expanded; 20 items show 16 expanded.
            return appList.size() < 16 ? appList.size() : 16;
        } else {
            return appList.size() < 8 ? appList.size() : 8;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_slide_menu_suggestion_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // position is below getItemCount, which never exceeds the list size, so this read stays in
        // range.
        Item item = appList.get(position);
        viewHolder.tvLabel.setText(item.getLabel());
        // The text icon view is hidden on every bind; only the image icon is used here.
        viewHolder.tvIcon.setVisibility(View.GONE);
        if (item.getIconProvider() != null) {
            item.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, AppSettings.get().getIconSize(), viewHolder.ivIcon, null);
        } else {
            // Cleared so that a reused holder does not keep the previous item's icon.
            viewHolder.ivIcon.setImageDrawable(null);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextViewExt tvIcon;
        TextView tvLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.suggestion_item_ivIcon);
            tvIcon = itemView.findViewById(R.id.suggestion_item_tvIcon);
            tvLabel = itemView.findViewById(R.id.suggestion_item_tvLabel);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rechecked at tap time because the holder may be unbound (position -1), or
                    // the list may have shrunk since binding.
                    if (getAdapterPosition() >= 0 && appList.size() > getAdapterPosition()) {
                        if (slideMenuApplicationsListener != null) {
                            slideMenuApplicationsListener.onClick(appList.get(getAdapterPosition()));
                        }
                    }
                }
            });
            // Sized like the contact icons of the same grid.
            try {
                // The cast assumes the icon sits in a RelativeLayout; if it fails, the exception
                // is swallowed and the layout's own size is kept.
                RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
                llp.width = AppSettings.get().getIconSize();
                llp.height = AppSettings.get().getIconSize();
                ivIcon.setLayoutParams(llp);
            } catch (Exception e) {
            }
        }
    }
}
