/*
 * Settings screen with three toggles (search bar, control center and notification center), each
 * shown as a row with two labels and a checkbox. onCreate binds the views, initView applies the
 * app's regular typeface and loads each checkbox from AppSettings, and only then initListener
 * wires up clicks. A row click flips its checkbox, and every checkbox change writes straight back
 * to AppSettings. The control and notification toggles also start OverlayService after saving.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.launcher.ios13.ip11usa.R;

public class SettingsSwipe extends AppCompatActivity {
    @BindView(R.id.activity_settings_swipe_ivBack)
    ImageView ivBack;

    @BindView(R.id.activity_settings_swipe_search_bar)
    RelativeLayout rlSearchBar;
    @BindView(R.id.activity_settings_swipe_search_bar_tv)
    TextView tvSearchBar;
    @BindView(R.id.activity_settings_swipe_search_bar_tvExt)
    TextView tvSearchBarExt;
    @BindView(R.id.activity_settings_swipe_search_bar_cb)
    AppCompatCheckBox cbSearchBar;

    @BindView(R.id.activity_settings_swipe_control_center)
    RelativeLayout rlControlCenter;
    @BindView(R.id.activity_settings_swipe_control_center_tv)
    TextView tvControlCenter;
    @BindView(R.id.activity_settings_swipe_control_center_tvExt)
    TextView tvControlCenterExt;
    @BindView(R.id.activity_settings_swipe_control_center_cb)
    AppCompatCheckBox cbControlCenter;

    @BindView(R.id.activity_settings_swipe_notification_center)
    RelativeLayout rlNotificationCenter;
    @BindView(R.id.activity_settings_swipe_notification_center_tv)
    TextView tvNotificationCenter;
    @BindView(R.id.activity_settings_swipe_notification_center_tvExt)
    TextView tvNotificationCenterExt;
    @BindView(R.id.activity_settings_swipe_notification_center_cb)
    AppCompatCheckBox cbNotificationCenter;



    /**
     * Set in onCreate so initView can reach the shared base typeface; the cast assumes the
     * application class is App.
     */
    private App application;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_swipe);
        // Must run before initView, which dereferences the bound fields; until binding they are
        // all null.
        ButterKnife.bind(this);

        application = (App) getApplication();
        // initView runs before initListener so its setChecked calls fire no listener yet. Opening
        // the screen therefore neither rewrites settings nor starts OverlayService.
        initView();
        initListener();
    }

    private void initView() {
        tvSearchBar.setTypeface(application.getBaseTypeface().getRegular());
        tvSearchBarExt.setTypeface(application.getBaseTypeface().getRegular());
        tvControlCenter.setTypeface(application.getBaseTypeface().getRegular());
        tvControlCenterExt.setTypeface(application.getBaseTypeface().getRegular());
        tvNotificationCenter.setTypeface(application.getBaseTypeface().getRegular());
        tvNotificationCenterExt.setTypeface(application.getBaseTypeface().getRegular());

        // The checkboxes mirror the stored values each time the activity is created, so a change
        // made elsewhere shows up the next time the screen opens.
        cbSearchBar.setChecked(AppSettings.get().isEnableSearchBar());
        cbControlCenter.setChecked(AppSettings.get().isEnableControlCenter());
        cbNotificationCenter.setChecked(AppSettings.get().isEnableNotificationCenter());
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Clicking anywhere on the row toggles the checkbox instead of saving directly. That keeps
        // the checkbox listener below as the single place that writes the setting.
        rlSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbSearchBar.setChecked(!cbSearchBar.isChecked());
            }
        });
        cbSearchBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved immediately on every change; there is no separate apply or cancel step.
                AppSettings.get().setEnableSearchBar(isChecked);
            }
        });
        rlControlCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbControlCenter.setChecked(!cbControlCenter.isChecked());
            }
        });
        cbControlCenter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is stored first, then OverlayService is started with the
                // ACION_DRAW_CONTROL_CENTER action. startService delivers the intent whether or
                // not the service is already running, so both turning on and turning off reach it.
                AppSettings.get().setEnableControlCenter(isChecked);
                Intent intent = new Intent(SettingsSwipe.this, OverlayService.class);
                intent.setAction(OverlayService.ACION_DRAW_CONTROL_CENTER);
                startService(intent);
            }
        });
        rlNotificationCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbNotificationCenter.setChecked(!cbNotificationCenter.isChecked());
            }
        });
        cbNotificationCenter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same sequence as the control center toggle: store the value, then start
                // OverlayService with the ACION_DRAW_CONTROL_CENTER action.
                AppSettings.get().setEnableNotificationCenter(isChecked);
                Intent intent = new Intent(SettingsSwipe.this, OverlayService.class);
                intent.setAction(OverlayService.ACION_DRAW_CONTROL_CENTER);
                startService(intent);
            }
        });
    }
}
