/*
 * Tests the control center overlay that OverlayService draws and the user pulls down. openCenter
 * starts the overlays and pulls the center open. The first test checks the blurred wallpaper
 * background, the tiles' selected state, the settings action each tile opens, that each tile
 * closes the center, and the flashlight tile. The second test checks the brightness slider against
 * the write-settings app op. Gesture and start helpers come from PullDownTest, and the flash
 * camera comes from NotificationCenterButtonsTest.
 */
package com.ralrefen.openlauncher.overlay;

import static com.ralrefen.openlauncher.overlay.NotificationCenterButtonsTest.cameraWithFlash;
import static com.ralrefen.openlauncher.overlay.PullDownTest.handles;
import static com.ralrefen.openlauncher.overlay.PullDownTest.open;
import static com.ralrefen.openlauncher.overlay.PullDownTest.pull;
import static com.ralrefen.openlauncher.overlay.PullDownTest.startOverlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.customview.ControlCenter;
import com.ralrefen.openlauncher.service.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraManager;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest {

    static ControlCenter openCenter() {
        ControlCenter center = startOverlays().get().controlCenter;
        // The first argument is false here, while NotificationCenterButtonsTest passes true for
        // the notification center. The last argument is half the center's height.
        pull(false, 5, center.getHeight() / 2f);
        return center;
    }

    @Test
    public void opensOverTheBlurredWallpaperTilesShowStateOpenSettingsAndTheFlashlightToggles() {
        Bitmap blur = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The blur bitmap is set on App before the overlays start. The assertSame below demands
        // this very instance as the background, not a copy.
        App.get().wallpaperBitmapBlur = blur;
        // Wi-Fi enabled, with airplane mode left at its default, gives the expected states: Wi-Fi
        // tile selected, airplane tile not.
        App.get().getSystemService(WifiManager.class).setWifiEnabled(true);
        int[] tiles = {R.id.view_control_center_tvWifi, R.id.view_control_center_tvBluetooth, R.id.view_control_center_tvAirplane};
        String[] actions = {Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_BLUETOOTH_SETTINGS, Settings.ACTION_AIRPLANE_MODE_SETTINGS};
        for (String action : actions) handles(action);
        ControlCenter center = openCenter();
        assertTrue(open(center));
        assertSame(blur, ((BitmapDrawable) ((ImageView) center.findViewById(R.id.view_control_center_ivBg)).getDrawable()).getBitmap());
        assertTrue(center.findViewById(R.id.view_control_center_tvWifi).isSelected());
        assertFalse(center.findViewById(R.id.view_control_center_tvAirplane).isSelected());

        // Tiles and actions are paired by index. Each tile starts its settings action from the
        // application and closes the center, so the loop pulls it open again before the next tile.
        for (int i = 0; i < tiles.length; i++) {
            center.findViewById(tiles[i]).performClick();
            PullDownTest.idle(1000);
            assertEquals(actions[i], shadowOf(App.get()).getNextStartedActivity().getAction());
            assertFalse(open(center));
            pull(false, 5, center.getHeight() / 2f);
        }
        // The flash camera is added only now, after the center is open. Torch mode of camera "0"
        // must end opposite to the tile's earlier selected state, and the tile's selection must
        // follow.
        ShadowCameraManager camera = cameraWithFlash();
        View flashlight = center.findViewById(R.id.view_control_center_tvFlashlight);
        boolean before = flashlight.isSelected();
        flashlight.performClick();
        assertEquals(!before, camera.getTorchMode("0"));
        assertEquals(!before, flashlight.isSelected());
    }

    @Test
    public void brightnessSliderAsksForWriteSettingsOrSetsTheBrightness() {
        ControlCenter center = openCenter();
        SeekBar slider = center.findViewById(R.id.view_control_center_sbBrightness);
        AppOpsManager appOps = App.get().getSystemService(AppOpsManager.class);
        // With OP_WRITE_SETTINGS errored, a user move of the slider to 200 (fromUser true) must
        // start OverlayService with the permission-request action and a "style" extra of 1.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), App.get().getPackageName(), AppOpsManager.MODE_ERRORED);
        shadowOf(App.get()).clearStartedServices();
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 200, true);
        Intent request = shadowOf(App.get()).getNextStartedService();
        assertEquals(OverlayService.ACION_DRAW_REQUEST_WRITE_SYSTEM_PERMISSION, request.getAction());
        assertEquals(1, request.getIntExtra("style", 0));

        // Once the op is allowed, the same change writes 200 straight into SCREEN_BRIGHTNESS. The
        // -1 default would show that nothing was written.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), App.get().getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 200, true);
        assertEquals(200, Settings.System.getInt(App.get().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }
}
