/*
 * Settings screen for the touch overlay. It has a master on/off switch with a matching on/off
 * label, plus checkboxes for animation, move to edge and save position. onCreate binds the views,
 * updateData copies the stored AppSettings values into the controls, and only afterwards does
 * initListener attach listeners that write each change back. The master switch also starts
 * OverlayService with ACION_DRAW_TOUCH.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

public class SettingsTouch extends AppCompatActivity {
    @BindView(R.id.activity_settings_touch_ivBack)
    ImageView ivBack;

    @BindView(R.id.activity_settings_touch_tvEnable)
    TextViewExt tvEnable;
    @BindView(R.id.activity_settings_touch_swEnable)
    SwitchCompat swEnable;
    @BindView(R.id.activity_settings_touch_animation_cb)
    AppCompatCheckBox cbAnimation;
    @BindView(R.id.activity_settings_touch_move_cb)
    AppCompatCheckBox cbMoveToEdge;
    @BindView(R.id.activity_settings_touch_save_position_cb)
    AppCompatCheckBox cbSavePosition;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_touch);
        ButterKnife.bind(this);
        // updateData runs through initView before any listener exists, so loading stored values
        // triggers no writes and no service start.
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
                // The label is chosen from the value read back from AppSettings after the write,
                // not from isChecked, so it always shows what was stored.
                AppSettings.get().touchEnable(isChecked);
                // startService delivers the ACION_DRAW_TOUCH action whether or not OverlayService
                // is already running, so switching off also goes through the service.
                Intent intent = new Intent(SettingsTouch.this, OverlayService.class);
                intent.setAction(OverlayService.ACION_DRAW_TOUCH);
                startService(intent);
                if (AppSettings.get().touchEnable()) {
                    tvEnable.setText(getString(R.string.on));
                } else {
                    tvEnable.setText(getString(R.string.off));
                }
            }
        });
        cbAnimation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // These three options are saved independently and do not start the service.
                AppSettings.get().touchAnimation(isChecked);
            }
        });
        cbMoveToEdge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().touchMoveToEdge(isChecked);
            }
        });
        cbSavePosition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().touchSavePosition(isChecked);
            }
        });
    }

    /**
     * Sets the switch and its label from the same stored value so they agree on open. For example,
     * a stored false gives an unchecked switch and the R.string.off text.
     */
    private void updateData() {
        swEnable.setChecked(AppSettings.get().touchEnable());
        if (AppSettings.get().touchEnable()) {
            tvEnable.setText(getString(R.string.on));
        } else {
            tvEnable.setText(getString(R.string.off));
        }
        cbAnimation.setChecked(AppSettings.get().touchAnimation());
        cbMoveToEdge.setChecked(AppSettings.get().touchMoveToEdge());
        cbSavePosition.setChecked(AppSettings.get().touchSavePosition());
    }
}
