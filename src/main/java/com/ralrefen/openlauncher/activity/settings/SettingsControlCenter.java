/*
 * Shows and toggles the control center setting: the switch writes AppSettings and sends
 * OverlayService an intent with the draw-control-center action, while a text view shows on or off.
 * onCreate binds the views, fills them from the stored value, then attaches listeners; that order
 * keeps the initial setChecked from firing the listener.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

public class SettingsControlCenter extends AppCompatActivity {
    @BindView(R.id.activity_settings_control_center_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_control_center_tvEnable)
    TextViewExt tvEnable;
    @BindView(R.id.activity_settings_control_center_swEnable)
    SwitchCompat swEnable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_control_center);

        ButterKnife.bind(this);
        // initView runs before initListener, so setChecked in updateData happens with no listener
        // attached, which avoids saving the setting and starting OverlayService just because the
        // screen opened.
        initView();
        initListener();
    }

    private void initView() {
        updateData();
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setEnableControlCenter(isChecked);

                // The setting is saved before the service is started, so the stored value is
                // already the new one when the intent goes out, whether the switch went on or off.
                Intent intent = new Intent(SettingsControlCenter.this, OverlayService.class);
                intent.setAction(OverlayService.ACION_DRAW_CONTROL_CENTER);
                startService(intent);

                // The label is read back from AppSettings rather than from isChecked, so it shows
                // what was actually stored.
                if (AppSettings.get().isEnableControlCenter()) {
                    tvEnable.setText(getString(R.string.on));
                } else {
                    tvEnable.setText(getString(R.string.off));
                }
            }
        });
    }

    private void updateData() {
        // Reflects the stored value on the switch and the label each time the screen is created.
        swEnable.setChecked(AppSettings.get().isEnableControlCenter());

        if (AppSettings.get().isEnableControlCenter()) {
            tvEnable.setText(getString(R.string.on));
        } else {
            tvEnable.setText(getString(R.string.off));
        }
    }
}
