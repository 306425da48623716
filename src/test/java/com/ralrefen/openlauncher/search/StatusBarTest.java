/*
 * Runs the Home activity under Robolectric and checks that its status bar follows system state. It
 * changes that state through broadcasts, global settings and the shadows of the connectivity and
 * telephony services. It calls idle() after each batch and before any assertion. The test changes
 * the JVM-wide default time zone, so the field captured at construction and the @After method must
 * put it back. The drawable and network helpers turn shadow data into values the assertions can
 * compare.
 */
package com.ralrefen.openlauncher.search;

import static com.ralrefen.openlauncher.search.SearchFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.TextView;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.activity.Home;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {

    /**
     * Gives the resource id the view's drawable was inflated from, read through its Robolectric
     * shadow, so icons can be compared with R.drawable constants.
     */
    static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Sets the detailed state and the coarse state to agree, both CONNECTED or both DISCONNECTED,
     * with subtype 0 and the network marked available.
     */
    static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @After
    public void restoreZone() {
        // TimeZone.setDefault is global to the JVM, so without this, later tests run in the same
        // process would see GMT+05:30.
        TimeZone.setDefault(zone);
    }

    /**
     * JUnit builds a new instance for each test method, so this captures the zone before the test
     * body changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Test
    public void showsTimeOnTheTickBatteryNetworkSignalHeadphoneAndAirplane() {
        // Starting from GMT means the later switch to GMT+05:30 changes the wall-clock text the
        // status bar must show.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        Home home = startHome();
        TextView tvTime = home.statusBar.findViewById(R.id.tvTime);
        // The clock moves on by five and a half hours; the next tick shows it.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        App.get().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        // The expected string is formatted with the app's 12/24-hour setting in the new zone, so
        // it matches only if the tick made the view re-read the default zone.
        assertEquals(DateFormat.getTimeFormat(App.get()).format(new Date()), tvTime.getText().toString());

        // A level of 15 on a scale of 100 gives the "15%" label, and discharging at that level is
        // expected to select the low-battery icon.
        App.get().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 15)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // A "state" of 1 in a headset-plug broadcast means a headset is plugged in.
        App.get().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // The airplane broadcast below carries no state extra, so the view can only learn the mode
        // from this setting, which must be written before the broadcast.
        Settings.Global.putInt(App.get().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        App.get().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi connected should show the Wi-Fi icon and hide the mobile data label, as asserted
        // below.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
        App.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("15%", ((TextView) home.statusBar.findViewById(R.id.view_status_bar_tvBattery)).getText().toString());
        assertEquals(R.drawable.status_bar_ic_battery_low, drawable(home.statusBar.findViewById(R.id.view_status_bar_ivBattery)));
        assertTrue(shown(home.statusBar.findViewById(R.id.view_status_bar_ivHeadphone)));
        assertTrue(shown(home.statusBar.findViewById(R.id.view_status_bar_ivAirPlane)));
        assertTrue(shown(home.statusBar.findViewById(R.id.view_status_bar_ivWifi)));
        assertFalse(shown(home.statusBar.findViewById(R.id.view_status_bar_mobile_data_tv)));

        TelephonyManager tm = (TelephonyManager) App.get().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // One LTE cell reading with an RSRP of -80 dBm, a strong signal, which the test expects to
        // map to the fourth signal icon.
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthLteBuilder.newBuilder().setRsrp(-80).build())).build());
        // Wi-Fi is turned off and mobile turned on in one broadcast, so the bar must switch from
        // the Wi-Fi icon to the mobile label.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
        App.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertFalse(shown(home.statusBar.findViewById(R.id.view_status_bar_ivWifi)));
        // The label text comes from the network type set on the telephony shadow above.
        assertEquals("LTE", ((TextView) home.statusBar.findViewById(R.id.view_status_bar_mobile_data_tv)).getText().toString());
        assertEquals(R.drawable.status_bar_ic_signal_4, drawable(home.statusBar.findViewById(R.id.view_status_bar_mobile_data_ivSignal)));
    }
}
