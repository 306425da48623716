/*
 * Tests the buttons, banner, status row and background of the NotificationCenter overlay.
 * openCenter starts the overlays and pulls the center down, and press sends a touch down and up
 * with an optional hold between them. The tests check that flashlight and camera act only on a
 * hold. They check that the notification-access banner opens listener settings and hides once
 * access is listed, and that closing the banner asks once through a dialog and saves the answer.
 * They also cover the tick refreshing the battery, Wi-Fi, mobile data and airplane icons, a
 * destroyed center being added again, and the background cropping the wallpaper below the top
 * inset.
 */
package com.ralrefen.openlauncher.overlay;

import static com.ralrefen.openlauncher.overlay.PullDownTest.event;
import static com.ralrefen.openlauncher.overlay.PullDownTest.handles;
import static com.ralrefen.openlauncher.overlay.PullDownTest.idle;
import static com.ralrefen.openlauncher.overlay.PullDownTest.pull;
import static com.ralrefen.openlauncher.overlay.PullDownTest.startOverlays;
import static com.ralrefen.openlauncher.overlay.PullDownTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.customview.NotificationCenter;
import com.ralrefen.openlauncher.customview.PermissionHelp;
import com.ralrefen.openlauncher.manager.EventBusEventItem;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.FlashlightManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterButtonsTest {
    /**
     * Action for notification-listener settings, also used by CenterSettingsTest.
     */
    static final String LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    /** A camera with a flash; its shadow knows the torch mode. */
    static ShadowCameraManager cameraWithFlash() {
        // Characteristics with FLASH_INFO_AVAILABLE true, registered under id "0", the id the
        // tests read torch mode from.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(characteristics)).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        ShadowCameraManager camera = Shadow.extract(App.get().getSystemService(CameraManager.class));
        camera.addCamera("0", characteristics);
        return camera;
    }

    /** A press held for ms (0: lifted at once). */
    static void press(NotificationCenter center, int id, long ms) {
        View view = center.findViewById(id);
        // Down and up go to the view itself at the same point. The idle between them is what turns
        // the press into a hold.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
        if (ms > 0) idle(ms);
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 5));
        // The idle after the lift lets whatever the press triggers run before callers assert.
        idle(300);
    }

    static NotificationCenter openCenter() {
        NotificationCenter center = startOverlays().get().notificationCenter;
        pull(true, 5, center.getHeight() / 2f);
        return center;
    }

    static int shown(NotificationCenter center, int id) {
        return center.findViewById(id).getVisibility();
    }

    @Test
    public void flashlightAndCameraActOnALongPressOnly() {
        ShadowCameraManager camera = cameraWithFlash();
        shadowOf(App.get()).grantPermissions(Manifest.permission.CAMERA);
        handles(MediaStore.ACTION_IMAGE_CAPTURE);
        NotificationCenter center = openCenter();
        boolean before = FlashlightManager.isFlashlightOn(App.get());
        // A tap leaves the flashlight as it was; a hold of 400 flips torch mode on camera "0".
        press(center, R.id.view_notification_center_ivFlashlight, 0);
        assertEquals(before, FlashlightManager.isFlashlightOn(App.get()));
        press(center, R.id.view_notification_center_ivFlashlight, 400);
        assertEquals(!before, camera.getTorchMode("0"));

        // A tap starts no activity. A hold of 400 starts the image-capture action, which handles
        // was given and for which CAMERA was granted at the start.
        press(center, R.id.view_notification_center_ivCamera, 0);
        assertNull(shadowOf(App.get()).getNextStartedActivity());
        press(center, R.id.view_notification_center_ivCamera, 400);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(App.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void bannerShowsWithoutAccessAndOpensItsSettings() {
        handles(LISTENER_SETTINGS);
        NotificationCenter center = openCenter();
        // Without listener access the banner shows. Clicking it starts listener settings and a
        // PermissionHelp window.
        assertEquals(View.VISIBLE, shown(center, R.id.view_notification_permission));
        center.findViewById(R.id.view_notification_permission).performClick();
        assertEquals(LISTENER_SETTINGS, shadowOf(App.get()).getNextStartedActivity().getAction());
        idle(100);
        assertNotNull(window(PermissionHelp.class));

        // Listing this app's listener service in enabled_notification_listeners grants access.
        // After a fresh pull the banner is gone.
        Settings.Secure.putString(App.get().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(App.get(), NotificationServiceCustom.class).flattenToString());
        idle(1000);
        pull(true, 5, center.getHeight() / 2f);
        assertEquals(View.GONE, shown(center, R.id.view_notification_permission));
    }

    @Test
    public void bannerCloseAsksOnceThenStaysHidden() {
        // A Home activity is built before the center opens. The close icon's dialog is then
        // confirmed with its positive button.
        Robolectric.buildActivity(Home.class).setup();
        NotificationCenter center = openCenter();
        center.findViewById(R.id.view_notification_permission_ivClose).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
        // Confirming saves showPermissionNotification as false, and the banner stays hidden on the
        // next pull.
        assertFalse(AppSettings.get().showPermissionNotification());
        pull(true, 5, center.getHeight() / 2f);
        assertEquals(View.GONE, shown(center, R.id.view_notification_permission));
    }

    @Test
    public void statusRowShowsBatteryWifiOrMobileDataAndAirplaneOnTheTick() {
        NotificationCenter center = openCenter();
        // The level 57 is shown as "57%". With airplane mode on and no network set, the tick shows
        // the airplane and mobile-data items and hides Wi-Fi.
        App.get().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        ShadowSettings.setAirplaneMode(true);
        EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_TICK_TOK));
        idle(100);
        assertEquals("57%", ((TextView) center.findViewById(R.id.view_notification_center_status_bar_tvBattery)).getText().toString());
        assertEquals(View.VISIBLE, shown(center, R.id.view_notification_center_status_bar_ivAirPlane));
        assertEquals(View.VISIBLE, shown(center, R.id.view_notification_center_status_bar_tvMobileData));
        assertEquals(View.GONE, shown(center, R.id.view_notification_center_status_bar_ivWifi));

        // A connected Wi-Fi network with airplane mode off reverses all three on the next tick.
        shadowOf(App.get().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowSettings.setAirplaneMode(false);
        EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_TICK_TOK));
        idle(100);
        assertEquals(View.VISIBLE, shown(center, R.id.view_notification_center_status_bar_ivWifi));
        assertEquals(View.GONE, shown(center, R.id.view_notification_center_status_bar_tvMobileData));
        assertEquals(View.GONE, shown(center, R.id.view_notification_center_status_bar_ivAirPlane));
    }

    @Test
    public void aRemovedCenterIsAddedAgainAndStillOpens() {
        NotificationCenter center = startOverlays().get().notificationCenter;
        // destroy removes the window. addWindowManager attaches the same view again, and a pull
        // still opens it.
        center.destroy();
        assertNull(window(NotificationCenter.class));
        center.addWindowManager();
        idle(100);
        assertTrue(center.isAttachedToWindow());
        pull(true, 5, center.getHeight() / 2f);
        assertTrue(PullDownTest.open(center));
    }

    @Test
    public void theBackgroundIsTheWallpaperBelowTheTopInset() {
        // A top inset of 40 is saved in app_settings. The wallpaper is made exactly the size of
        // ivBg, so after updateBg the shown bitmap must be 40 shorter: the part below the inset.
        App.get().getSharedPreferences("app_settings", 0).edit().putInt("safe_inset_top", 40).commit();
        NotificationCenter center = startOverlays().get().notificationCenter;
        ImageView ivBg = center.findViewById(R.id.view_notification_center_ivBg);
        App.get().wallpaperBitmap = Bitmap.createBitmap(ivBg.getWidth(), ivBg.getHeight(), Bitmap.Config.ARGB_8888);
        center.updateBg();
        idle(100);
        assertEquals(ivBg.getHeight() - 40, ((BitmapDrawable) ivBg.getDrawable()).getBitmap().getHeight());
    }
}
