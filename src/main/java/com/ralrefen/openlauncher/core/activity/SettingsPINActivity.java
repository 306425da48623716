/*
 * Runs a two-step PIN setup screen. The first PIN completed on the custom keypad is held as the
 * candidate. A second, matching entry enables the Done button, which saves the PIN either as the
 * lock-screen passcode or as the app-lock passcode, chosen by the category passed in the launching
 * intent. Reset discards the candidate so the sequence starts over. A mismatched confirmation
 * keeps the candidate, so only the confirmation has to be retried.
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

import com.ralrefen.openlauncher.core.R;
import com.ralrefen.openlauncher.core.customview.KeyBoardPIN;
import com.ralrefen.openlauncher.core.customview.KeyBoardPINListener;
import com.ralrefen.openlauncher.core.manager.Setup;
import com.huyanh.base.utils.BaseUtils;
import com.huyanh.base.utils.Log;

public class SettingsPINActivity extends AppCompatActivity {
    private KeyBoardPIN keyBoardPIN;
    private AppCompatButton btReset, btDone;
    private TextView tvMsg;
    /**
     * Empty means no first entry has been accepted yet, and the keypad callback uses that to tell
     * a first entry from a confirmation; Reset returns it to empty.
     */
    private String currentPin = "";
    /**
     * A value of 0 saves to the lock-screen settings; any other value saves to the app-lock
     * settings.
     */
    private int categoryId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings_pin);

        keyBoardPIN = findViewById(R.id.activity_settings_pin_keyboard);
        tvMsg = findViewById(R.id.activity_settings_pin_tvMsg);
        btReset = findViewById(R.id.activity_settings_pin_btReset);
        btDone = findViewById(R.id.activity_settings_pin_btDone);
        // The launching intent must carry extras, because getInt is called on them directly; if
        // the key is absent, getInt yields 0 and the lock-screen target is used.
        Bundle b = getIntent().getExtras();
        categoryId = b.getInt("categoryId");

        btReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the candidate and disabling both buttons brings the screen back to its
                // first-entry state.
                currentPin = "";
                btReset.setEnabled(false);
                btDone.setEnabled(false);
                btReset.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.gray));
                btDone.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.gray));
                keyBoardPIN.resetDot(false);

                tvMsg.setText(getString(R.string.security_pin_type));
            }
        });

        btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The candidate is non-empty here only after a first entry, and Done is enabled
                // only after a matching confirmation.
                if (!TextUtils.isEmpty(currentPin)) {
                    if (categoryId == 0) {
                        Setup.appSettings().setPassCodeLockScreen(currentPin);
                        // Style 0 is written with the PIN; the pattern screen writes style 1 for
                        // the same settings.
                        Setup.appSettings().setSecurityLockScreenStyle(0);
                    } else {
                        Setup.appSettings().setPassAppLock(currentPin);
                        Setup.appSettings().setStyleAppLock(0);
                    }
                    // Leaves the screen once the PIN and its style are stored.
                    onBackPressed();
                }
            }
        });

        keyBoardPIN.setKeyBoardPINListener(new KeyBoardPINListener() {
            @Override
            public void onDone(String pin) {
                Log.v("pin onDone");
                // First entry: the PIN becomes the candidate, the prompt switches to confirmation,
                // and Reset becomes usable.
                if (currentPin.equals("")) {
                    BaseUtils.vibrate(SettingsPINActivity.this, 100);
                    currentPin = pin;
                    tvMsg.setText(getString(R.string.security_pin_confirm));
                    btReset.setEnabled(true);
                    btReset.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.black));

                    keyBoardPIN.resetDot(false);
                } else if (currentPin.equals(pin)) {
                    BaseUtils.vibrate(SettingsPINActivity.this, 100);
                    tvMsg.setText(getString(R.string.security_pin_done) + " " + currentPin);
                    btDone.setEnabled(true);
                    btDone.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.black));

                    keyBoardPIN.resetDot(false);
                } else {
                    BaseUtils.vibrate(SettingsPINActivity.this, 400);
                    tvMsg.setText(getString(R.string.security_pin_confirm_try_again));
                    btDone.setEnabled(false);
                    btDone.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.gray));

                    keyBoardPIN.resetDot(true);
                }
            }
        });
    }
}
