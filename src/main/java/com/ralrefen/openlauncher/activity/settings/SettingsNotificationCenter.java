/*
 * Settings screen for the notification center. A switch stores the enable flag and sends
 * OverlayService the ACION_DRAW_CONTROL_CENTER action. A checkbox for the notification manager
 * depends, from API 21 on, on notification listener access. Both controls are refreshed from
 * AppSettings in onResume, so returning from the system listener settings shows whatever access
 * the user granted.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.customview.PermissionHelp;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.NotificationEnabledUtil;
import com.launcher.ios13.ip11usa.R;

public class SettingsNotificationCenter extends AppCompatActivity {
    @BindView(R.id.activity_settings_notification_center_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_notification_center_tvEnable)
    TextView tvEnable;
    @BindView(R.id.activity_settings_notification_center_swEnable)
    SwitchCompat swEnable;

    @BindView(R.id.activity_settings_notification_center_manager_cb)
    AppCompatCheckBox cbManager;

    /**
     * initView has no body, so layout, binding and listener setup are all that happens before
     * onResume.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_notification_center);
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Runs for user toggles and also whenever the setChecked call in updateData changes the
        // switch state, so a refresh can also start the service. The label is chosen from the
        // value just stored, not read from the switch.
        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setEnableNotificationCenter(isChecked);
                Intent intent = new Intent(SettingsNotificationCenter.this, OverlayService.class);
                intent.setAction(OverlayService.ACION_DRAW_CONTROL_CENTER);
                startService(intent);
                if (AppSettings.get().isEnableNotificationCenter())
                    tvEnable.setText(getString(R.string.on));
                else
                    tvEnable.setText(getString(R.string.off));
            }
        });
    }

    /**
     * Sets the switch from AppSettings, then rebuilds the checkbox. A checked box means the
     * preference is on and, from API 21, that listener access is granted.
     */
    private void updateData() {
        swEnable.setChecked(AppSettings.get().isEnableNotificationCenter());
        if (AppSettings.get().isEnableNotificationCenter()) {
            tvEnable.setText(getString(R.string.on));
        } else {
            tvEnable.setText(getString(R.string.off));
        }
        // Detach the listener so setting the checked state below doesn't trigger it
        cbManager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        // Example: a preference stored as true with access revoked on API 26 falls to the else
        // branch, so the box shows unchecked while the stored flag stays true.
        if (AppSettings.get().enableNotificationManager() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || NotificationEnabledUtil.isServicePermission(this))) {
            cbManager.setChecked(true);
            // The real listener is attached only after setChecked, so it sees only changes the
            // user makes. Checking stores true and, if access is still missing, shows
            // PermissionHelp and opens the system notification listener settings when that screen
            // exists. Unchecking stores false.
            cbManager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        AppSettings.get().enableNotificationManager(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !NotificationEnabledUtil.isServicePermission(SettingsNotificationCenter.this)) {
                            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                new PermissionHelp(SettingsNotificationCenter.this).show();
                                startActivity(intent);
                            }
                        }
                    } else {
                        AppSettings.get().enableNotificationManager(false);
                    }
                }
            });
        } else {
            // Same listener as in the checked branch; only the starting state differs.
            cbManager.setChecked(false);
            cbManager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        AppSettings.get().enableNotificationManager(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !NotificationEnabledUtil.isServicePermission(SettingsNotificationCenter.this)) {
                            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                new PermissionHelp(SettingsNotificationCenter.this).show();
                                startActivity(intent);
                            }
                        }
                    } else {
                        AppSettings.get().enableNotificationManager(false);
                    }
                }
            });
        }
    }

    private void initView() {

    }

    /**
     * Refreshing in onResume picks up access granted or revoked in the system settings while this
     * screen was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateData();
    }
}
