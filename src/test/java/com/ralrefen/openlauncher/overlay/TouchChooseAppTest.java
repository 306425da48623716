/*
 * Draws the touch panel overlay, opens the app picker for slot 2, filters its list by typed text,
 * taps the one match, and checks that the package is saved under slot 2's key, that the picker
 * finishes and that the visible panel's slot image changes.
 */
package com.ralrefen.openlauncher.overlay;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.activity.settings.TouchChooseAppActivity;
import com.ralrefen.openlauncher.widget.TouchPanel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TouchChooseAppTest extends OverlayStartBase {

    /**
     * Reads the label of the i-th attached child view of the list, which matches adapter position
     * i only while the list is unscrolled, as it is here.
     */
    private static String label(RecyclerView rc, int i) {
        return ((TextView) rc.getChildAt(i).findViewById(R.id.touch_choose_app_item_tvLabel)).getText().toString();
    }

    @Test
    public void itListsSearchesAndPutsTheTappedAppInTheSlot() {
        // Makes AsyncTask work run at once on the calling thread, so the picker's app loading is
        // done by the time the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        installApp("com.example.cafe", "Café Notes");
        installApp("com.example.camera", "Camera");
        settings().putBoolean("touch_enable", true).putBoolean("touch_animation", false).commit();
        start((String) null);
        TouchPanel panel = window(TouchPanel.class);
        ImageView slot = panel.findViewById(R.id.touch_panel_apps_iv2);
        // Records the resource the empty slot's image was built from, so the last check can prove
        // the slot shows something else after the pick.
        int placeholder = shadowOf(slot.getDrawable()).getCreatedFromResId();

        // The position extra picks the slot; its number ends up in the saved key,
        // touch_child_package_name_2.
        Intent intent = new Intent(app, TouchChooseAppActivity.class).putExtra("position", 2);
        TouchChooseAppActivity activity = Robolectric.buildActivity(TouchChooseAppActivity.class, intent).setup().get();
        RecyclerView rc = activity.findViewById(R.id.touch_choose_app_rcView);
        idle(100);
        // The two installed apps at least; the check allows for any other launchable entries the
        // runtime reports.
        assertTrue(rc.getAdapter().getItemCount() >= 2);

        // The search icon is tapped before the text is set, as a user would do it.
        activity.findViewById(R.id.touch_choose_app_actionbar_ivSearch).performClick();
        ((EditText) activity.findViewById(R.id.touch_choose_app_actionbar_etSearch)).setText("CAFE");
        idle(100);
        // "CAFE" keeps only "Café Notes": case and the missing accent do not stop the match, and
        // "Camera" does not contain the text.
        assertEquals(1, rc.getAdapter().getItemCount());
        assertEquals("Café Notes", label(rc, 0));

        rc.getChildAt(0).performClick();
        // Lets the tap's posted work save the choice and finish the picker before the checks.
        idle(500);
        assertEquals("com.example.cafe", app.getSharedPreferences("app_settings", 0).getString("touch_child_package_name_2", ""));
        assertTrue(activity.isFinishing());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.touch_panel_apps).getVisibility());
        assertNotEquals(placeholder, shadowOf(slot.getDrawable()).getCreatedFromResId());
    }
}
