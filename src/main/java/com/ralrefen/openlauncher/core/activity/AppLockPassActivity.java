/*
 * Runs a full-screen lock screen with no title bar between a launch request and a locked app.
 * Tool.startApp passes the locked component's package and class names as extras, and onCreate
 * shows either the pattern grid or the PIN pad depending on the saved style. Both listeners are
 * registered whichever input is shown, and both compare the entry against the single stored pass
 * from Setup.appSettings(). On a match, startLockedApp opens the named component in a new task and
 * finishes this screen, so Back does not return to it.
 */
package com.ralrefen.openlauncher.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.ralrefen.openlauncher.core.R;
import com.ralrefen.openlauncher.core.customview.KeyBoardPIN;
import com.ralrefen.openlauncher.core.customview.KeyBoardPINListener;
import com.ralrefen.openlauncher.core.manager.Setup;
import com.huyanh.base.utils.BaseUtils;

import java.util.List;

/**
 * Asks for the app-lock pass before a locked component opens: the pattern when the saved app-lock
 * style is 1, the PIN otherwise. A match starts the component named by the extras "packageName"
 * and "className"; a wrong entry says so and starts nothing.
 */
public class AppLockPassActivity extends AppCompatActivity {
    private TextView tvMsg;
    private KeyBoardPIN keyBoardPIN;
    private PatternLockView patternLockView;
    private String packageName, className;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; requesting a feature after
        // content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_app_lock_pass);

        tvMsg = findViewById(R.id.activity_app_lock_pass_tvMsg);
        keyBoardPIN = findViewById(R.id.activity_app_lock_pass_keyboard);
        patternLockView = findViewById(R.id.activity_app_lock_pass_patternLockView);
        // These two names are the component that startLockedApp later opens; the caller sets them.
        packageName = getIntent().getStringExtra("packageName");
        className = getIntent().getStringExtra("className");

        // Style 1 selects the pattern; every other value falls through to the PIN pad.
        if (Setup.appSettings().getStyleAppLock() == 1) {
            patternLockView.setVisibility(View.VISIBLE);
            tvMsg.setText(getString(R.string.app_lock_pass_pattern));
        } else {
            keyBoardPIN.setVisibility(View.VISIBLE);
            tvMsg.setText(getString(R.string.app_lock_pass_pin));
        }

        keyBoardPIN.setKeyBoardPINListener(new KeyBoardPINListener() {
            @Override
            public void onDone(String pin) {
                // The pad calls onDone only once four digits are in, so the whole PIN is compared
                // with the same stored pass the pattern style uses.
                if (pin.equals(Setup.appSettings().getPassAppLock())) {
                    // Clears the typed digits without the error flash before leaving.
                    keyBoardPIN.resetDot(false);
                    startLockedApp();
                } else {
                    BaseUtils.vibrate(AppLockPassActivity.this, 400);
                    tvMsg.setText(getString(R.string.app_lock_pass_wrong_pin));
                    // resetDot(true) flashes the dots red and shakes them, then empties them so a
                    // new PIN can be typed.
                    keyBoardPIN.resetDot(true);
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
                // The dot list becomes a string, so a stored pattern pass must be in this same
                // string form to match.
                String p = PatternLockUtils.patternToString(patternLockView, pattern);
                // A pattern of one dot or none gives at most one character; it is wiped without
                // being checked or counted as wrong.
                if (p.length() <= 1) {
                    patternLockView.clearPattern();
                    return;
                }
                if (p.equals(Setup.appSettings().getPassAppLock())) {
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                    startLockedApp();
                } else {
                    BaseUtils.vibrate(AppLockPassActivity.this, 400);
                    // The pattern is left on screen in wrong mode rather than cleared here.
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    tvMsg.setText(getString(R.string.app_lock_pass_wrong_pattern));
                }
            }

            @Override
            public void onCleared() {

            }
        });
    }

    private void startLockedApp() {
        // ACTION_MAIN with CATEGORY_LAUNCHER asks for the app's entry activity, and NEW_TASK opens
        // it in its own task. Unlike the normal path in Tool.startApp, this start is not added to
        // the recent list.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(packageName, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
