/*
 * Robolectric tests that the three settings screens for the pull-down overlays save each row or
 * switch to AppSettings and make the running OverlayService redraw. Each test starts the service
 * with PullDownTest.startOverlays, builds a settings activity, clicks a row or switch, and checks
 * the saved flag and any state text. It then passes the intent the screen started to the service
 * through deliver, and checks that the matching center field became null. The notification test
 * also checks that the manager checkbox opens listener-access settings and a PermissionHelp
 * window.
 */
package com.ralrefen.openlauncher.overlay;

import static com.ralrefen.openlauncher.overlay.PullDownTest.handles;
import static com.ralrefen.openlauncher.overlay.PullDownTest.idle;
import static com.ralrefen.openlauncher.overlay.PullDownTest.startOverlays;
import static com.ralrefen.openlauncher.overlay.PullDownTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.activity.settings.SettingsControlCenter;
import com.ralrefen.openlauncher.activity.settings.SettingsNotificationCenter;
import com.ralrefen.openlauncher.activity.settings.SettingsSwipe;
import com.ralrefen.openlauncher.customview.PermissionHelp;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class CenterSettingsTest {

    /** Hands the service intent the screen started to the running OverlayService. */
    static void deliver(ServiceController<OverlayService> overlays) {
        // getNextStartedService returns the earliest start still recorded. The tests that clear
        // the record after building the screen make sure this is the start their click caused. The
        // assertion makes a click that started nothing, or started something else, fail here.
        Intent intent = shadowOf(App.get()).getNextStartedService();
        assertEquals(OverlayService.ACION_DRAW_CONTROL_CENTER, intent.getAction());
        // Runs onStartCommand with flags 0 and start id 2 on the controller's existing service,
        // which now carries the delivered intent.
        overlays.withIntent(intent).startCommand(0, 2);
        // Gives the redraw time to finish before callers check the center fields.
        idle(1500);
    }

    @Test
    public void swipeRowsSaveAndRedrawTheCentersAtOnce() {
        ServiceController<OverlayService> overlays = startOverlays();
        Activity screen = Robolectric.buildActivity(SettingsSwipe.class).setup().get();
        shadowOf(App.get()).clearStartedServices();

        // Turning the control-center row off must leave the still-enabled notification center
        // drawn after the redraw.
        screen.findViewById(R.id.activity_settings_swipe_control_center).performClick();
        assertFalse(AppSettings.get().isEnableControlCenter());
        deliver(overlays);
        assertNull(overlays.get().controlCenter);
        assertNotNull(overlays.get().notificationCenter);

        screen.findViewById(R.id.activity_settings_swipe_notification_center).performClick();
        assertFalse(AppSettings.get().isEnableNotificationCenter());
        deliver(overlays);
        assertNull(overlays.get().notificationCenter);

        // The search-bar row changes no overlay here, so no intent is delivered. The test checks
        // only the saved flag and that the row's checkbox follows it.
        screen.findViewById(R.id.activity_settings_swipe_search_bar).performClick();
        assertFalse(AppSettings.get().isEnableSearchBar());
        assertFalse(((CompoundButton) screen.findViewById(R.id.activity_settings_swipe_search_bar_cb)).isChecked());
    }

    @Test
    public void controlCenterSwitchSavesShowsAndRedraws() {
        ServiceController<OverlayService> overlays = startOverlays();
        Activity screen = Robolectric.buildActivity(SettingsControlCenter.class).setup().get();
        TextView state = screen.findViewById(R.id.activity_settings_control_center_tvEnable);
        // A fresh start shows "On". One click flips both the saved flag and the label to "Off"
        // before anything reaches the service.
        assertEquals("On", state.getText().toString());

        screen.findViewById(R.id.activity_settings_control_center_swEnable).performClick();
        assertFalse(AppSettings.get().isEnableControlCenter());
        assertEquals("Off", state.getText().toString());
        deliver(overlays);
        assertNull(overlays.get().controlCenter);
    }

    @Test
    public void notificationCenterSwitchSavesAndTheManagerBoxOpensNotificationAccess() {
        // handles is given the listener-settings action, the one the manager checkbox is expected
        // to start at the end.
        handles(NotificationCenterButtonsTest.LISTENER_SETTINGS);
        ServiceController<OverlayService> overlays = startOverlays();
        Activity screen = Robolectric.buildActivity(SettingsNotificationCenter.class).setup().get();
        shadowOf(App.get()).clearStartedServices();

        screen.findViewById(R.id.activity_settings_notification_center_swEnable).performClick();
        assertFalse(AppSettings.get().isEnableNotificationCenter());
        assertEquals("Off", ((TextView) screen.findViewById(R.id.activity_settings_notification_center_tvEnable)).getText().toString());
        deliver(overlays);
        assertNull(overlays.get().notificationCenter);

        CompoundButton manager = screen.findViewById(R.id.activity_settings_notification_center_manager_cb);
        // The manager checkbox starts unchecked. Clicking it both saves enableNotificationManager
        // as true and starts the listener-access action from the screen itself, read through
        // shadowOf(screen) rather than the application.
        assertFalse(manager.isChecked());
        manager.performClick();
        assertTrue(AppSettings.get().enableNotificationManager());
        assertEquals(NotificationCenterButtonsTest.LISTENER_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // After the short idle a PermissionHelp window must exist as well.
        idle(100);
        assertNotNull(window(PermissionHelp.class));
    }
}
