/*
 * RecyclerView adapter that shows contacts from a list that callers fill through getContactList.
 * It shows at most 8 rows, or at most 16 after changeShowMore switches to the expanded state. Each
 * row shows the contact's name and a circular thumbnail that Glide loads. If that load fails, the
 * row shows the name's first letter instead. Tapping a row opens the contact's person URI with
 * ACTION_VIEW when some activity can handle it, and then notifies the optional listener. Both icon
 * views are sized to the icon size from AppSettings.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.model.ContactItem;
import com.ralrefen.openlauncher.util.AppSettings;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

import java.util.ArrayList;

public class SlideMenuContacts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getContactList returns this same list, so edits made by callers reach the screen only after
     * a notify call or a changeShowMore toggle.
     */
    private ArrayList<ContactItem> contactList;
    private Context context;
    private SlideMenuContactsListener slideMenuContactsListener;
    /**
     * false caps the rows at 8, and true caps them at 16.
     */
    private boolean isShowMore = false;

    public SlideMenuContacts(Context context) {
        this.context = context;
        contactList = new ArrayList<>();
    }

    /**
     * Flips the cap and rebinds every row. It returns the new state, where true means the 16-row
     * cap.
     */
    public boolean changeShowMore() {
        isShowMore = !isShowMore;
        notifyDataSetChanged();
        return isShowMore;
    }

    public ArrayList<ContactItem> getContactList() {
        return contactList;
    }

    public void setSlideMenuContactsListener(SlideMenuContactsListener slideMenuContactsListener) {
        this.slideMenuContactsListener = slideMenuContactsListener;
    }

    /**
     * Returns the smaller of the list size and the cap. For example, 20 contacts give 8 rows, or
     * 16 when expanded, while 5 contacts give 5 rows either way.
     */
    @Override
    public int getItemCount() {
        if (isShowMore) {
            return contactList.size() < 16 ? contactList.size() : 16;
        } else {
            return contactList.size() < 8 ? contactList.size() : 8;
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
        final ViewHolder viewHolder = (ViewHolder) holder;
        // position is always below getItemCount, which never exceeds the list size, so this get
        // cannot go out of range.
        final ContactItem contactItem = contactList.get(position);

        viewHolder.tvLabel.setText(contactItem.getName());

        // The icon arrives asynchronously into a recycled holder, so the load for the row's
        // previous contact is cancelled first.
        Glide.with(context).clear(viewHolder.target);
        // The returned target is stored on the holder so the next bind of this row can clear it.
        // The placeholder person icon is shown while loading starts.
        viewHolder.target = Glide.with(context).load(contactItem.getUriThumbnail()).apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_person_white_48dp)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                viewHolder.ivIcon.setImageDrawable(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Hides any first-letter fallback that a failed load for this row's earlier
                // contact left visible.
                viewHolder.tvIcon.setVisibility(View.GONE);
                viewHolder.ivIcon.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                viewHolder.tvIcon.setVisibility(View.VISIBLE);
                try {
                    // An empty or null name throws here; the catch clears the letter left by the
                    // row's previous contact.
                    viewHolder.tvIcon.setText(contactItem.getName().substring(0, 1));
                } catch (Exception e) {
                    viewHolder.tvIcon.setText("");
                }


                // With the image cleared, only the letter shows in the icon slot.
                viewHolder.ivIcon.setImageDrawable(null);
            }
        });

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.suggestion_item_ivIcon)
        ImageView ivIcon;

        @BindView(R.id.suggestion_item_tvIcon)
        TextViewExt tvIcon;

        @BindView(R.id.suggestion_item_tvLabel)
        TextView tvLabel;

        /**
         * The Glide target of this row's latest request. It is null until the first bind and is
         * cleared before every new load.
         */
        SimpleTarget<Drawable> target;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is -1 while the row is being removed or not yet laid out.
                    // The size check also covers a list that shrank after binding.
                    if (getAdapterPosition() >= 0 && contactList.size() > getAdapterPosition()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, contactList.get(getAdapterPosition()).getUriPerson());
                        // resolveActivity returns null when no app handles the URI, and
                        // startActivity would throw ActivityNotFoundException in that case.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    }

                    // The listener runs after every tap, even when no activity was started or the
                    // position was invalid.
                    if (slideMenuContactsListener != null) {
                        slideMenuContactsListener.onClick();
                    }
                }
            });
            // Binding has to come before the sizing code below, which reads ivIcon and tvIcon.
            ButterKnife.bind(this, itemView);

            // Gives both icon views square sides of the configured icon size. Any failure, such as
            // parent params that are not RelativeLayout params, keeps the sizes from the layout
            // file.
            try {

                RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
                llp.width = AppSettings.get().getIconSize();
                llp.height = AppSettings.get().getIconSize();
                ivIcon.setLayoutParams(llp);

                RelativeLayout.LayoutParams llp2 = (RelativeLayout.LayoutParams) tvIcon.getLayoutParams();
                llp2.width = AppSettings.get().getIconSize();
                llp2.height = AppSettings.get().getIconSize();
                tvIcon.setLayoutParams(llp2);
            } catch (Exception e) {

            }


        }
    }


}
