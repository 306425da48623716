/*
 * Tests the floating touch button drawn by OverlayService: a tap, a drag with snapping to the
 * nearer edge, a rotation in mid-animation, and a long press of each type. Setup turns the button
 * on with animation off, so moves end at once, and keeps the TouchButton window for every test.
 */
package com.ralrefen.openlauncher.overlay;

import android.view.View;

import com.ralrefen.openlauncher.widget.TouchButton;
import com.ralrefen.openlauncher.widget.TouchPanel;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TouchButtonTest extends OverlayStartBase {
    private TouchButton button;

    @Before
    public void drawTouch() {
        // With animation off, a drag lands at its final position without waiting on an animator.
        settings().putBoolean("touch_enable", true).putBoolean("touch_animation", false).commit();
        start((String) null);
        button = window(TouchButton.class);
    }

    @Test
    public void aTapOpensThePanel() {
        // A 3 px move is small enough to still count as a tap.
        drag(button, 20, 20, 3, 3, 0);
        idle(500);
        assertEquals(View.VISIBLE, window(TouchPanel.class).getVisibility());
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void aDragMovesItToTheNearerEdgeAndSavesThePosition() {
        // The x that places the button flush with the right edge of the display.
        int right = app.getResources().getDisplayMetrics().widthPixels - button.getWidth();
        // Released right of its start, the button snaps to the right edge with y at 160, and both
        // values are saved as touch_x and touch_y.
        drag(button, 20, 20, 200, 60, 0);
        idle(500);
        assertEquals(right, (int) button.getX());
        assertEquals(160, (int) button.getY());
        assertEquals(right, app.getSharedPreferences("app_settings", 0).getInt("touch_x", -1));
        assertEquals(160, app.getSharedPreferences("app_settings", 0).getInt("touch_y", -1));

        // Dragging 200 px left snaps it to x = 0; a drag is expected not to open the panel.
        drag(button, 20, 20, -200, 0, 0);
        idle(500);
        assertEquals(0, (int) button.getX());
        assertEquals(0, app.getSharedPreferences("app_settings", 0).getInt("touch_x", -1));
        assertEquals(View.GONE, window(TouchPanel.class).getVisibility());
    }

    @Test
    public void aRotationDuringTheEdgeAnimationLeavesItTappable() {
        // Animation is turned back on, so the rotation arrives while the snap is still moving.
        settings().putBoolean("touch_animation", true).commit();
        drag(button, 20, 20, 200, 60, 0);
        // A configuration change is sent in mid-animation; after it, a tap must still open the
        // panel.
        button.dispatchConfigurationChanged(app.getResources().getConfiguration());
        idle(1000);
        drag(button, 20, 20, 3, 3, 0);
        idle(500);
        assertEquals(View.VISIBLE, window(TouchPanel.class).getVisibility());
    }

    @Test
    public void aLongPressOfType0HidesItForTheSetTime() {
        // Long-press type 0 hides the button for touch_time_hiden_long_press, here 4000 ms.
        settings().putInt("touch_type_long_press", 0).putInt("touch_time_hiden_long_press", 4000).commit();
        // A 700 ms hold is long enough to count as a long press.
        drag(button, 20, 20, 0, 0, 700);
        assertEquals(View.GONE, button.getVisibility());
        // Still hidden at 3.5 s, then visible at 4.5 s, once the 4 s span has passed.
        idle(3500);
        assertEquals(View.GONE, button.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Hiding the button leaves the service running.
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aLongPressOfAnotherTypeStopsTheOverlays() {
        // Any long-press type other than 0, e.g. 1, stops the service.
        settings().putInt("touch_type_long_press", 1).commit();
        drag(button, 20, 20, 0, 0, 700);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
