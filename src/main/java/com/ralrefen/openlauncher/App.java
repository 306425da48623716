/*
 * Keeps the single application instance in a static field for App.get(), turns the system's
 * once-a-minute time-tick broadcast into an ACTION_TICK_TOK event on the default EventBus, and
 * reports the display's width and height.
 */
package com.ralrefen.openlauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ralrefen.openlauncher.core.MainApplication;
import com.ralrefen.openlauncher.manager.EventBusEventItem;

import org.greenrobot.eventbus.EventBus;

/**
 * The application: the launcher's MainApplication, its screen sizes, and the minute tick that the
 * lock screen, the centers and the status bar wait for.
 */
public class App extends MainApplication {

    /**
     * Set at the start of onCreate, so App.get() returns null until the application has been
     * created.
     */
    private static App app;

    public static App get() {
        return app;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate(), so anything MainApplication runs during its own
        // onCreate can already reach App.get().
        app = this;
        super.onCreate();
        // ACTION_TIME_TICK is only delivered to receivers registered in code, as this one is, and
        // arrives once a minute; each delivery posts one tick event.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_TICK_TOK));
            }
        }, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    /**
     * Uses the resources' display metrics, which may leave out the area of the system bars,
     * whereas the two "Real" getters below measure the whole display.
     */
    public int getWidthPixels() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getWidthPixelsReal() {
        return realMetrics().widthPixels;
    }

    public int getHeightPixelsReal() {
        return realMetrics().heightPixels;
    }

    /**
     * Fills a new DisplayMetrics from the default display on every call, so each getter always
     * reflects the current size and rotation.
     */
    private DisplayMetrics realMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
