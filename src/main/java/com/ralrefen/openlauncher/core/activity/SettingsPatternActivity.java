/*
 * Runs a two-step pattern setup screen. A completed pattern is turned into a string with
 * PatternLockUtils. The first string of more than one character becomes the candidate, and a later
 * equal drawing enables Done. Done stores the string either as the lock-screen passcode or as the
 * app-lock passcode with style 1, depending on the intent's category. Redraw clears the candidate
 * and the grid so the user starts again. A wrong confirmation is marked on the grid, and the
 * candidate is kept.
 */
package com.ralrefen.openlauncher.core.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.ralrefen.openlauncher.core.R;
import com.ralrefen.openlauncher.core.manager.Setup;
import com.huyanh.base.utils.BaseUtils;

import java.util.List;

public class SettingsPatternActivity extends AppCompatActivity {
    private PatternLockView patternLockView;
    private AppCompatButton btRedraw, btDone;
    private TextView tvMsg;
    /**
     * Holds the first accepted pattern string. Empty means the next completed pattern is taken as
     * the first drawing, not as a confirmation.
     */
    private String newPassword = "";

    /**
     * 0 targets the lock-screen settings; any other value targets the app-lock settings.
     */
    private int categoryId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings_pattern);

        patternLockView = findViewById(R.id.activity_settings_pattern_patternLockView);
        tvMsg = findViewById(R.id.activity_settings_pattern_tvMsg);
        btRedraw = findViewById(R.id.activity_settings_pattern_btRedraw);
        btDone = findViewById(R.id.activity_settings_pattern_btDone);
        // The intent must include extras for getInt to be called on them; a missing "categoryId"
        // key reads as 0.
        Bundle b = getIntent().getExtras();
        categoryId = b.getInt("categoryId");

        btRedraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the candidate, both buttons and the grid, so the next completed pattern
                // counts as a first drawing.
                newPassword = "";
                btRedraw.setEnabled(false);
                btDone.setEnabled(false);
                btRedraw.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, R.color.gray));
                btDone.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, R.color.gray));
                patternLockView.clearPattern();

                tvMsg.setText(getString(R.string.security_pattern_draw));
            }
        });

        btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a candidate exists; Done is enabled only after a matching
                // confirmation.
                if (!TextUtils.isEmpty(newPassword)) {
                    if (categoryId == 0) {
                        Setup.appSettings().setPassCodeLockScreen(newPassword);
                        // Style 1 marks the stored string as a pattern, where the PIN screen
                        // writes 0.
                        Setup.appSettings().setSecurityLockScreenStyle(1);
                    } else {
                        Setup.appSettings().setPassAppLock(newPassword);
                        Setup.appSettings().setStyleAppLock(1);
                    }
                    onBackPressed();
                }
            }
        });

        // Only onComplete acts; the start, progress and cleared callbacks are left empty.
        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                String currentPattern = PatternLockUtils.patternToString(patternLockView, pattern);
                // A string of one character or fewer is cleared and ignored, so it is neither
                // accepted as the first drawing nor compared as a confirmation.
                if (currentPattern.length() <= 1) {
                    patternLockView.clearPattern();
                    return;
                }
                // First drawing: the string is stored as the candidate, the prompt asks for
                // confirmation, and the grid is cleared for the second drawing.
                if (newPassword.equals("")) {
                    BaseUtils.vibrate(SettingsPatternActivity.this, 100);
                    newPassword = PatternLockUtils.patternToString(patternLockView, pattern);
                    tvMsg.setText(getString(R.string.security_pattern_confirm));
                    btRedraw.setEnabled(true);
                    btRedraw.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, R.color.black));

                    patternLockView.clearPattern();
                } else if (currentPattern.equals(newPassword)) {
                    BaseUtils.vibrate(SettingsPatternActivity.this, 100);
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                    tvMsg.setText(getString(R.string.security_pattern_done));
                    btDone.setEnabled(true);
                    btDone.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, R.color.black));
                } else {
                    BaseUtils.vibrate(SettingsPatternActivity.this, 400);
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    tvMsg.setText(getString(R.string.security_pattern_try_again));
                    btDone.setEnabled(false);
                    btDone.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, R.color.gray));
                }
            }

            @Override
            public void onCleared() {

            }
        });
    }
}
