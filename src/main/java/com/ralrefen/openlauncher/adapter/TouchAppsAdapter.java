/*
 * RecyclerView adapter that lists App entries from a list supplied by the caller. Each row shows
 * the app's label and an icon that its IconProvider draws. Tapping a row passes that App to the
 * listener given to the constructor, if one was given.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.core.interfaces.IconProvider;
import com.ralrefen.openlauncher.util.AppManager.App;
import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

import java.util.ArrayList;

public class TouchAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<App> listApps;
    private Context context;
    private TouchAppsAdapterListener touchAppsAdapterListener;

    public TouchAppsAdapter(Context context, TouchAppsAdapterListener touchAppsAdapterListener, ArrayList<App> listApps) {
        // The next assignments replace this empty list with the caller's list. The adapter
        // therefore reads the caller's list directly, and a null list makes getItemCount throw.
        this.listApps = new ArrayList<>();
        this.context = context;
        this.listApps = listApps;
        this.touchAppsAdapterListener = touchAppsAdapterListener;
    }

    @Override
    public int getItemCount() {
        return listApps.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.touch_choose_app_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        App item = listApps.get(position);
        viewHolder.tvLabel.setText(item.getLabel());
        // When an app has no IconProvider, no icon load starts for its row.
        if (item.getIconProvider() != null) {
            item.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView,-1,viewHolder.ivIcon, null);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.touch_choose_app_item_ivIcon)
        ImageView ivIcon;

        @BindView(R.id.touch_choose_app_item_tvLabel)
        TextViewExt tvLabel;

        private ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored when there is no listener, or when the position is -1 or
                    // past the end of a list that shrank.
                    if (touchAppsAdapterListener != null && listApps.size() > getAdapterPosition() && getAdapterPosition() >= 0) {
                        App currentApp = listApps.get(getAdapterPosition());
                        touchAppsAdapterListener.onClick(currentApp);
                    }
                }
            });
            ButterKnife.bind(this, itemView);
        }
    }
}
