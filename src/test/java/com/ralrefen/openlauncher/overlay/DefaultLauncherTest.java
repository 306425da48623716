/*
 * Tests how OverlayService asks to be made the default home app. OverlayStartBase supplies the
 * app, the service start helpers, activity registration and window lookup. tick posts the EventBus
 * minute tick; if that starts a request intent, tick runs it through the service and returns the
 * DialogRequestDefault window. The tests cover the cap of three requests saved in shared
 * preferences, the silent tick when no other home is registered, and both paths of the OK button.
 * Another launcher leads to home settings plus DefaultLauncherHelpExt. Only the system resolver
 * leads to the home chooser plus a DefaultLauncherHelp that goes away on its own.
 */
package com.ralrefen.openlauncher.overlay;

import android.content.Intent;
import android.provider.Settings;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.customview.DefaultLauncherHelp;
import com.ralrefen.openlauncher.customview.DefaultLauncherHelpExt;
import com.ralrefen.openlauncher.customview.DialogRequestDefault;
import com.ralrefen.openlauncher.manager.EventBusEventItem;
import com.ralrefen.openlauncher.service.OverlayService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DefaultLauncherTest extends OverlayStartBase {

    /** Another launcher is the phone's home. */
    private void otherHome() {
        addActivity("com.example.home", "com.example.home.Launcher", 100, Intent.ACTION_MAIN, Intent.CATEGORY_HOME);
    }

    /** No home is chosen: the system's chooser answers the home intent. */
    private void noHomeChosen() {
        addActivity("android", "com.android.internal.app.ResolverActivity", 100, Intent.ACTION_MAIN, Intent.CATEGORY_HOME);
    }

    /** Posts the minute tick and runs the request it leads to; null when there is none. */
    private DialogRequestDefault tick() {
        // Clearing first means the start read below can only come from this tick.
        shadowOf(app).clearStartedServices();
        EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_TICK_TOK));
        Intent request = shadowOf(app).getNextStartedService();
        // No start means the service chose not to ask; callers assert on this null.
        if (request == null) return null;
        assertEquals(OverlayService.ACION_REQUEST_DEFAULT_LAUNCHER, request.getAction());
        start(request);
        idle(1000);
        return window(DialogRequestDefault.class);
    }

    @Test
    public void whileNotDefaultTheTickShowsTheRequestAtMostThreeTimes() {
        otherHome();
        // A start with no action, the plain start the tests begin with.
        start((String) null);
        for (int i = 0; i < 3; i++) {
            DialogRequestDefault dialog = tick();
            assertNotNull(dialog);
            // Cancel starts another service intent. It is run at once so the dialog is gone before
            // the next tick.
            dialog.findViewById(R.id.view_dialog_request_default_tvCancel).performClick();
            start(shadowOf(app).getNextStartedService());
            assertNull(window(DialogRequestDefault.class));
        }
        // The fourth tick asks nothing. The count saved under count_dialog_default_request in
        // app_settings stands at 3.
        assertNull(tick());
        assertEquals(3, app.getSharedPreferences("app_settings", 0).getInt("count_dialog_default_request", 0));
    }

    @Test
    public void whenDefaultTheTickAsksNothing() {
        // No other home activity is registered in this test, and the tick must start no service at
        // all.
        start((String) null);
        shadowOf(app).clearStartedServices();
        EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_TICK_TOK));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withAnotherHomeTheButtonOpensHomeSettingsWithHelpAndRemoveAllExtClearsIt() {
        otherHome();
        // A home-settings activity is registered so the OK click has somewhere to send
        // Settings.ACTION_HOME_SETTINGS.
        addActivity("com.android.settings", "com.android.settings.HomeSettings", 0, Settings.ACTION_HOME_SETTINGS);
        start((String) null);
        DialogRequestDefault dialog = tick();

        dialog.findViewById(R.id.view_dialog_request_default_tvOk).performClick();
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // OK starts both the settings activity and a service intent with the help action. Running
        // that intent replaces the dialog with DefaultLauncherHelpExt.
        Intent help = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.ACION_SHOW_DEFAULT_LAUNCHER_HELP1, help.getAction());
        start(help);
        assertNull(window(DialogRequestDefault.class));
        assertNotNull(window(DefaultLauncherHelpExt.class));

        start(OverlayService.ACION_REMOVE_ALL_EXT);
        assertNull(window(DefaultLauncherHelpExt.class));
    }

    @Test
    public void withNoHomeChosenTheButtonOpensTheChooserWithHelpForFourSeconds() {
        noHomeChosen();
        start((String) null);
        DialogRequestDefault dialog = tick();

        dialog.findViewById(R.id.view_dialog_request_default_tvOk).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // With only the resolver answering home, OK starts an implicit home intent with no
        // component, so the system chooser handles it.
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
        assertNull(chooser.getComponent());
        start(shadowOf(app).getNextStartedService());
        assertNull(window(DialogRequestDefault.class));
        assertNotNull(window(DefaultLauncherHelp.class));
        // The help window exists right after the service intent runs and is gone after idle(3500).
        idle(3500);
        assertNull(window(DefaultLauncherHelp.class));
    }
}
