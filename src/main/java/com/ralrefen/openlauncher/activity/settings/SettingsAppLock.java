/*
 * Shows every launchable app with a switch. Each toggle rewrites the saved list of locked package
 * names. The apps are read once at creation into listAll, and the search box refilters that list
 * into the adapter's list on every edit. The pass-setup screen opens on top at start when the
 * saved app-lock style is -1, and again whenever the reset icon is tapped.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.huyanh.base.utils.BaseUtils;
import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.core.interfaces.IconProvider;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppSettings;

import java.util.ArrayList;

/**
 * Lists the launchable apps, each with a lock switch; the locked package names are saved in
 * AppSettings.getListAppLock(). The search box filters the list by label, and the reset icon opens
 * SettingsAppLockPass, which the screen also opens first while no app-lock pass is set.
 */
public class SettingsAppLock extends AppCompatActivity {
    @BindView(R.id.activity_settings_app_lock_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_settings_app_lock_all)
    RelativeLayout rlAll;
    @BindView(R.id.activity_settings_app_lock_ivReset)
    ImageView ivResetPass;
    @BindView(R.id.activity_settings_app_lock_ivSearch)
    ImageView ivSearch;
    @BindView(R.id.activity_settings_app_lock_tv1)
    TextViewExt tvMsg1;
    @BindView(R.id.activity_settings_app_lock_search)
    RelativeLayout rlSearch;
    @BindView(R.id.activity_settings_app_lock_ivClose)
    ImageView ivCloseSearch;
    @BindView(R.id.activity_settings_app_lock_etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.activity_settings_app_lock_tvLock)
    TextViewExt tvLock;

    /**
     * Snapshot of the launchable apps taken in onCreate; it is not refreshed while the screen
     * stays open.
     */
    private final ArrayList<AppManager.App> listAll = new ArrayList<>();
    /**
     * The filtered subset that the adapter shows; it starts as the full list.
     */
    private final ArrayList<AppManager.App> list = new ArrayList<>();
    private final Adapter adapter = new Adapter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_app_lock);
        ButterKnife.bind(this);

        listAll.addAll(AppManager.getInstance(this).getApps());
        list.addAll(listAll);
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setAdapter(adapter);
        initListener();

        // -1 means no app-lock style has been saved yet, so the pass-setup screen opens over this
        // list.
        if (AppSettings.get().getStyleAppLock() == -1) {
            startActivity(new Intent(this, SettingsAppLockPass.class));
        }
    }

    private void initListener() {
        ivResetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsAppLock.this, SettingsAppLockPass.class));
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSearch.setVisibility(View.VISIBLE);
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        ivCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text reruns the filter with an empty key, which restores the full
                // list before the box hides.
                etSearch.setText("");
                rlSearch.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a plain contains between the accent-stripped, trimmed query and each
                // label, with no lowercasing. An empty key matches every app.
                String key = BaseUtils.removeAccent(s.toString().trim(), true);
                list.clear();
                for (AppManager.App app : listAll) {
                    if (BaseUtils.removeAccent(app.getLabel(), true).contains(key)) {
                        list.add(app);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_lock, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final AppManager.App app = list.get(position);
            holder.tvLabel.setText(app.getLabel());
            if (app.getIconProvider() != null) {
                app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, -1, holder.ivIcon);
            }
            // The old listener is removed before setChecked. Otherwise, binding a recycled row
            // would fire the previous app's listener and rewrite the lock list.
            holder.swLock.setOnCheckedChangeListener(null);
            holder.swLock.setChecked(AppSettings.get().getListAppLock().contains(app.getPackageName()));
            holder.swLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ArrayList<String> listAppLock = AppSettings.get().getListAppLock();
                    // The package is removed first and then added only when the switch is on, so
                    // repeated toggles never add it twice. The whole list is saved after each
                    // change.
                    listAppLock.remove(app.getPackageName());
                    if (isChecked) {
                        listAppLock.add(app.getPackageName());
                    }
                    AppSettings.get().setListAppLock(listAppLock);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivIcon;
            TextView tvLabel;
            SwitchCompat swLock;

            ViewHolder(View itemView) {
                super(itemView);
                ivIcon = itemView.findViewById(R.id.item_app_lock_ivIcon);
                tvLabel = itemView.findViewById(R.id.item_app_lock_tvLabel);
                swLock = itemView.findViewById(R.id.item_app_lock_swLock);
            }
        }
    }
}
