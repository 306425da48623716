/*
 * Tests the touch settings screen. The enable switch does not draw anything itself: it starts
 * OverlayService with a draw intent, and only when that intent is delivered does the TouchButton
 * window appear or go, while the label flips between "On" and "Off". The three option checkboxes
 * save false when unchecked, and a drawn button then neither snaps to an edge after a drag nor
 * saves or restores its position.
 */
package com.ralrefen.openlauncher.overlay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.activity.settings.SettingsTouch;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.widget.TouchButton;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TouchSettingsTest extends OverlayStartBase {

    @Test
    public void theSwitchTurnsTheButtonOnAndOffAtOnce() {
        // The service is started with no action while the button is disabled, so no button window
        // exists yet.
        start((String) null);
        assertNull(window(TouchButton.class));
        SettingsTouch activity = Robolectric.buildActivity(SettingsTouch.class).setup().get();
        TextView tvEnable = activity.findViewById(R.id.activity_settings_touch_tvEnable);
        assertEquals("Off", tvEnable.getText().toString());

        activity.findViewById(R.id.activity_settings_touch_swEnable).performClick();
        Intent draw = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.ACION_DRAW_TOUCH, draw.getAction());
        start(draw);
        // Exactly one window, so enabling draws a single button.
        assertEquals(1, windows(TouchButton.class).size());
        assertEquals("On", tvEnable.getText().toString());

        activity.findViewById(R.id.activity_settings_touch_swEnable).performClick();
        // The second click's intent, once delivered, removes the button.
        start(shadowOf(app).getNextStartedService());
        assertNull(window(TouchButton.class));
        assertEquals("Off", tvEnable.getText().toString());
    }

    @Test
    public void theThreeOptionsAreSavedAndTheButtonFollowsThem() {
        // With the button enabled, all three options start checked; each click unchecks one and
        // saves false.
        settings().putBoolean("touch_enable", true).commit();
        SettingsTouch activity = Robolectric.buildActivity(SettingsTouch.class).setup().get();
        for (int id : new int[]{R.id.activity_settings_touch_animation_cb, R.id.activity_settings_touch_move_cb,
                R.id.activity_settings_touch_save_position_cb}) {
            CheckBox cb = activity.findViewById(id);
            assertTrue(cb.isChecked());
            cb.performClick();
        }
        SharedPreferences prefs = app.getSharedPreferences("app_settings", 0);
        assertFalse(prefs.getBoolean("touch_animation", true));
        assertFalse(prefs.getBoolean("touch_move_to_edge", true));
        assertFalse(prefs.getBoolean("touch_save_position", true));

        // A saved x of 150 is ignored because saving positions is now off, so the button starts at
        // x 0.
        settings().putInt("touch_x", 150).commit();
        start((String) null);
        TouchButton button = window(TouchButton.class);
        assertEquals(0, (int) button.getX());
        // With moving to an edge off, the button stays where the drag left it, and with saving
        // off, touch_x keeps its old 150.
        drag(button, 20, 20, 100, 40, 0);
        idle(500);
        assertEquals(100, (int) button.getX());
        assertEquals(140, (int) button.getY());
        assertEquals(150, prefs.getInt("touch_x", -1));
    }
}
