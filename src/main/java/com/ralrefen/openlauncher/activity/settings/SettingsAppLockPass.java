/*
 * Lets the user pick a PIN or a pattern for the app lock and enter it twice before it is kept. One
 * string field, newPassword, drives a two-step flow shared by the pattern listener and the PIN
 * keyboard listener: empty means the next entry is the first, and non-empty means the next entry
 * must match it. A matching second entry saves the password and a style code through
 * Setup.appSettings() and enables Done. Reset and changeStyle empty the field so the flow
 * restarts, and isPattern decides which input is shown and which style code is written.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.core.customview.KeyBoardPIN;
import com.ralrefen.openlauncher.core.customview.KeyBoardPINListener;
import com.ralrefen.openlauncher.core.manager.Setup;
import com.huyanh.base.utils.BaseUtils;
import com.huyanh.base.utils.Log;
import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

import java.util.List;

public class SettingsAppLockPass extends AppCompatActivity {
    private App application;
    @BindView(R.id.activity_settings_app_lock_pass_tvChange)
    TextViewExt tvChange;
    @BindView(R.id.activity_settings_app_lock_pass_ivChange)
    ImageView ivChange;
    @BindView(R.id.activity_settings_pattern_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.activity_settings_pattern_patternLockView)
    PatternLockView patternLockView;
    @BindView(R.id.activity_settings_app_lock_pass_btReset)
    AppCompatButton btReset;
    @BindView(R.id.activity_settings_app_lock_pass_btDone)
    AppCompatButton btDone;
    @BindView(R.id.activity_settings_pin_keyboard)
    KeyBoardPIN keyBoardPIN;

    /**
     * Starts false, so the PIN keyboard is the active input until changeStyle flips it; each flip
     * also empties newPassword.
     */
    private boolean isPattern = false;
    /**
     * Holds the first entry awaiting confirmation; the empty string means no entry yet, tested
     * with equals(""), isEmpty() and TextUtils.isEmpty in the listeners below.
     */
    private String newPassword = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this call stays above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);

        setContentView(R.layout.activity_settings_app_lock_pass);

        application = (App) getApplication();
        // Binding looks the views up in the window's decor view, so it must follow setContentView;
        // initView then relies on every @BindView field being non-null.
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    private void initView() {
        findViewById(R.id.activity_settings_app_lock_pass_ivBack)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStyle();
            }
        });
        ivChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStyle();
            }
        });

        // Reset drops the first entry so the next input is treated as a fresh first entry, and
        // greys out both buttons since nothing is pending or confirmed.
        btReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPattern) {
                    newPassword = "";
                    patternLockView.clearPattern();
                    tvMsg.setText(getString(R.string.security_pattern_draw));
                } else {
                    newPassword = "";
                    keyBoardPIN.resetDot(false);
                    tvMsg.setText(getString(R.string.security_pin_type));
                }
                btReset.setEnabled(false);
                btDone.setEnabled(false);
                btReset.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, com.huyanh.base.R.color.gray));
                btDone.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, com.huyanh.base.R.color.gray));
            }
        });
        // Done does nothing while newPassword is empty; otherwise it writes the password with
        // style 1 for a pattern or 0 for a PIN and leaves the screen.
        btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(newPassword)) {
                    Setup.appSettings().setPassAppLock(newPassword);
                    if (isPattern) {
                        Setup.appSettings().setStyleAppLock(1);
                    } else {
                        Setup.appSettings().setStyleAppLock(0);
                    }
                    onBackPressed();
                }
            }
        });

        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // For example, a first pattern whose string form is "0124" is stored and the grid
                // cleared; drawing "0124" again marks it correct and saves it, while "0125" shows
                // the wrong state and the try-again message.
                String p = PatternLockUtils.patternToString(patternLockView, pattern);
                // Strings of length 0 or 1 are cleared without touching any state, so they never
                // become the stored password.
                if (p.length() <= 1) {
                    patternLockView.clearPattern();
                    return;
                }
                if (newPassword.equals("")) {
                    BaseUtils.vibrate(SettingsAppLockPass.this, 100);
                    // A second patternToString call on the same dots gives the same string as p.
                    newPassword = PatternLockUtils.patternToString(patternLockView, pattern);
                    tvMsg.setText(getString(R.string.security_pattern_confirm));
                    btReset.setEnabled(true);
                    btReset.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, com.huyanh.base.R.color.black));
                    // Clearing lets the user draw the confirmation on an empty grid.
                    patternLockView.clearPattern();
                } else {
                    if (p.equals(newPassword)) {
                        BaseUtils.vibrate(SettingsAppLockPass.this, 100);
                        patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                        tvMsg.setText(getString(R.string.security_pattern_done));
                        btDone.setEnabled(true);
                        btDone.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, com.huyanh.base.R.color.black));

                        // The password and style 1 are written as soon as the match is seen,
                        // before Done is tapped; Done then writes the same values again.
                        Setup.appSettings().setPassAppLock(newPassword);
                        Setup.appSettings().setStyleAppLock(1);
                    } else {
                        // A mismatch keeps newPassword, so the user can retry confirming the first
                        // pattern; only Reset or changeStyle discards it. The value 400, against
                        // 100 on success, sets failure apart.
                        BaseUtils.vibrate(SettingsAppLockPass.this, 400);
                        patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                        tvMsg.setText(getString(R.string.security_pattern_try_again));
                        btDone.setEnabled(false);
                        btDone.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, com.huyanh.base.R.color.gray));
                    }
                }
            }

            @Override
            public void onCleared() {

            }
        });

        keyBoardPIN.setKeyBoardPINListener(new KeyBoardPINListener() {
            @Override
            public void onDone(String pin) {
                Log.v("pin onDone");
                // Same two-step flow as the pattern listener: an empty newPassword makes this PIN
                // the first entry, otherwise it is compared with the stored one.
                if (newPassword.isEmpty()) {
                    BaseUtils.vibrate(SettingsAppLockPass.this, 100);
                    newPassword = pin;
                    tvMsg.setText(getString(R.string.security_pin_confirm));
                    btReset.setEnabled(true);
                    btReset.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, com.huyanh.base.R.color.black));
                    keyBoardPIN.resetDot(false);
                } else {
                    if (newPassword.equals(pin)) {
                        BaseUtils.vibrate(SettingsAppLockPass.this, 100);
                        // The confirmed PIN itself is appended to the done message.
                        tvMsg.setText(getString(R.string.security_pin_done) + " " + newPassword);
                        btDone.setEnabled(true);
                        btDone.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, com.huyanh.base.R.color.black));
                        keyBoardPIN.resetDot(false);

                        Setup.appSettings().setPassAppLock(newPassword);
                        // Style 0 marks PIN mode, against 1 for a pattern.
                        Setup.appSettings().setStyleAppLock(0);
                    } else {
                        BaseUtils.vibrate(SettingsAppLockPass.this, 400);
                        tvMsg.setText(getString(R.string.security_pin_confirm_try_again));
                        btDone.setEnabled(false);
                        btDone.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, com.huyanh.base.R.color.gray));
                        // resetDot receives true only on this mismatch path and false everywhere
                        // else.
                        keyBoardPIN.resetDot(true);
                    }
                }
            }
        });
    }

    private void initListener() {

    }

    /**
     * Switches between PIN and pattern input; emptying newPassword first means an unconfirmed
     * entry from one mode is never compared with input from the other. The label and icon show the
     * mode the user would switch to next, so in pattern mode they offer the PIN option.
     */
    private void changeStyle() {
        newPassword = "";
        isPattern = !isPattern;
        if (isPattern) {
            tvChange.setText(getString(R.string.app_lock_settings_pass_change_pin));
            ivChange.setImageResource(R.drawable.app_lock_ic_pin);
            keyBoardPIN.setVisibility(View.GONE);
            patternLockView.setVisibility(View.VISIBLE);
            tvMsg.setText(getString(R.string.security_pattern_draw));
        } else {
            tvChange.setText(getString(R.string.app_lock_settings_pass_change_pattern));
            ivChange.setImageResource(R.drawable.app_lock_ic_pattern);
            keyBoardPIN.setVisibility(View.VISIBLE);
            patternLockView.setVisibility(View.GONE);
            tvMsg.setText(getString(R.string.security_pin_type));
        }

        // Both buttons go grey and disabled because the new mode starts with no entry.
        btReset.setEnabled(false);
        btDone.setEnabled(false);
        btReset.setTextColor(ContextCompat.getColor(this, com.huyanh.base.R.color.gray));
        btDone.setTextColor(ContextCompat.getColor(this, com.huyanh.base.R.color.gray));
    }
}
