/*
 * Tests how OverlayService starts and draws its windows: when Home launches it, when the overlay
 * permission is missing, and when a single action redraws one part while the other windows stay.
 * Windows are found by their view class, and the notch by its layout parameters.
 */
package com.ralrefen.openlauncher.overlay;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.customview.HomeBarNew;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.widget.TouchButton;
import com.ralrefen.openlauncher.widget.TouchPanel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OverlayStartTest extends OverlayStartBase {

    /** The notch: the half-screen window at the top centre. */
    private View notch() {
        // The notch is matched by layout: TOP | CENTER gravity and half the app's screen width,
        // e.g. 540 px on a 1080 px screen.
        for (View v : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            if (lp.gravity == (Gravity.TOP | Gravity.CENTER) && lp.width == app.getWidthPixels() / 2) return v;
        }
        return null;
    }

    @Test
    public void homeStartsItAndItDrawsTouchButtonNotchAndHomeBar() {
        // Turning the touch button on before Home starts lets the check for the TouchButton window
        // apply.
        settings().putBoolean("touch_enable", true).commit();
        Robolectric.buildActivity(Home.class).setup();

        // Robolectric only records the service start, so the intent Home sent is taken and
        // replayed through start.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.class.getName(), started.getComponent().getClassName());
        // Home starts the service without an action, and that start draws every part.
        assertNull(started.getAction());
        start(started);

        assertNotNull(window(TouchButton.class));
        assertNotNull(window(TouchPanel.class));
        // The panel window exists but stays GONE until the button is tapped.
        assertEquals(View.GONE, window(TouchPanel.class).getVisibility());
        assertNotNull(notch());
        assertNotNull(window(HomeBarNew.class));
    }

    @Test
    public void withoutOverlayPermissionItStopsItself() {
        // Overrides the grant made in grantOverlay for this test only.
        ShadowSettings.setCanDrawOverlays(false);
        settings().putBoolean("touch_enable", true).commit();
        start((String) null);

        assertTrue(shadowOf(service).isStoppedBySelf());
        // No window was added before the service stopped.
        assertTrue(windows().isEmpty());
    }

    @Test
    public void eachActionRedrawsItsPart() {
        settings().putBoolean("touch_enable", true).commit();
        start((String) null);
        // Kept to check later that the home bar is replaced rather than duplicated.
        HomeBarNew firstBar = window(HomeBarNew.class);

        settings().putBoolean("touch_enable", false).commit();
        // With the setting now off, the touch action removes both the button and the panel.
        start(OverlayService.ACION_DRAW_TOUCH);
        assertTrue(windows(TouchButton.class).isEmpty());
        assertTrue(windows(TouchPanel.class).isEmpty());

        settings().putBoolean("enable_annoying", false).commit();
        // With enable_annoying off, the notch action is expected to remove the notch.
        start(OverlayService.ACION_DRAW_TAI_THO);
        assertNull(notch());

        start(OverlayService.ACION_DRAW_HOME_BAR);
        assertEquals(1, windows(HomeBarNew.class).size());
        // A new bar instance replaces the first one, and only one bar window remains.
        assertNotSame(firstBar, window(HomeBarNew.class));
    }
}
