/*
 * Presents the launcher's lock screen settings. Two switches store the lock screen and security
 * flags in AppSettings, and three rows choose PIN, pattern or fingerprint unlock. The PIN and
 * pattern rows hand off to separate setup activities. The fingerprint row stays in this screen and
 * shows a dialog that either stores fingerprint as the unlock style or sends the user to the
 * system security settings. updateData rebuilds every widget state from AppSettings on each
 * onResume, so on return the stored settings decide what is shown, not what the checkboxes showed
 * before the user left.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.core.activity.SettingsPINActivity;
import com.ralrefen.openlauncher.core.activity.SettingsPatternActivity;
import com.ralrefen.openlauncher.util.AppSettings;
import com.launcher.ios13.ip11usa.R;

/**
 * ButterKnife injects the views in onCreate, so none of the annotated fields may be used before
 * ButterKnife.bind returns.
 */
public class SettingsLockScreen extends AppCompatActivity {
    /**
     * Application instance, cast to App, used only to fetch the shared regular typeface for the
     * labels.
     */
    private App application;
    @BindView(R.id.activity_settings_lock_screen_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_lock_screen_enable)
    RelativeLayout rlEnable;
    @BindView(R.id.activity_settings_lock_screen_tvEnable)
    TextView tvEnable;
    @BindView(R.id.activity_settings_lock_screen_swEnable)
    SwitchCompat swEnable;

    @BindView(R.id.activity_settings_lock_screen_security)
    RelativeLayout rlSecurity;
    @BindView(R.id.activity_settings_lock_screen_tvSecurity)
    TextView tvSecurity;
    @BindView(R.id.activity_settings_lock_screen_swEnable_security)
    SwitchCompat swSecurity;

    @BindView(R.id.activity_settings_lock_screen_pin)
    RelativeLayout rlPIN;
    @BindView(R.id.activity_settings_lock_screen_pin_cb)
    AppCompatCheckBox cbPIN;

    @BindView(R.id.activity_settings_lock_screen_pattern)
    RelativeLayout rlPattern;
    @BindView(R.id.activity_settings_lock_screen_pattern_cb)
    AppCompatCheckBox cbPattern;

    @BindView(R.id.activity_settings_lock_screen_finger)
    RelativeLayout rlFinger;
    @BindView(R.id.activity_settings_lock_screen_finger_cb)
    AppCompatCheckBox cbFinger;

    /**
     * Stays null below API 23, and getSystemService may also return null; every use is guarded for
     * both cases.
     */
    private FingerprintManager fingerprintManager;

    /**
     * Order matters: layout, then binding, then the fingerprint manager. initView reads the
     * manager to decide whether to show the fingerprint row, and the fingerprint handlers in
     * initListener depend on it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_lock_screen);
        ButterKnife.bind(this);
        application = ((App) getApplication());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        }
        initView();
        initListener();
    }

    /**
     * Applies the app-wide regular typeface to every label and decides whether the fingerprint row
     * is shown; the checked states are set in updateData, not here.
     */
    private void initView() {
        tvEnable.setTypeface(application.getBaseTypeface().getRegular());
        tvSecurity.setTypeface(application.getBaseTypeface().getRegular());
        cbPIN.setTypeface(application.getBaseTypeface().getRegular());
        cbPattern.setTypeface(application.getBaseTypeface().getRegular());
        cbFinger.setTypeface(application.getBaseTypeface().getRegular());
        // The fingerprint row is made visible only when the API level supports FingerprintManager
        // and a sensor is detected; otherwise it keeps whatever visibility the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                rlFinger.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Wires each row and its control. Clicking a row flips its switch, and only the switch
     * listener writes AppSettings, so a row click and a direct toggle are stored through the same
     * path.
     */
    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        rlEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swEnable.setChecked(!swEnable.isChecked());
            }
        });
        // This listener also runs when updateData sets the switch from AppSettings and the state
        // changes; it then writes the same stored value back.
        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setLockScreenEnable(isChecked);
            }
        });

        rlSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swSecurity.setChecked(!swSecurity.isChecked());
            }
        });
        swSecurity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setLockScreenSecurityEnable(isChecked);
            }
        });

        // Both the PIN row and its checkbox open the PIN setup activity. A click on the checkbox
        // also toggles it, but onResume calls updateData on return and resets it from the stored
        // style.
        rlPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsLockScreen.this, SettingsPINActivity.class).putExtra("categoryId", 0));
            }
        });
        cbPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsLockScreen.this, SettingsPINActivity.class).putExtra("categoryId", 0));
            }
        });

        // Same handoff as for PIN, using the pattern setup activity for both the row and its
        // checkbox.
        rlPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsLockScreen.this, SettingsPatternActivity.class).putExtra("categoryId", 0));
            }
        });
        cbPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsLockScreen.this, SettingsPatternActivity.class).putExtra("categoryId", 0));
            }
        });

        // With enrolled fingerprints, the dialog offers to make fingerprint the unlock style; with
        // none, it offers to open the system security settings to enroll one. Nothing happens
        // below API 23 or when the manager is null.
        rlFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (fingerprintManager != null) {
                        if (fingerprintManager.hasEnrolledFingerprints()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsLockScreen.this);
                            builder.setTitle(getString(R.string.lock_screen_security_finger));

                            builder.setMessage(getString(R.string.security_finger_unlock));
                            // Cancel calls updateData so a checkbox toggled by the click goes back
                            // to the stored style.
                            builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateData();
                                }
                            });
                            // Storing style 2 and then calling updateData checks only the
                            // fingerprint box. The previous PIN or pattern box is unchecked, but
                            // only the style value is written here.
                            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 2 = fingerprint
                                    AppSettings.get().setSecurityLockScreenStyle(2);
                                    updateData();
                                }
                            });
                            // The dialog is not cancelable, so back or an outside tap cannot
                            // dismiss it without one of the buttons running.
                            builder.setCancelable(false);
                            builder.create().show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsLockScreen.this);
                            builder.setTitle(getString(R.string.lock_screen_security_finger));

                            builder.setMessage(getString(R.string.security_finger_make));
                            builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateData();
                                }
                            });
                            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the system security screen only if some activity can
                                    // handle the intent, which avoids ActivityNotFoundException.
                                    // Returning to this screen triggers onResume, which refreshes
                                    // the checkboxes.
                                    Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }
                            });
                            builder.setCancelable(false);
                            builder.create().show();
                        }
                    }
                }
            }
        });
        // The checkbox repeats the row's fingerprint flow exactly, so a change to one handler must
        // be copied to the other.
        cbFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (fingerprintManager != null) {
                        if (fingerprintManager.hasEnrolledFingerprints()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsLockScreen.this);
                            builder.setTitle(getString(R.string.lock_screen_security_finger));

                            builder.setMessage(getString(R.string.security_finger_unlock));
                            builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateData();
                                }
                            });
                            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 2 = fingerprint
                                    AppSettings.get().setSecurityLockScreenStyle(2);
                                    updateData();
                                }
                            });
                            builder.setCancelable(false);
                            builder.create().show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsLockScreen.this);
                            builder.setTitle(getString(R.string.lock_screen_security_finger));

                            builder.setMessage(getString(R.string.security_finger_make));
                            builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateData();
                                }
                            });
                            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }
                            });
                            builder.setCancelable(false);
                            builder.create().show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the visible state from AppSettings: both switches take their stored flags, and at
     * most one unlock checkbox is checked according to the stored style.
     */
    private void updateData() {
        swEnable.setChecked(AppSettings.get().isLockScreenEnable());
        swSecurity.setChecked(AppSettings.get().isLockScreenSecurityEnable());
        // -1 = none, 0 = PIN, 1 = pattern, 2 = fingerprint
        switch (AppSettings.get().getSecurityLockScreenStyle()) {
            // A stored value outside -1 to 2 matches no case and leaves all three checkboxes as
            // they were.
            case -1:
                cbPIN.setChecked(false);
                cbPattern.setChecked(false);
                cbFinger.setChecked(false);
                break;
            case 0:
                cbPIN.setChecked(true);
                cbPattern.setChecked(false);
                cbFinger.setChecked(false);
                break;
            // Example: a stored style of 1 reaches this case, which checks cbPattern and clears
            // cbPIN and cbFinger.
            case 1:
                cbPattern.setChecked(true);
                cbPIN.setChecked(false);
                cbFinger.setChecked(false);
                break;
            case 2:
                cbFinger.setChecked(true);
                cbPIN.setChecked(false);
                cbPattern.setChecked(false);
                break;
        }
    }

    /**
     * The refresh happens here rather than in onCreate, so changes made in the PIN, pattern or
     * system settings screens show up when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateData();
    }
}
