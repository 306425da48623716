/*
 * Keeps a row of status indicators in step with the device by combining three sources of updates.
 * A broadcast receiver covers battery, headset, airplane and connectivity changes; a telephony
 * listener covers signal strength; and EventBus tick events redraw colour, time, network and
 * airplane state. Construction inflates, binds and paints the first values; attaching registers
 * all three sources and refreshes, and detaching undoes each registration. Battery, headset and
 * signal get values only from their listeners, so they stay as in the layout until the first
 * delivery.
 */
package com.ralrefen.openlauncher.customview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.manager.EventBusEventItem;
import com.ralrefen.openlauncher.util.AppSettings;
import com.huyanh.base.utils.Log;
import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Date;

/**
 * The status row at the top of Home: time (redrawn on the minute tick), battery, Wi-Fi or mobile
 * data with its signal, headphone and airplane mode. It listens only while attached.
 */
public class StatusBar extends RelativeLayout {
    /**
     * ButterKnife.bind in initView fills these fields, so each id must exist in view_status_bar.
     * ivLocation and ivBluetooth are only recoloured in this class, never shown or hidden.
     */
    @BindView(R.id.view_status_bar_rlAll)
    RelativeLayout rlAll;
    @BindView(R.id.tvTime)
    TextViewExt tvTime;
    @BindView(R.id.view_status_bar_ivBattery)
    ImageView ivBattery;
    @BindView(R.id.view_status_bar_tvBattery)
    TextViewExt tvBattery;
    @BindView(R.id.view_status_bar_mobile_data_ivSignal)
    ImageView mobileDataIvSignal;
    @BindView(R.id.view_status_bar_ivLocation)
    ImageView ivLocation;
    @BindView(R.id.view_status_bar_ivWifi)
    ImageView ivWifi;
    @BindView(R.id.view_status_bar_mobile_data_tv)
    TextViewExt tvMobileData;
    @BindView(R.id.view_status_bar_ivBluetooth)
    ImageView ivBluetooth;
    @BindView(R.id.view_status_bar_ivHeadphone)
    ImageView ivHeadphone;
    @BindView(R.id.view_status_bar_ivAirPlane)
    ImageView ivAirPlane;

    /**
     * Lets attach register the receiver only once and detach unregister only what attach
     * registered, since unregisterReceiver throws for a receiver it does not know.
     */
    private boolean registered = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or action is dropped before the switch, which would throw on a null
            // string.
            if (intent == null || intent.getAction() == null) return;
            switch (intent.getAction()) {
                case Intent.ACTION_BATTERY_CHANGED:
                    updateBattery(intent);
                    break;
                case Intent.ACTION_HEADSET_PLUG:
                    // Headset state 1 means plugged in. Any other value, including a missing extra
                    // that defaults to 0, hides the icon.
                    ivHeadphone.setVisibility(intent.getIntExtra("state", 0) == 1 ? VISIBLE : GONE);
                    break;
                case Intent.ACTION_AIRPLANE_MODE_CHANGED:
                    updateAirPlane();
                    break;
                // The connectivity broadcast only triggers a fresh query. updateNetwork reads the
                // current state rather than the intent's extras.
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    updateNetwork();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callbacks start after telephonyManager.listen in onAttachedToWindow and stop after
     * LISTEN_NONE in onDetachedFromWindow.
     */
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            updateSignal(signalStrength);
        }
    };

    public StatusBar(Context context) {
        super(context);
        initView();
    }

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StatusBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Order matters: the layout must be inflated into this view and bound before changeColor and
     * the updates touch the fields, which would still be null otherwise.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_status_bar, this);
        ButterKnife.bind(this);
        changeColor();
        updateTime();
        updateNetwork();
        updateAirPlane();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when the same subscriber registers twice, so a repeated attach is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The battery broadcast is sticky: registering delivers the current state at once.
            getContext().registerReceiver(receiver, filter);
            registered = true;
        }
        try {
            // A null TelephonyManager or any failure from listen is logged, and the signal icon
            // keeps its last image.
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        } catch (Exception e) {
            Log.e("error listen signal status bar", e);
        }
        // Refreshing here picks up changes made while the view was detached, when nothing was
        // listening.
        updateTime();
        updateNetwork();
        updateAirPlane();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Matching checks make a detach without a prior attach do nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (registered) {
            try {
                getContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                Log.e("error unregister status bar", e);
            }
            registered = false;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_NONE with the same listener object stops signal callbacks, so no signal
            // update reaches the views after detach.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            Log.e("error stop signal status bar", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEventItem event) {
        // Only the tick action reacts. Because the tick also reapplies the colour, a wallpaper
        // change shows by the next tick.
        if (EventBusEventItem.ACTION_TICK_TOK.equals(event.getAction())) {
            changeColor();
            updateTime();
            updateNetwork();
            updateAirPlane();
        }
    }

    /**
     * White over a dark wallpaper, black over a light one.
     */
    public void changeColor() {
        int color = AppSettings.get().isDarkWallpaper() ? Color.WHITE : Color.BLACK;
        tvTime.setTextColor(color);
        tvBattery.setTextColor(color);
        tvMobileData.setTextColor(color);
        // The battery keeps its own colours, which tell its states apart.
        ImageView[] icons = {mobileDataIvSignal, ivLocation, ivWifi, ivBluetooth, ivHeadphone, ivAirPlane};
        // SRC_IN keeps each drawable's shape and alpha but replaces its colour with the chosen
        // one.
        for (ImageView icon : icons) {
            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void updateTime() {
        // getTimeFormat follows the user's 12- or 24-hour setting.
        tvTime.setText(DateFormat.getTimeFormat(getContext()).format(new Date()));
    }

    private void updateBattery(Intent intent) {
        // A missing level reads as -1 and is ignored below, so a broadcast without extras never
        // shows as 0%.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A scale of zero or less is rejected, which also prevents a division by zero.
        if (level < 0 || scale <= 0) return;
        // Integer division: level 45 of scale 100 gives 45%, and level 3 of scale 5 gives 60%.
        int percent = level * 100 / scale;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // BATTERY_STATUS_FULL also picks the charging icon, whatever the percent.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        tvBattery.setText(percent + "%");
        if (charging) {
            ivBattery.setImageResource(R.drawable.status_bar_ic_battery_charging);
        } else if (percent >= 60) {
            ivBattery.setImageResource(R.drawable.status_bar_ic_battery_full);
        } else if (percent >= 20) {
            ivBattery.setImageResource(R.drawable.status_bar_ic_battery_half);
        } else {
            ivBattery.setImageResource(R.drawable.status_bar_ic_battery_low);
        }
    }

    /**
     * Wi-Fi shows its icon; mobile data shows its network class; with neither both are gone.
     */
    public void updateNetwork() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wi-Fi is checked first, so when both are connected the mobile-data label is hidden.
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifi != null && wifi.isConnected()) {
                ivWifi.setVisibility(VISIBLE);
                tvMobileData.setVisibility(GONE);
            } else if (mobile != null && mobile.isConnected()) {
                ivWifi.setVisibility(GONE);
                tvMobileData.setVisibility(VISIBLE);
                tvMobileData.setText(getNetworkClass());
            } else {
                ivWifi.setVisibility(GONE);
                tvMobileData.setVisibility(GONE);
            }
        } catch (Exception e) {
            // On any failure, such as a null ConnectivityManager, both views keep their previous
            // visibility.
            Log.e("error update network status bar", e);
        }
    }

    private String getNetworkClass() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // The network types in the first case group give E and those in the second give H;
            // every type not listed, including unknown, falls to LTE.
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "E";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return "H";
                default:
                    return "LTE";
            }
        } catch (Exception e) {
            // If reading the network type throws, the label shows the status_bar_n_a string
            // instead.
            return getContext().getString(R.string.status_bar_n_a);
        }
    }

    private void updateSignal(SignalStrength signalStrength) {
        int level = 0;
        // getLevel exists from API 23 on. Earlier releases derive a level from the GSM ASU value
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            level = signalStrength.getLevel();
        } else {
            int asu = signalStrength.getGsmSignalStrength();
            // ASU 99 keeps level 0. Otherwise 12 or more gives 4, 8 to 11 gives 3, 5 to 7 gives 2,
            // 3 or 4 gives 1, and 0 to 2 gives 0, so ASU 10 shows three bars.
            if (asu != 99) level = asu >= 12 ? 4 : asu >= 8 ? 3 : asu >= 5 ? 2 : asu > 2 ? 1 : 0;
        }
        // Any level outside 1 to 4, including 0, shows the empty signal icon.
        switch (level) {
            case 4:
                mobileDataIvSignal.setImageResource(R.drawable.status_bar_ic_signal_4);
                break;
            case 3:
                mobileDataIvSignal.setImageResource(R.drawable.status_bar_ic_signal_3);
                break;
            case 2:
                mobileDataIvSignal.setImageResource(R.drawable.status_bar_ic_signal_2);
                break;
            case 1:
                mobileDataIvSignal.setImageResource(R.drawable.status_bar_ic_signal_1);
                break;
            default:
                mobileDataIvSignal.setImageResource(R.drawable.status_bar_ic_signal_0);
                break;
        }
    }

    public void updateAirPlane() {
        // Reads the global setting directly, treating an absent value as 0, which means off.
        boolean airPlane = android.provider.Settings.Global.getInt(getContext().getContentResolver(), android.provider.Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
        ivAirPlane.setVisibility(airPlane ? VISIBLE : GONE);
    }
}
