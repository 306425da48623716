/*
 * Maps one flat row index onto three sources. Index 0 is the header, the next listNew.size()
 * indexes are single notifications, and the rest are groups from listOld, each shown as its first
 * notification with a count. notifyData should follow any refill of the lists, so that each part
 * and each group is ordered newest first before the redraw. onItemDismiss removes a row from its
 * backing list before notifying RecyclerView, then cancels the matching notifications through
 * NotificationServiceCustom.myService.
 */
package com.ralrefen.openlauncher.adapter;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huyanh.base.utils.Log;
import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.model.SbnExt;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * The notification center's list: a header row at position 0 (its settings tap goes to
 * onClickSettings), then the recent notifications of listNew one by one, then one row per app
 * group of listOld. The lists are the notification center's own and are changed there in place.
 * A swipe (SimpleItemTouchHelperCallback) removes a row and cancels its notifications.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types from getItemViewType. TYPE_ITEM and TYPE_GROUP share the same row layout and
     * holder; they differ only in what onBindViewHolder passes in.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_GROUP = 2;

    private Context context;
    /**
     * Held by reference, not copied, so changes the owner makes show up on the next notify.
     */
    private ArrayList<StatusBarNotification> listNew;
    private ArrayList<SbnExt> listOld;
    private NotificationAdapterListener notificationAdapterListener;

    public NotificationAdapter(Context context, ArrayList<StatusBarNotification> listNew, ArrayList<SbnExt> listOld, NotificationAdapterListener notificationAdapterListener) {
        this.context = context;
        this.listNew = listNew;
        this.listOld = listOld;
        this.notificationAdapterListener = notificationAdapterListener;
    }

    /**
     * Redraws the whole list after the lists were rebuilt, newest first in each part and within
     * each group. With scrollTop the list goes back to its first row.
     */
    public void notifyData(boolean scrollTop) {
        // The arguments are swapped so that larger post times sort first; Long.compare avoids the
        // overflow that a subtraction cast to int could cause.
        Comparator<StatusBarNotification> newestFirst = new Comparator<StatusBarNotification>() {
            @Override
            public int compare(StatusBarNotification a, StatusBarNotification b) {
                return Long.compare(b.getPostTime(), a.getPostTime());
            }
        };
        Collections.sort(listNew, newestFirst);
        // Each group's list is sorted before the groups themselves, so element 0, which binding
        // shows, is the group's newest notification.
        for (SbnExt sbnExt : listOld) {
            Collections.sort(sbnExt.getList(), newestFirst);
        }
        Collections.sort(listOld, new Comparator<SbnExt>() {
            @Override
            public int compare(SbnExt a, SbnExt b) {
                return Long.compare(b.getPostTime(), a.getPostTime());
            }
        });
        notifyDataSetChanged();
        if (scrollTop && notificationAdapterListener != null) {
            notificationAdapterListener.scrollToPosition(0);
        }
    }

    /**
     * Called by SimpleItemTouchHelperCallback when a row has been swiped away: the row goes and
     * its notifications (all of a group's) are cancelled.
     */
    public void onItemDismiss(int position) {
        // Position 0 is the header and cannot be dismissed; indexes past the end are ignored too.
        if (position <= 0 || position >= getItemCount()) return;
        // Example with listNew of 3 and listOld of 2: positions 1 to 3 map to listNew 0 to 2, and
        // positions 4 and 5 map to listOld 0 and 1.
        if (position - 1 < listNew.size()) {
            StatusBarNotification sbn = listNew.remove(position - 1);
            // The list shrinks first, so getItemCount already matches when RecyclerView is told of
            // the removal; cancelling comes after, so a failure there cannot bring the row back.
            notifyItemRemoved(position);
            cancel(sbn);
        } else {
            SbnExt sbnExt = listOld.remove(position - 1 - listNew.size());
            notifyItemRemoved(position);
            // Loops over a copy, so changes to the group's list during the loop cannot disturb it.
            // Every notification of the group is cancelled, not just the one shown.
            for (StatusBarNotification sbn : new ArrayList<>(sbnExt.getList())) {
                cancel(sbn);
            }
        }
    }

    /**
     * API 21 and up cancel by key; older versions cancel by package, tag and id. Any exception,
     * including one from an unset service reference, is logged and swallowed.
     */
    private void cancel(StatusBarNotification sbn) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                NotificationServiceCustom.myService.cancelNotification(sbn.getKey());
            else
                NotificationServiceCustom.myService.cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
        } catch (Exception e) {
            Log.e("error cancel notification", e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_HEADER;
        if (position - 1 < listNew.size()) return TYPE_ITEM;
        return TYPE_GROUP;
    }

    @Override
    public int getItemCount() {
        // One header row plus every single notification and every group; with both lists empty,
        // only the header shows.
        return 1 + listNew.size() + listOld.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.view_notification_center_header, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.view_notification_center_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header has nothing to bind; its listener was set once in its constructor.
        if (holder instanceof HeaderHolder) return;
        final StatusBarNotification sbn;
        int count = 1;
        if (position - 1 < listNew.size()) {
            sbn = listNew.get(position - 1);
        } else {
            SbnExt sbnExt = listOld.get(position - 1 - listNew.size());
            sbn = sbnExt.getList().get(0);
            // A group row shows element 0 and passes the group size, so the row can show how many
            // more it holds.
            count = sbnExt.getList().size();
        }
        ((ItemHolder) holder).bind(sbn, count);
        // Set on every bind because the captured sbn changes when the holder is reused; tapping a
        // group reports only its shown notification.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notificationAdapterListener != null) {
                    notificationAdapterListener.onClickNotification(sbn);
                }
            }
        });
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.view_notification_center_header_tvSettings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (notificationAdapterListener != null) {
                        notificationAdapterListener.onClickSettings();
                    }
                }
            });
        }
    }

    /**
     * One notification row (layout view_notification_center_item): app icon and name, time, title,
     * text, and for a group how many more it holds. The lock screen shows its rows with it too.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvApp;
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvText;
        private TextView tvMore;

        public ItemHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.view_notification_center_item_ivIcon);
            tvApp = itemView.findViewById(R.id.view_notification_center_item_tvApp);
            tvTime = itemView.findViewById(R.id.view_notification_center_item_tvTime);
            tvTitle = itemView.findViewById(R.id.view_notification_center_item_tvTitle);
            tvText = itemView.findViewById(R.id.view_notification_center_item_tvText);
            tvMore = itemView.findViewById(R.id.view_notification_center_item_tvMore);
        }

        public void bind(StatusBarNotification sbn, int count) {
            Context context = itemView.getContext();
            PackageManager pm = context.getPackageManager();
            try {
                // A package that can't be looked up, for example one uninstalled since posting,
                // falls back to its package name and a bundled icon.
                ApplicationInfo info = pm.getApplicationInfo(sbn.getPackageName(), 0);
                tvApp.setText(pm.getApplicationLabel(info));
                ivIcon.setImageDrawable(pm.getApplicationIcon(info));
            } catch (Exception e) {
                tvApp.setText(sbn.getPackageName());
                ivIcon.setImageResource(R.drawable.nc_ic_app);
            }
            Bundle extras = sbn.getNotification().extras;
            // Falls back to the expanded-style title and text when the plain ones are missing or
            // empty; a view with nothing to show is hidden.
            CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            if (TextUtils.isEmpty(title)) title = extras.getCharSequence(Notification.EXTRA_TITLE_BIG);
            CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
            if (TextUtils.isEmpty(text)) text = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
            tvTitle.setText(title);
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            tvText.setText(text);
            tvText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            tvTime.setText(timeText(context, sbn.getPostTime()));
            // count - 1 because the shown notification is one of the group: a group of 4 reads as
            // 3 more.
            if (count > 1) {
                tvMore.setText(context.getString(R.string.nc_more, count - 1));
                tvMore.setVisibility(View.VISIBLE);
            } else {
                tvMore.setVisibility(View.GONE);
            }
        }

        /**
         * "now" within the first minute, minutes ago within the hour, else the clock time.
         */
        private static String timeText(Context context, long postTime) {
            // Integer division truncates: 59 seconds gives 0, and 90 or 119 seconds both give 1. A
            // future post time gives a negative value, which takes the first branch.
            long minutes = (System.currentTimeMillis() - postTime) / 60000;
            if (minutes < 1) return context.getString(R.string.nc_time_now);
            if (minutes < 60) return context.getString(R.string.nc_time_minutes, minutes);
            // getTimeFormat follows the device's 12 or 24 hour setting.
            return android.text.format.DateFormat.getTimeFormat(context).format(new Date(postTime));
        }
    }
}
