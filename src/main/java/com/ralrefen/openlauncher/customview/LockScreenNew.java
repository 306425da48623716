/*
 * Builds the lock screen view once in the constructor and is then driven from outside. update
 * fills every part when the screen is shown, addNotification and removeNotification keep the
 * notification list current, and cancelFinger and resetLockScreenWithOutAnimation stop a pending
 * check. The swipe, the PIN keyboard, the pattern view and the fingerprint callback all lead to
 * unLock, which resets the view before telling the listener. The notification rows come from an
 * inline adapter reading listNotification, and every change to that list is followed by
 * notifyDataSetChanged.
 */
package com.ralrefen.openlauncher.customview;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.huyanh.base.utils.Log;
import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.adapter.NotificationAdapter;
import com.ralrefen.openlauncher.core.customview.KeyBoardPIN;
import com.ralrefen.openlauncher.core.customview.KeyBoardPINListener;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.ItemOffsetDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The lock screen, a full-screen overlay window that OverlayService shows when the screen turns
 * off: clock and date, battery, signal and headphone, the active notifications, and a swipe up to
 * unlock. With AppSettings.isLockScreenSecurityEnable() the swipe opens the check of the saved
 * style instead: 0 PIN (KeyBoardPIN), 1 pattern (PatternLockView) against
 * getPassCodeLockScreen(), 2 fingerprint. A success, or a swipe without security, calls
 * LockScreenNewListener.unLock().
 */
public class LockScreenNew extends RelativeLayout {
    /**
     * Given in the constructor and may be null, in which case unlocking only resets the view.
     */
    private LockScreenNewListener lockScreenNewListener;
    private ImageView ivBg;
    private RelativeLayout rlMain;
    private ImageView ivSignal;
    private ImageView ivHeadphone;
    private TextView tvBattery;
    private ImageView ivBattery;
    private TextView tvTime;
    private TextView tvDate;
    private LinearLayout llSecurity;
    private TextView tvSecurityMsg;
    private KeyBoardPIN keyBoardPIN;
    private PatternLockView patternLockView;
    private View flFinger;
    /**
     * Kept newest first. The adapter reads it directly, so each change must be followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<StatusBarNotification> listNotification = new ArrayList<>();
    private RecyclerView.Adapter<NotificationAdapter.ItemHolder> adapter;
    /**
     * Non-null only while a fingerprint check is listening; cancelFinger cancels it and clears it.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Raw y at the last ACTION_DOWN on the main area, the origin for the drag.
     */
    private float y1;

    public LockScreenNew(Context context, LockScreenNewListener lockScreenNewListener) {
        super(context);
        this.lockScreenNewListener = lockScreenNewListener;
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        View v = inflate(getContext(), R.layout.view_lock_screen_new, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ivBg = v.findViewById(R.id.view_lock_screen_new_ivBg);
        rlMain = v.findViewById(R.id.view_lock_screen_new_rlMain);
        ivSignal = v.findViewById(R.id.view_lock_screen_new_ivSignal);
        ivHeadphone = v.findViewById(R.id.view_lock_screen_new_ivHeadphone);
        tvBattery = v.findViewById(R.id.view_lock_screen_new_tvBattery);
        ivBattery = v.findViewById(R.id.view_lock_screen_new_ivBattery);
        tvTime = v.findViewById(R.id.view_lock_screen_new_tvTime);
        tvDate = v.findViewById(R.id.view_lock_screen_new_tvDate);
        llSecurity = v.findViewById(R.id.view_lock_screen_new_llSecurity);
        tvSecurityMsg = v.findViewById(R.id.view_lock_screen_new_tvSecurityMsg);
        keyBoardPIN = v.findViewById(R.id.view_lock_screen_new_keyBoardPIN);
        patternLockView = v.findViewById(R.id.view_lock_screen_new_patternLockView);
        flFinger = v.findViewById(R.id.view_lock_screen_new_flFinger);

        RecyclerView rcView = v.findViewById(R.id.view_lock_screen_new_rcView);
        rcView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Row spacing comes from the padding_rcView dimension, applied through
        // ItemOffsetDecoration.
        rcView.addItemDecoration(new ItemOffsetDecoration(getResources().getDimensionPixelOffset(R.dimen.padding_rcView)));
        adapter = new RecyclerView.Adapter<NotificationAdapter.ItemHolder>() {
            @NonNull
            @Override
            public NotificationAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new NotificationAdapter.ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_notification_center_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull NotificationAdapter.ItemHolder holder, int position) {
                // Rows reuse the notification center's item layout and holder, and each is bound
                // from listNotification by position.
                holder.bind(listNotification.get(position), 1);
            }

            @Override
            public int getItemCount() {
                return listNotification.size();
            }
        };
        rcView.setAdapter(adapter);

        // A drag up moves the clock and notifications with the finger; let go past a quarter of
        // the height it unlocks (or asks for the pass), short of that it springs back.
        rlMain.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        y1 = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // For example, pressing at 1500 and moving to 1200 gives -300, so the
                        // content rides 300 px up. Any downward movement pins it at 0.
                        float dy = event.getRawY() - y1;
                        rlMain.setTranslationY(dy > 0 ? 0 : dy);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // For example, on a view 2000 px tall the finger must travel more than 500
                        // px up.
                        if (y1 - event.getRawY() > getHeight() / 4f) {
                            // The content snaps back before the check is shown, so the pass check
                            // appears over a clock in its normal place.
                            rlMain.setTranslationY(0);
                            onSwipeUp();
                        } else {
                            // A short drag springs back over 200 ms.
                            rlMain.animate().translationY(0).setDuration(200).start();
                        }
                        break;
                }
                return true;
            }
        });

        keyBoardPIN.setKeyBoardPINListener(new KeyBoardPINListener() {
            @Override
            public void onDone(String pin) {
                // The typed PIN is compared as text with the saved pass. A wrong PIN leaves the
                // keyboard up for another try.
                if (pin.equals(AppSettings.get().getPassCodeLockScreen())) {
                    unLock();
                } else {
                    tvSecurityMsg.setText(R.string.lock_screen_new_wrong_pin);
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
                // PatternLockUtils turns the drawn pattern into a string, which must equal the
                // same saved pass text the PIN check uses.
                if (PatternLockUtils.patternToString(patternLockView, pattern).equals(AppSettings.get().getPassCodeLockScreen())) {
                    unLock();
                } else {
                    tvSecurityMsg.setText(R.string.lock_screen_new_wrong_pattern);
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    // A wrong pattern stays marked for 600 ms and is then cleared for another try.
                    patternLockView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            patternLockView.clearPattern();
                        }
                    }, 600);
                }
            }

            @Override
            public void onCleared() {
            }
        });
        v.findViewById(R.id.view_lock_screen_new_tvCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel returns to the clock without unlocking.
                resetLockScreenWithOutAnimation();
            }
        });
    }

    /**
     * Without security (or with nothing saved to check against) this unlocks; otherwise it shows
     * the check of the saved style.
     */
    private void onSwipeUp() {
        int style = AppSettings.get().getSecurityLockScreenStyle();
        // For example, with security on, style 1 and no saved pass, the screen unlocks at once,
        // and so does any style outside 0 to 2. Style 2 needs no saved pass.
        if (!AppSettings.get().isLockScreenSecurityEnable() || style < 0 || style > 2
                || (style != 2 && TextUtils.isEmpty(AppSettings.get().getPassCodeLockScreen()))) {
            unLock();
            return;
        }
        llSecurity.setVisibility(VISIBLE);
        // Only the control for the chosen style is visible in the security panel.
        keyBoardPIN.setVisibility(style == 0 ? VISIBLE : GONE);
        patternLockView.setVisibility(style == 1 ? VISIBLE : GONE);
        flFinger.setVisibility(style == 2 ? VISIBLE : GONE);
        if (style == 0) {
            tvSecurityMsg.setText(R.string.lock_screen_new_enter_pin);
        } else if (style == 1) {
            tvSecurityMsg.setText(R.string.lock_screen_new_draw_pattern);
        } else {
            tvSecurityMsg.setText(R.string.lock_screen_new_touch_finger);
            // Listening starts only once the fingerprint style is shown.
            startFinger();
        }
    }

    /**
     * Listens for a fingerprint; a phone that cannot check one (no sensor, none enrolled) unlocks.
     */
    @SuppressLint("MissingPermission")
    private void startFinger() {
        // FingerprintManager exists only from Android M, so on older versions the check is skipped
        // and the screen unlocks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            unLock();
            return;
        }
        try {
            FingerprintManager fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints()) {
                unLock();
                return;
            }
            // Any earlier listening is stopped first, so only one check runs at a time.
            cancelFinger();
            cancellationSignal = new CancellationSignal();
            fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    unLock();
                }

                @Override
                public void onAuthenticationFailed() {
                    // A failed touch only changes the message, and the check keeps listening.
                    tvSecurityMsg.setText(R.string.lock_screen_new_wrong_finger);
                }
            }, null);
        } catch (Exception e) {
            // The failure is logged and the security panel stays shown; Cancel still closes it.
            Log.e("error fingerprint lock screen", e);
        }
    }

    /**
     * Does nothing when no check is running, so calling it twice is harmless.
     */
    public void cancelFinger() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    private void unLock() {
        // The view is reset first, so it is back at the clock whatever the listener then does.
        resetLockScreenWithOutAnimation();
        if (lockScreenNewListener != null) lockScreenNewListener.unLock();
    }

    /**
     * Back to the clock, with the pass check closed and emptied.
     */
    public void resetLockScreenWithOutAnimation() {
        // Stops any fingerprint listening and any running spring-back animation before putting the
        // content back at 0.
        cancelFinger();
        rlMain.animate().cancel();
        rlMain.setTranslationY(0);
        llSecurity.setVisibility(GONE);
        keyBoardPIN.resetDot(false);
        patternLockView.clearPattern();
    }

    /**
     * Fills everything in when the lock screen is shown; either intent may be null.
     */
    public void update(int signal, Intent battery, Intent headphone) {
        // Order: status icons, clock, wallpaper, notifications, then the immersive flags.
        updateSignalStrength(signal);
        if (battery != null) updateBattery(battery);
        if (headphone != null) updateHeadphoneStatusBar(headphone);
        updateTikTok();
        // Without a wallpaper bitmap, the previous background stays.
        if (App.get().wallpaperBitmap != null) {
            ivBg.setImageBitmap(App.get().wallpaperBitmap);
        }
        loadNotifications();
        fullScreen();
    }

    /**
     * signal is on the GSM 0-31 scale (OverlayService maps newer levels onto it); -1 and 99 are
     * unknown and show no bars.
     */
    public void updateSignalStrength(int signal) {
        // For example, 25 falls in 20 to 29 and shows three bars, 31 shows four, and 2 shows none.
        if (signal < 0 || signal == 99) {
            ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_bar_white_48dp);
        } else if (signal >= 30) {
            ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_bar_white_48dp);
        } else if (signal >= 20) {
            ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_bar_white_48dp);
        } else if (signal >= 10) {
            ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_bar_white_48dp);
        } else if (signal >= 3) {
            ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_bar_white_48dp);
        } else {
            ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_bar_white_48dp);
        }
    }

    public void updateBattery(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // For example, level 45 on scale 50 gives 90%. A scale of zero or below uses the level
        // itself as the percentage. A missing level of -1 on the default scale of 100 gives -1%,
        // which shows the alert icon.
        int percent = scale > 0 ? level * 100 / scale : level;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging, so it shows the charging icon whatever the level.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        tvBattery.setText(percent + "%");
        if (isCharging) {
            ivBattery.setImageResource(R.drawable.ic_battery_charging_full_white_48dp);
        } else if (percent >= 90) {
            ivBattery.setImageResource(R.drawable.ic_battery_full_white_48dp);
        } else if (percent >= 50) {
            ivBattery.setImageResource(R.drawable.ic_battery_60_white_48dp);
        } else if (percent >= 20) {
            ivBattery.setImageResource(R.drawable.ic_battery_30_white_48dp);
        } else {
            ivBattery.setImageResource(R.drawable.ic_battery_alert_48dp);
        }
    }

    public void updateHeadphoneStatusBar(Intent intent) {
        // The intent's "state" extra is 1 when plugged in. A missing extra reads as -1 and hides
        // the icon.
        ivHeadphone.setVisibility(intent.getIntExtra("state", -1) == 1 ? VISIBLE : GONE);
    }

    public void updateTikTok() {
        Date now = new Date();
        boolean is24 = android.text.format.DateFormat.is24HourFormat(getContext());
        // 12-hour time is shown without AM or PM, so 14:05 shows as 2:05.
        tvTime.setText(new SimpleDateFormat(is24 ? "HH:mm" : "h:mm", Locale.getDefault()).format(now));
        // Day and month are written out in the default locale's language.
        tvDate.setText(new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault()).format(now));
    }

    public void fullScreen() {
        // Hides the status and navigation bars. IMMERSIVE_STICKY lets an edge swipe show them
        // briefly before they hide again.
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The notifications worth a row: not this app's own, and with a title or a text.
     */
    private boolean shows(StatusBarNotification sbn) {
        // This app's own notifications are dropped.
        if (sbn.getPackageName().equals(getContext().getPackageName())) return false;
        Bundle extras = sbn.getNotification().extras;
        return !TextUtils.isEmpty(extras.getCharSequence(Notification.EXTRA_TITLE))
                || !TextUtils.isEmpty(extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static boolean same(StatusBarNotification a, StatusBarNotification b) {
        // Tags are compared as strings, so two null tags match. The id and package must match too.
        return (a.getTag() + "").equals(b.getTag() + "") && a.getId() == b.getId() && a.getPackageName().equals(b.getPackageName());
    }

    private void loadNotifications() {
        // The list is cleared before reading, so when the service is missing or the read fails it
        // stays empty, and the adapter is still refreshed.
        listNotification.clear();
        try {
            if (NotificationServiceCustom.myService != null) {
                StatusBarNotification[] sbns = NotificationServiceCustom.myService.getActiveNotifications();
                if (sbns != null) {
                    for (StatusBarNotification sbn : sbns) {
                        if (shows(sbn)) listNotification.add(sbn);
                    }
                }
                Collections.sort(listNotification, new Comparator<StatusBarNotification>() {
                    @Override
                    public int compare(StatusBarNotification a, StatusBarNotification b) {
                        // Newer post time comes first, the same order that addNotification keeps
                        // by inserting at index 0.
                        return Long.compare(b.getPostTime(), a.getPostTime());
                    }
                });
            }
        } catch (Exception e) {
            Log.e("error load notification lock screen", e);
        }
        adapter.notifyDataSetChanged();
    }

    public void addNotification(final StatusBarNotification sbn) {
        // Posted so the list and the adapter change on the UI thread, in order with other posted
        // work.
        post(new Runnable() {
            @Override
            public void run() {
                if (!shows(sbn)) return;
                // Walks backwards so that a removal does not skip the next entry. An update to a
                // notification already shown replaces the old entry and moves it to the top.
                for (int i = listNotification.size() - 1; i >= 0; i--) {
                    if (same(listNotification.get(i), sbn)) listNotification.remove(i);
                }
                listNotification.add(0, sbn);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void removeNotification(final StatusBarNotification sbn) {
        post(new Runnable() {
            @Override
            public void run() {
                // Matching uses tag, id and package, so the object passed in need not be the same
                // instance as the one shown.
                for (int i = listNotification.size() - 1; i >= 0; i--) {
                    if (same(listNotification.get(i), sbn)) listNotification.remove(i);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
