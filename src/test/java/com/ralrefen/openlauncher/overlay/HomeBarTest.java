/*
 * Tests the timing and gestures of the HomeBarNew overlay. barShown reads the visibility of the
 * inner bar view inside the window. startWithTimeShow saves first_show_home_bar as false and a
 * home_bar_time_show value before starting the service, so the first-show path is skipped. The
 * tests map time-show values to hide delays, and check landscape, the Home activity in front,
 * repeated pauses and a swipe up that starts the home intent.
 */
package com.ralrefen.openlauncher.overlay;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.customview.HomeBarNew;
import com.ralrefen.openlauncher.service.OverlayService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeBarTest extends OverlayStartBase {

    private boolean barShown() {
        // The visibility of the inner bar view, not of the window, tells whether the bar shows.
        return window(HomeBarNew.class).findViewById(R.id.view_home_bar_new_bar).getVisibility() == View.VISIBLE;
    }

    /** Starts the service past its first show, with the given homeBarTimeShow. */
    private void startWithTimeShow(int timeShow) {
        settings().putBoolean("first_show_home_bar", false).putInt("home_bar_time_show", timeShow).commit();
        start((String) null);
    }

    @Test
    public void firstShowStaysUpToAMinuteOnce() {
        // With no prefs set, the service takes the first-show path. The bar is still up after
        // idle(58000), gone after 2000 more, and first_show_home_bar is saved as false so this
        // happens once.
        start((String) null);
        assertTrue(barShown());
        idle(58000);
        assertTrue(barShown());
        idle(2000);
        assertFalse(barShown());
        assertFalse(app.getSharedPreferences("app_settings", 0).getBoolean("first_show_home_bar", true));
    }

    @Test
    public void timeShowSettingDecidesWhenTheBarHides() {
        // Values traced here: 2 hides between idle 8000 and 10000, 3 between 13000 and 15000, 4
        // still shows after 120000, and 0 hides at once.
        startWithTimeShow(2);
        idle(8000);
        assertTrue(barShown());
        idle(2000);
        assertFalse(barShown());

        settings().putInt("home_bar_time_show", 3).commit();
        // Each new value is followed by ACION_DRAW_HOME_BAR so the service redraws the bar with
        // it.
        start(OverlayService.ACION_DRAW_HOME_BAR);
        idle(13000);
        assertTrue(barShown());
        idle(2000);
        assertFalse(barShown());

        settings().putInt("home_bar_time_show", 4).commit();
        start(OverlayService.ACION_DRAW_HOME_BAR);
        idle(120000);
        assertTrue(barShown());

        settings().putInt("home_bar_time_show", 0).commit();
        start(OverlayService.ACION_DRAW_HOME_BAR);
        assertFalse(barShown());
        // With value 0 the bar stays hidden even through onPause.
        service.onPause();
        assertFalse(barShown());
    }

    @Test
    public void landscapeHidesItAfterThreeSeconds() {
        startWithTimeShow(4);
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Value 4 keeps the bar up in portrait, so the hide here comes from the orientation
        // change: shown at idle 1000, gone by 4000.
        service.onConfigurationChanged(landscape);
        idle(1000);
        assertTrue(barShown());
        idle(3000);
        assertFalse(barShown());
    }

    @Test
    public void homeInFrontHidesItAndLeavingHomeShowsItAgain() {
        startWithTimeShow(4);
        assertTrue(barShown());
        // Setting up Home brings it to the front and hides the bar. Pausing Home shows the bar
        // again.
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        assertFalse(barShown());

        home.pause();
        assertTrue(barShown());
    }

    @Test
    public void aLaterPauseCancelsTheEarlierHide() {
        startWithTimeShow(3);
        // Value 3 with two pauses 10000 apart: the bar is still up 10000 after the second pause,
        // past when the first pause's delay would have ended, and gone by 16000. So only the later
        // pause's hide counts.
        service.onPause();
        idle(10000);
        service.onPause();
        idle(10000);
        assertTrue(barShown());
        idle(6000);
        assertFalse(barShown());
    }

    @Test
    public void swipeUpOnItGoesHome() {
        start((String) null);
        HomeBarNew bar = window(HomeBarNew.class);
        shadowOf(app).clearNextStartedActivities();

        // A drag with 0 in the fifth argument starts nothing. The same drag with -60 there is a
        // swipe up that starts a MAIN intent with the HOME category.
        drag(bar, 80, 12, 0, 0, 0);
        assertNull(shadowOf(app).getNextStartedActivity());

        drag(bar, 80, 12, 0, -60, 0);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
