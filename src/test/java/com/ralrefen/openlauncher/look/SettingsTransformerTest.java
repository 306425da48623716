/*
 * Exercises the desktop transition screen. Its list has one row per entry in
 * Definitions.listTransformer. Tapping a row stores that index as the desktop effect, installs the
 * same transformer object on a demo ViewPager, scrolls the demo to its second page and moves the
 * check mark. A Home created later uses that transformer on its desktop. The file also checks each
 * effect on a bare view: whole and unmoved at position 0, changed at position 0.5 for every effect
 * except the first.
 */
package com.ralrefen.openlauncher.look;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.settings.SettingsTransformer;
import com.ralrefen.openlauncher.adapter.ViewpagerSettingsTransformer;
import com.ralrefen.openlauncher.core.transformer.TransformerItem;
import com.ralrefen.openlauncher.core.util.Definitions;
import com.ralrefen.openlauncher.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SettingsTransformerTest {

    /**
     * ViewPager has no getter for its page transformer, so the private mPageTransformer field is
     * read by reflection; assertSame then proves the same instance is installed.
     */
    static Object pageTransformer(ViewPager vp) throws Exception {
        Field field = ViewPager.class.getDeclaredField("mPageTransformer");
        field.setAccessible(true);
        return field.get(vp);
    }

    /**
     * Returns the bound row view, which is null unless that position is laid out.
     */
    static View row(RecyclerView rc, int position) {
        return rc.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tapPlaysEffectOnDemoPagesSavesItAndHomeUsesIt() throws Exception {
        SettingsTransformer activity = Robolectric.setupActivity(SettingsTransformer.class);
        RecyclerView rc = activity.findViewById(R.id.activity_settings_transformer_rcView);
        // Row count must equal the number of defined effects.
        assertEquals(Definitions.listTransformer.length, rc.getAdapter().getItemCount());
        TextView tvName = row(rc, 1).findViewById(R.id.look_settings_transformer_item_tvName);
        // Row 1 is the depth effect.
        assertEquals(activity.getString(R.string.look_transformer_depth), tvName.getText().toString());

        ViewPager vp = activity.findViewById(R.id.activity_settings_transformer_vp);
        // The adapter exposes the first demo page, whose scale the listener samples.
        final View demo1 = ((ViewpagerSettingsTransformer) vp.getAdapter()).getSettingsTransformerDemo1();
        // A one-element array lets the listener update it; it starts at full scale 1 and keeps the
        // smallest scaleX seen during scrolling.
        final float[] smallest = {1f};
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                smallest[0] = Math.min(smallest[0], demo1.getScaleX());
            }
        });

        row(rc, 1).performClick();
        assertEquals(1, AppSettings.get().getDesktopEffect());
        // assertSame checks identity, so the pager must hold the exact transformer object from
        // Definitions.
        assertSame(Definitions.listTransformer[1].getTransformer(), pageTransformer(vp));
        // Idling runs the queued scroll, which fires onPageScrolled and records the shrinking
        // scale.
        shadowOf(Looper.getMainLooper()).idle();
        // The drag played forward to the second page, which the depth effect grew from small
        assertEquals(1, vp.getCurrentItem());
        // Any sample below 0.8 shows the demo page was drawn shrunk partway through the scroll.
        assertTrue(smallest[0] < 0.8f);
        // Only the chosen row shows its check; the others are INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, row(rc, 1).findViewById(R.id.look_settings_transformer_item_ivCheck).getVisibility());
        assertEquals(View.INVISIBLE, row(rc, 0).findViewById(R.id.look_settings_transformer_item_ivCheck).getVisibility());

        Home home = Robolectric.setupActivity(Home.class);
        // The new Home reads effect 1 from AppSettings and installs that same transformer on its
        // desktop.
        assertSame(Definitions.listTransformer[1].getTransformer(), pageTransformer(home.desktop));
    }

    @Test
    public void screenOpensWithSavedEffectAndEachEffectRestsAtCentre() throws Exception {
        // Effect 3 is saved before launch, so the pager's transformer comes from reading the
        // setting at startup.
        AppSettings.get().setDesktopEffect(3);
        SettingsTransformer activity = Robolectric.setupActivity(SettingsTransformer.class);
        ViewPager vp = activity.findViewById(R.id.activity_settings_transformer_vp);
        assertSame(Definitions.listTransformer[3].getTransformer(), pageTransformer(vp));

        // Every effect shows the settled page whole and in place, and each has its own name
        Set<Integer> names = new HashSet<>();
        for (TransformerItem item : Definitions.listTransformer) {
            View page = new View(activity);
            // The view is laid out at 320 by 480, so effects that use the page's width or height
            // see a real size rather than zero.
            page.layout(0, 0, 320, 480);
            // Position 0 is the settled, centred page.
            item.getTransformer().transformPage(page, 0f);
            assertEquals(1f, page.getAlpha(), 0f);
            assertEquals(1f, page.getScaleX(), 0f);
            assertEquals(1f, page.getScaleY(), 0f);
            assertEquals(0f, page.getTranslationX(), 0f);
            assertEquals(0f, page.getRotation(), 0f);
            assertEquals(0f, page.getRotationY(), 0f);
            // Set.add returns false for a name seen before, so two effects with one name fail
            // here.
            assertTrue(names.add(item.getName()));
        }
        // and a page one step aside is changed by every effect but the plain slide
        for (int i = 1; i < Definitions.listTransformer.length; i++) {
            View page = new View(activity);
            page.layout(0, 0, 320, 480);
            Definitions.listTransformer[i].getTransformer().transformPage(page, 0.5f);
            // The sum is zero only if alpha, scaleX, rotation and rotationY are all untouched;
            // translation is left out, so a pure slide would count as unchanged.
            assertNotEquals("effect " + i, 0f,
                    Math.abs(1f - page.getAlpha()) + Math.abs(1f - page.getScaleX()) + Math.abs(page.getRotation()) + Math.abs(page.getRotationY()),
                    0f);
        }
    }
}
