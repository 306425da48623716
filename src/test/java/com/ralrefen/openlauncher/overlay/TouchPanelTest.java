/*
 * Tests each button of the floating touch panel. Home and settings start an activity and hide the
 * panel; notification and recent perform global actions through the accessibility service or, when
 * it is absent, ask OverlayService to draw a prompt; favorite reveals slots that open the picker
 * when empty or tapped long and start their app when filled. The setup draws and shows the panel,
 * then empties the started-activity and started-service queues so each test sees only what its own
 * taps start.
 */
package com.ralrefen.openlauncher.overlay;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.activity.settings.TouchChooseAppActivity;
import com.ralrefen.openlauncher.customview.DefaultLauncherHelpExt;
import com.ralrefen.openlauncher.customview.DialogText;
import com.ralrefen.openlauncher.service.AccessibilityServiceExt;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.widget.TouchPanel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TouchPanelTest extends OverlayStartBase {
    /**
     * The overlay view drawn in setup; every test taps its children.
     */
    private TouchPanel panel;

    @Before
    public void drawTouch() {
        settings().putBoolean("touch_enable", true).putBoolean("touch_animation", false).commit();
        start((String) null);
        panel = window(TouchPanel.class);
        panel.show(false);
        idle(500);
        // Clearing here means getNextStartedActivity and getNextStartedService return only intents
        // from the test's own taps.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
    }

    /**
     * Taps the view and idles 500 ms so work posted by the click runs before the caller checks its
     * effects.
     */
    private void click(int id) {
        panel.findViewById(id).performClick();
        idle(500);
    }

    @Test
    public void homeGoesHomeAndSettingsOpensTheSystemSettings() {
        // Gives ACTION_SETTINGS an activity to resolve to, so the settings button has something to
        // start.
        addActivity("com.android.settings", "com.android.settings.Settings", 0, Settings.ACTION_SETTINGS);
        click(R.id.touch_panel_home);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(View.GONE, panel.getVisibility());

        // Each action hides the panel, so it is shown again before the next button is tapped.
        panel.show(false);
        idle(500);
        click(R.id.touch_panel_settings);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void notificationAndRecentActThroughTheAccessibilityService() {
        // With the static instance set, the shadow records each global action the panel asks for,
        // in order.
        AccessibilityServiceExt.instance = Robolectric.setupService(AccessibilityServiceExt.class);
        click(R.id.touch_panel_notification);
        panel.show(false);
        idle(500);
        click(R.id.touch_panel_recent);
        // Both actions appear in tap order, one per button.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS, AccessibilityService.GLOBAL_ACTION_RECENTS),
                shadowOf(AccessibilityServiceExt.instance).getGlobalActionsPerformed());
        // No service start means the service path did not also fall back to the permission prompt.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withoutTheServiceTheyAskAndYesOpensTheAccessibilitySettings() {
        addActivity("com.android.settings", "com.android.settings.Accessibility", 0, Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // No service instance is set here, so tapping recent asks OverlayService to draw a prompt
        // instead.
        click(R.id.touch_panel_recent);
        Intent ask = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.ACION_DRAW_REQUEST_WRITE_SYSTEM_PERMISSION, ask.getAction());
        // The default of 1 makes a missing extra fail the check for style 2.
        assertEquals(2, ask.getIntExtra("style", 1));
        // Delivers the captured intent to the overlay service, which then draws the dialog window.
        start(ask);
        DialogText dialog = window(DialogText.class);
        assertNotNull(dialog);

        dialog.findViewById(R.id.view_dialog_text_tvYes).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The dialog's yes starts the accessibility settings at once; after a second of idling the
        // dialog is gone and the help overlay is drawn in its place.
        idle(1000);
        assertNull(window(DialogText.class));
        assertNotNull(window(DefaultLauncherHelpExt.class));
    }

    @Test
    public void favoriteOpensTheSlotsAndASlotPicksOrStartsItsApp() {
        click(R.id.touch_panel_favorite);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.touch_panel_apps).getVisibility());

        // Slot 3 is empty, so the tap opens the picker with position 3 rather than starting
        // anything.
        click(R.id.touch_panel_apps_iv3);
        Intent choose = shadowOf(app).getNextStartedActivity();
        assertEquals(TouchChooseAppActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(3, choose.getIntExtra("position", -1));

        String pkg = "com.example.notes";
        installApp(pkg, "Notes");
        // Filling slot 5's key before the panel is shown again makes that slot a launcher for the
        // notes app.
        settings().putString("touch_child_package_name_5", pkg).commit();
        panel.show(false);
        idle(500);
        click(R.id.touch_panel_favorite);
        click(R.id.touch_panel_apps_iv5);
        Intent startedApp = shadowOf(app).getNextStartedActivity();
        assertEquals(pkg, startedApp.getComponent().getPackageName());
        // Starting a slot's app also hides the panel.
        assertEquals(View.GONE, panel.getVisibility());

        // A long press on the filled slot opens the picker for it and does not also start its app
        panel.show(false);
        idle(500);
        click(R.id.touch_panel_favorite);
        drag(panel.findViewById(R.id.touch_panel_apps_iv5), 1, 1, 0, 0, 1000);
        idle(500);
        // Even a filled slot opens the picker on a long press, with its own position 5.
        choose = shadowOf(app).getNextStartedActivity();
        assertEquals(TouchChooseAppActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(5, choose.getIntExtra("position", -1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
