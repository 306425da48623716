/*
 * Each row is one entry of Definitions.listTransformer, and the row's position is also the value
 * stored as the desktop effect, so list order and saved setting must stay in step. Binding
 * compares the saved index with the position. A tap writes the new index, redraws every row so the
 * check moves, and then passes the entry's transformer to the optional listener.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.core.transformer.TransformerItem;
import com.ralrefen.openlauncher.core.util.Definitions;
import com.ralrefen.openlauncher.util.AppSettings;
import com.launcher.ios13.ip11usa.R;

/**
 * Lists the desktop's page-transition effects, the current one checked. A tap saves the effect
 * as the desktop effect and hands its transformer to the listener for the demo.
 */
public class AdapterSettingsTransformer extends RecyclerView.Adapter<AdapterSettingsTransformer.ViewHolder> {
    private Context context;
    private AdapterSettingsTransformerListener adapterSettingsTransformerListener;

    public AdapterSettingsTransformer(Context context, AdapterSettingsTransformerListener adapterSettingsTransformerListener) {
        this.context = context;
        this.adapterSettingsTransformerListener = adapterSettingsTransformerListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.look_settings_transformer_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(Definitions.listTransformer[position].getName());
        // INVISIBLE rather than GONE keeps the check's space, so the names stay aligned. With
        // saved effect 2, only row 2 shows the check.
        holder.ivCheck.setVisibility(AppSettings.get().getDesktopEffect() == position ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return Definitions.listTransformer.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivCheck;

        ViewHolder(View v) {
            super(v);
            tvName = v.findViewById(R.id.look_settings_transformer_item_tvName);
            ivCheck = v.findViewById(R.id.look_settings_transformer_item_ivCheck);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder is no longer bound to a row, so there is no
                    // entry to save.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AppSettings.get().setDesktopEffect(position);
                    // A full redraw is needed because two rows change: the old checked row loses
                    // its mark and this one gains it.
                    notifyDataSetChanged();
                    TransformerItem item = Definitions.listTransformer[position];
                    // The listener may be null; the setting is saved either way.
                    if (adapterSettingsTransformerListener != null) {
                        adapterSettingsTransformerListener.onClick(item.getTransformer());
                    }
                }
            });
        }
    }
}
