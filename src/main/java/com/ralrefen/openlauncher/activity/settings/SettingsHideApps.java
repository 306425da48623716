/*
 * Lists, in a four-column grid, the installed apps whose package names are in the saved hidden
 * list, and lets the user add one more. updateData rebuilds the shown list from AppSettings and
 * AppManager, once on create and again after each pick. The adapter's add tile calls pickApp,
 * whose dialog writes a new hidden list back to AppSettings and then refreshes the grid.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.adapter.AdapterHideApps;
import com.ralrefen.openlauncher.adapter.AdapterHideAppsListener;
import com.ralrefen.openlauncher.core.interfaces.App;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppSettings;
import com.launcher.ios13.ip11usa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The hidden apps, which Home leaves off the desktop, and an add tile that picks one more app to
 * hide.
 */
public class SettingsHideApps extends AppCompatActivity {
    /**
     * Filled only by updateData; the adapter is built over this same instance, so it is cleared
     * and refilled in place rather than reassigned.
     */
    private ArrayList<App> listHideApps = new ArrayList<>();
    private AdapterHideApps adapterHideApps;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_hide_apps);

        RecyclerView rcView = findViewById(R.id.activity_settings_hide_apps_rcView);
        rcView.setLayoutManager(new GridLayoutManager(this, 4));
        adapterHideApps = new AdapterHideApps(this, listHideApps, new AdapterHideAppsListener() {
            @Override
            public void onClickAdd() {
                pickApp();
            }
        });
        rcView.setAdapter(adapterHideApps);

        ImageView ivBack = findViewById(R.id.activity_settings_hide_apps_ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // updateData notifies adapterHideApps, so it has to run after that field is assigned.
        updateData();
    }

    /**
     * Keeps AppManager's order and shows only hidden packages that AppManager still lists; a saved
     * name with no matching app is skipped, not removed from settings.
     */
    private void updateData() {
        List<String> hideApps = AppSettings.get().getListHideApps();
        listHideApps.clear();
        for (AppManager.App app : AppManager.getInstance(this).getApps()) {
            if (hideApps.contains(app.getPackageName())) {
                listHideApps.add(app);
            }
        }
        adapterHideApps.notifyDataSetChanged();
    }

    /**
     * Offers the apps still on the desktop; the chosen one is added to the hidden set.
     */
    private void pickApp() {
        // Snapshot taken when the dialog opens; the tap handler builds the new list from it. With
        // every app hidden, the dialog opens with no items.
        final List<String> hideApps = AppSettings.get().getListHideApps();
        final List<AppManager.App> apps = new ArrayList<>();
        for (AppManager.App app : AppManager.getInstance(this).getApps()) {
            if (!hideApps.contains(app.getPackageName())) {
                apps.add(app);
            }
        }
        // labels[i] and apps.get(i) share an index, so the tapped row's which picks the matching
        // app.
        String[] labels = new String[apps.size()];
        for (int i = 0; i < apps.size(); i++) {
            labels[i] = apps.get(i).getLabel();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.look_hide_apps_pick)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> newHideApps = new ArrayList<>(hideApps);
                        newHideApps.add(apps.get(which).getPackageName());
                        AppSettings.get().setListHideApps(newHideApps);
                        updateData();
                    }
                })
                .show();
    }
}
