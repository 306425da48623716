/*
 * Exercises the theme picker, whose two pages are SelectThemeFragment instances told apart by
 * their "position" argument. Tapping a page stores its position as the theme in AppSettings. It
 * redraws the checkmark and preview of both pages and switches App.isIOS to match. The picker
 * opens with the saved theme checked, and Done starts Home and finishes.
 */
package com.ralrefen.openlauncher.look;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.SelectThemeActivity;
import com.ralrefen.openlauncher.fragment.SelectThemeFragment;
import com.ralrefen.openlauncher.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectThemeTest {

    /**
     * Returns the first fragment of the given class whose int argument under key equals value, and
     * throws AssertionError when none matches.
     */
    private static Fragment page(FragmentActivity activity, Class<?> type, String key, int value) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getArguments().getInt(key) == value) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + value);
    }

    /**
     * Reads which drawable resource the checkmark was created from, through Robolectric's drawable
     * shadow, so selection can be compared by resource id.
     */
    private static int check(View page) {
        return shadowOf(((ImageView) page.findViewById(R.id.activity_select_theme_item_ivCb)).getDrawable()).getCreatedFromResId();
    }

    private static int preview(View page) {
        return shadowOf(((ImageView) page.findViewById(R.id.activity_select_theme_item_ivPreview)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void choosingThemeSavesItMarksItAndIsIOSFollows() {
        SelectThemeActivity activity = Robolectric.setupActivity(SelectThemeActivity.class);
        View ios = page(activity, SelectThemeFragment.class, "position", 0).getView();
        View android = page(activity, SelectThemeFragment.class, "position", 1).getView();
        // A fresh start is expected to report the iOS theme, page 0.
        assertTrue(App.get().isIOS());

        android.performClick();
        // Page 1 stores theme 1, and both pages are redrawn at once without any lifecycle step.
        assertEquals(1, AppSettings.get().getTheme());
        assertEquals(R.drawable.select_theme_ic_selected, check(android));
        assertEquals(R.drawable.select_theme_android_selected, preview(android));
        assertEquals(R.drawable.select_theme_ic_unselect, check(ios));
        assertEquals(R.drawable.select_theme_ios_unselect, preview(ios));
        // isIOS turns false in the same moment, so it follows the saved theme directly.
        assertFalse(App.get().isIOS());

        ios.performClick();
        // Going back sets theme 0, and the two checkmarks swap again.
        assertEquals(0, AppSettings.get().getTheme());
        assertEquals(R.drawable.select_theme_ic_selected, check(ios));
        assertEquals(R.drawable.select_theme_ic_unselect, check(android));
        assertTrue(App.get().isIOS());
    }

    @Test
    public void pickerOpensOnSavedThemeAndDoneGoesHome() {
        // The theme is saved before launch, so the checks come from reading AppSettings at
        // startup.
        AppSettings.get().setTheme(1);
        SelectThemeActivity activity = Robolectric.setupActivity(SelectThemeActivity.class);
        assertEquals(R.drawable.select_theme_ic_selected, check(page(activity, SelectThemeFragment.class, "position", 1).getView()));
        assertEquals(R.drawable.select_theme_ic_unselect, check(page(activity, SelectThemeFragment.class, "position", 0).getView()));

        activity.findViewById(R.id.activity_select_theme_tvDone).performClick();
        // Done starts Home and finishes the picker.
        assertEquals(Home.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

}
