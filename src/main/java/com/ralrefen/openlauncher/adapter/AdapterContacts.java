/*
 * Shows contact search results, 3 rows collapsed or 6 expanded. Each row loads the contact's
 * thumbnail with Glide into a target kept on the holder, and falls back to the name's first letter
 * when the load fails. Tapping the row opens the contact's person URI, the call icon opens the
 * dialer and the sms icon opens messaging; each starts only if some activity resolves the intent.
 * The optional listener is told after every one of these taps, even when nothing was started. The
 * divider is hidden under the last visible row.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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

public class AdapterContacts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Picks between the two caps in getItemCount and is flipped by changeShowMore.
     */
    public boolean isShowMore = false;
    private Context context;
    /**
     * Live list handed out by getContactList; click handlers index it by adapter position and
     * check bounds first.
     */
    private ArrayList<ContactItem> contactList = new ArrayList<>();
    /**
     * Optional, set after construction; every use checks it for null.
     */
    private AdapterContactsListener adapterContactsListener;

    public AdapterContacts(Context context) {
        this.context = context;
    }

    public boolean changeShowMore() {
        isShowMore = !isShowMore;
        notifyDataSetChanged();
        return isShowMore;
    }

    public void setAdapterContactsListener(AdapterContactsListener adapterContactsListener) {
        this.adapterContactsListener = adapterContactsListener;
    }

    public ArrayList<ContactItem> getContactList() {
        return contactList;
    }

    @Override
    public int getItemCount() {
        if (isShowMore) {
            // Example: 10 contacts show 3 rows collapsed and 6 expanded; 2 contacts show 2 either
            // way.
            return contactList.size() < 6 ? contactList.size() : 6;
        } else {
            return contactList.size() < 3 ? contactList.size() : 3;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching keeps the row's XML layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_bar_new_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ContactItem contactItem = contactList.get(position);

        // The target is anonymous and holds this holder. If a recycled row binds again before an
        // earlier load ends, that earlier load is cancelled so it cannot write into the row.
        Glide.with(context).clear(viewHolder.target);
        viewHolder.target = Glide.with(context).load(contactItem.getUriThumbnail()).apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_person_white_48dp)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                // Shows the person placeholder from the request options while the image loads.
                viewHolder.ivThumbnail.setImageDrawable(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                viewHolder.ivThumbnail.setImageDrawable(resource);
                // A real picture was loaded, so the letter fallback is hidden.
                viewHolder.tvThumbnail.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Clears the image so the letter view shows through instead of an old picture.
                viewHolder.ivThumbnail.setImageDrawable(null);
                viewHolder.tvThumbnail.setVisibility(View.VISIBLE);
                try {
                    // substring(0, 1) throws on an empty name and a null name throws too. Both
                    // clear the letter view, so no old initial is left.
                    viewHolder.tvThumbnail.setText(contactItem.getName().substring(0, 1));
                } catch (Exception e) {
                    viewHolder.tvThumbnail.setText("");
                }

            }
        });
        // Text colours are reapplied on every bind because holders are reused and the wallpaper
        // setting can change.
        if (AppSettings.get().isDarkWallpaper()) {
            viewHolder.tvName.setTextColor(Color.WHITE);
            viewHolder.tvPhoneNumber.setTextColor(ContextCompat.getColor(context, com.huyanh.base.R.color.white70));
        } else {
            viewHolder.tvName.setTextColor(Color.BLACK);
            viewHolder.tvPhoneNumber.setTextColor(ContextCompat.getColor(context, com.huyanh.base.R.color.black70));
        }
        viewHolder.tvName.setText(contactItem.getName());
        viewHolder.tvPhoneNumber.setText(contactItem.getPhoneNumber());
        // Compared with the capped count, not the list size: with 10 contacts collapsed, row 2
        // hides its divider. changeShowMore rebinds every row, so the divider moves when the cap
        // changes.
        if (position == getItemCount() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);

        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_bar_new_contact_item_ivThumbnail)
        ImageView ivThumbnail;
        @BindView(R.id.search_bar_new_contact_item_tvThumbnail)
        TextViewExt tvThumbnail;
        @BindView(R.id.search_bar_new_contact_item_tvName)
        TextView tvName;
        @BindView(R.id.search_bar_new_contact_item_tvPhoneNumber)
        TextView tvPhoneNumber;
        @BindView(R.id.search_bar_new_contact_item_ivCall)
        ImageView ivCall;
        @BindView(R.id.search_bar_new_contact_item_ivSms)
        ImageView ivSms;
        @BindView(R.id.search_bar_new_contact_item_line)
        View line;

        /**
         * Last Glide target started for this row, kept so the next bind can cancel it; it stays
         * null until the first bind stores one.
         */
        SimpleTarget<Drawable> target;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is -1 while a layout is pending, and the list may have
                    // shrunk, so both bounds are checked before indexing.
                    if (getAdapterPosition() >= 0 && contactList.size() > getAdapterPosition()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, contactList.get(getAdapterPosition()).getUriPerson());
                        // resolveActivity returns null when no app handles the intent; the tap
                        // then does nothing instead of throwing ActivityNotFoundException.
                        if (intent.resolveActivity(context.getPackageManager()) != null)
                            context.startActivity(intent);
                    }
                    if (adapterContactsListener != null) {
                        adapterContactsListener.onClick();
                    }
                }
            });
            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() >= 0 && contactList.size() > getAdapterPosition()) {
                        // ACTION_DIAL only fills in the number in the dialer and places no call;
                        // fromParts encodes the number as the tel URI's scheme-specific part.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contactList.get(getAdapterPosition()).getPhoneNumber(), null));
                        if (intent.resolveActivity(context.getPackageManager()) != null)
                            context.startActivity(intent);
                    }
                    if (adapterContactsListener != null) {
                        adapterContactsListener.onClick();
                    }
                }
            });

            ivSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() >= 0 && contactList.size() > getAdapterPosition()) {
                        // An sms URI built the same way opens a messaging app addressed to the
                        // contact's number.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", contactList.get(getAdapterPosition()).getPhoneNumber(), null));
                        if (intent.resolveActivity(context.getPackageManager()) != null)
                            context.startActivity(intent);
                    }
                    if (adapterContactsListener != null) {
                        adapterContactsListener.onClick();
                    }
                }
            });
        }
    }

}
