/*
 * Keeps the launcher's floating windows drawn over other apps: the taitho view, a top touch strip
 * that pulls down the notification and control centers, the home bar, the touch button and panel,
 * a lock screen, and short-lived help and request dialogs. onStartCommand reads the intent action
 * to choose which overlay to rebuild; with no action it rebuilds the standing set and registers a
 * receiver for screen, battery and headset broadcasts. Each draw method first removes the old
 * view, then posts a runnable on the shared handler that removes and re-adds the window, so
 * repeated requests end in one window. Lock screen visibility follows screen-off broadcasts, phone
 * call state and an unlock callback, while EventBus events drive the touch button, the touch panel
 * and a tick check. The static overlayService field exposes the running instance.
 */
package com.ralrefen.openlauncher.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.customview.ControlCenter;
import com.ralrefen.openlauncher.customview.DefaultLauncherHelp;
import com.ralrefen.openlauncher.customview.DefaultLauncherHelpExt;
import com.ralrefen.openlauncher.customview.DialogRequestDefault;
import com.ralrefen.openlauncher.customview.DialogText;
import com.ralrefen.openlauncher.customview.DialogTextListener;
import com.ralrefen.openlauncher.customview.HomeBarNew;
import com.ralrefen.openlauncher.customview.LockScreenNew;
import com.ralrefen.openlauncher.customview.LockScreenNewListener;
import com.ralrefen.openlauncher.customview.NotificationCenter;
import com.ralrefen.openlauncher.manager.EventBusEventItem;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DialogRate;
import com.ralrefen.openlauncher.util.DialogRequestDefaultLauncher;
import com.ralrefen.openlauncher.widget.TouchButton;
import com.ralrefen.openlauncher.widget.TouchPanel;
import com.huyanh.base.utils.BaseUtils;
import com.huyanh.base.utils.Log;
import com.launcher.ios13.ip11usa.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OverlayService extends Service {
    /**
     * Action strings that onStartCommand compares with the intent action to choose which overlay
     * to rebuild. An intent with no action rebuilds the standing overlays instead. Callers should
     * pass these constants rather than retyping the strings.
     */
    public static String ACION_DRAW_TAI_THO = "ACTION_DRAW_TAI_THO";
    public static String ACION_DRAW_HOME_BAR = "ACTION_DRAW_HOME_BAR";
    public static String ACION_DRAW_CONTROL_CENTER = "ACTION_DRAW_CONTROL_CENTER";
    public static String ACION_REMOVE_ALL_EXT = "ACION_REMOVE_ALL_EXT";
    public static String ACION_DRAW_TOUCH = "ACTION_DRAW_TOUCH";
    public static String ACION_SHOW_DEFAULT_LAUNCHER_HELP = "ACTION_SHOW_DEFAULT_LAUNCHER_HELP";
    /**
     * HELP1 and HELP2 map to drawDefaultLauncherExt types 1 and 2. ACION_SHOW_ACCESSIBILITY_HELP
     * maps to type 3.
     */
    public static String ACION_SHOW_DEFAULT_LAUNCHER_HELP1 = "ACTION_SHOW_DEFAULT_LAUNCHER_HELP1";
    public static String ACION_SHOW_DEFAULT_LAUNCHER_HELP2 = "ACTION_SHOW_DEFAULT_LAUNCHER_HELP2";
    public static String ACION_SHOW_ACCESSIBILITY_HELP = "ACTION_SHOW_ACCESSIBILITY_HELP";


    /**
     * Handled by drawDialogWriteSettings, which reads the "title", "msg" and "style" extras from
     * the intent; style defaults to 1.
     */
    public static String ACION_DRAW_REQUEST_WRITE_SYSTEM_PERMISSION = "ACION_DRAW_REQUEST_WRITE_SYSTEM_PERMISSION";
    public static String ACION_REQUEST_DEFAULT_LAUNCHER = "ACTION_REQUEST_DEFAULT_LAUNCHER";

    @SuppressLint("StaticFieldLeak")
    public static OverlayService overlayService;
    /**
     * Receives screen on/off, battery and headset broadcasts. It is registered only on a start
     * with no action, unregistered before each re-registration, and unregistered again in
     * onDestroy.
     */
    private BroadcastReceiverExt receiverExt;
    /**
     * Created with the service, so it posts to the thread that built the service, which for an
     * Android service is the main thread. Every delayed window add goes through it, and onDestroy
     * clears all pending ones at once.
     */
    private Handler handler = new Handler();
    /**
     * Fetched in onStartCommand, and fetched lazily by each runnable and remove method, because
     * onConfigurationChanged can draw before any start command has set it.
     */
    private WindowManager windowManager;
    private TouchButton touchButton;
    private TouchPanel touchPanel;
    /**
     * Null whenever the taitho overlay is absent: the setting is off, the orientation is not
     * portrait, or removeTaiTho has run. runnableAddTaiThoView returns early when it is null.
     */
    private View taithoView = null;
    public ControlCenter controlCenter;
    public NotificationCenter notificationCenter;
    /**
     * An invisible, full-width window at the top of the screen whose touches drive the two
     * pull-down centers. It exists only in portrait and only when at least one center is enabled.
     */
    private View centerExt;
    public HomeBarNew homeBar;
    public LockScreenNew lockScreenNew = null;
    /**
     * Posted on the home bar view itself, so onPause can cancel this exact timer with
     * homeBar.removeCallbacks before setting a new one. The null check covers a bar destroyed
     * before the timer fires.
     */
    private Runnable runnableHideHomeBar = new Runnable() {
        @Override
        public void run() {
            if (homeBar != null) homeBar.gone();
        }
    };
    /**
     * Only onConfigurationChanged updates this, so until the first configuration change the
     * service treats the screen as portrait whatever it really is. drawTaiTho and drawCenter draw
     * nothing unless the value is portrait.
     */
    private int orientationCurrent = Configuration.ORIENTATION_PORTRAIT;
    /**
     * WindowManager.addView throws if the view is already attached. Each add runnable therefore
     * first tries removeView and ignores the failure when the view was not attached, so the same
     * add can run again without error.
     */
    private Runnable runnableAddTaiThoView = new Runnable() {
        @Override
        public void run() {
            if (taithoView == null) return;
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            try {
                windowManager.removeView(taithoView);
            } catch (Exception ignored) {
            }
            windowManager.addView(taithoView, taithoView.getLayoutParams());

        }
    };
    /**
     * Attaches the touch strip, then asks each center to attach its own window through
     * addWindowManager. The centers keep their own layout params, so this runnable does not hold
     * them.
     */
    private Runnable runnableAddCenter = new Runnable() {
        @Override
        public void run() {
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            if (centerExt != null) {
                try {
                    windowManager.removeView(centerExt);
                } catch (Exception ignored) {
                }
                windowManager.addView(centerExt, centerExt.getLayoutParams());
            }
            if (controlCenter != null) {
                controlCenter.addWindowManager();
            }
            if (notificationCenter != null) {
                notificationCenter.addWindowManager();
            }
        }
    };
    /**
     * Decides the home bar's starting visibility after attaching it, checking cases in this order.
     * In landscape the bar is hidden after 3 s. On the very first show (firstShowHomeBar) the bar
     * stays up to 60 s and the flag is cleared, so that case runs only once. Otherwise
     * homeBarTimeShow decides: 0 returns without calling show, 4 shows the bar with no timer, 2
     * and 3 show it for 10 s and 15 s, and any other value shows it for 3 s.
     */
    private Runnable runnableAddHomeBar = new Runnable() {
        @Override
        public void run() {
            if (homeBar == null) return;
            homeBar.addWindowManager();
            if (orientationCurrent == Configuration.ORIENTATION_LANDSCAPE) {
                homeBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (homeBar != null) homeBar.gone();
                    }
                }, 3000);
                return;
            }
            if (AppSettings.get().firstShowHomeBar()) {
                homeBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The bar is hidden only if the touch strip is gone at that moment.
                            // When centerExt is null (both centers off), the catch absorbs the
                            // exception and the bar stays shown.
                            if (centerExt.getVisibility() == View.GONE)
                                homeBar.gone();
                        } catch (Exception ignored){}
                    }
                }, 60000);
                AppSettings.get().setFirstShowHomeBar(false);
                return;
            }
            if (AppSettings.get().homeBarTimeShow() == 0) return;
            homeBar.show();
            if (AppSettings.get().homeBarTimeShow() == 4) return;
            // Example: homeBarTimeShow 2 gives 10000 ms, while 1, or any value other than 2 and 3,
            // keeps the 3000 ms default.
            int delay = 3000;
            switch (AppSettings.get().homeBarTimeShow()) {
                case 2: {
                    delay = 10000;
                    break;
                }
                case 3: {
                    delay = 15000;
                    break;
                }
            }
            // Uses the shared runnableHideHomeBar rather than a new Runnable, so onPause can
            // cancel this timer.
            homeBar.postDelayed(runnableHideHomeBar, delay);

        }
    };
    /**
     * Adds the help overlay and calls removeAllExt 4 s later. That call also clears any other
     * extra overlay present at that moment.
     */
    private Runnable runnableAddDefaultLauncherHelp = new Runnable() {
        @Override
        public void run() {
            if (defaultLauncherHelp == null) return;
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            try {
                windowManager.removeView(defaultLauncherHelp);
            } catch (Exception ignored) {
            }
            windowManager.addView(defaultLauncherHelp, defaultLauncherHelp.getLayoutParams());
            defaultLauncherHelp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeAllExt();
                }
            }, 4000);
        }
    };
    /**
     * Same pattern as the help overlay, but it stays for 5 s before removeAllExt runs.
     */
    private Runnable runnableAddDefaultLauncherHelpExt = new Runnable() {
        @Override
        public void run() {
            if (defaultLauncherHelpExt == null) return;
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            try {
                windowManager.removeView(defaultLauncherHelpExt);
            } catch (Exception ignored) {
            }
            windowManager.addView(defaultLauncherHelpExt, defaultLauncherHelpExt.getLayoutParams());
            defaultLauncherHelpExt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeAllExt();
                }
            }, 5000);
        }
    };
    /**
     * Has no timed removal. The request dialog stays until removeAllExt runs, for example on an
     * ACION_REMOVE_ALL_EXT start or when another extra overlay is drawn.
     */
    private Runnable runnableAddDialogRequestDefault = new Runnable() {
        @Override
        public void run() {
            if (dialogRequestDefault == null) return;
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            try {
                windowManager.removeView(dialogRequestDefault);
            } catch (Exception ignore) {
            }
            windowManager.addView(dialogRequestDefault, dialogRequestDefault.getLayoutParams());

        }
    };
    /**
     * Also has no timer. The dialog stays until removeAllExt runs, which both its Yes and No
     * handlers call.
     */
    private Runnable runnableAddDialogWriteSettingsPermission = new Runnable() {
        @Override
        public void run() {
            if (dialogWriteSettingsPermission == null) return;
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            try {
                windowManager.removeView(dialogWriteSettingsPermission);
            } catch (Exception ignore) {
            }
            windowManager.addView(dialogWriteSettingsPermission, dialogWriteSettingsPermission.getLayoutParams());

        }
    };

    /**
     * Created once by the first addLockScreen and reused afterwards. Listening is switched on when
     * the lock screen is shown, and off in unLockScreen and onDestroy.
     */
    private PhoneStateListener phoneStateListener = null;
    /**
     * Gesture state for the touch strip, shared across the events of one drag. x1 and y1 are the
     * local coordinates of the down event; maxY is the lowest raw Y reached.
     */
    private float x1, y1, maxY;
    /**
     * A public flag that this class only ever resets to false, at the start of addLockScreen.
     */
    public boolean isWaittingCamera = false;
    /**
     * The last value reported by the phone listener, already mapped to the lock screen's scale
     * (see onSignalStrengthsChanged). It is 0 until the first report and is passed to the lock
     * screen each time it is shown.
     */
    private int signalStrengthLevel = 0;

    /**
     * Puts the overlays into their out-of-launcher state. The touch strip becomes visible, the
     * home bar is shown again with the same homeBarTimeShow timing as runnableAddHomeBar, and both
     * centers are closed. onResume undoes this.
     */
    public void onPause() {
        if (centerExt != null && centerExt.getVisibility() != View.VISIBLE)
            centerExt.setVisibility(View.VISIBLE);
        if (homeBar != null) {
            // Cancels the earlier hide timer first, so the new delay counts from now rather than
            // from when the old timer was set.
            homeBar.removeCallbacks(runnableHideHomeBar);
            if (AppSettings.get().homeBarTimeShow() != 0) {
                homeBar.show();
                if (AppSettings.get().homeBarTimeShow() != 4) {
                    int delay = 3000;
                    switch (AppSettings.get().homeBarTimeShow()) {
                        case 2: {
                            delay = 10000;
                            break;
                        }
                        case 3: {
                            delay = 15000;
                            break;
                        }
                    }
                    homeBar.postDelayed(runnableHideHomeBar, delay);
                }
            }
        }
        if (controlCenter != null) {
            controlCenter.visibleOrGone(false);
        }
        if (notificationCenter != null) {
            notificationCenter.visibleOrGone(false);
        }
    }

    /**
     * Reverse of onPause: hides the touch strip and the home bar. A hide timer that is still
     * pending will later find the bar already gone.
     */
    public void onResume() {
        if (centerExt != null && centerExt.getVisibility() != View.GONE)
            centerExt.setVisibility(View.GONE);
        if (homeBar != null) homeBar.gone();
    }

    /**
     * The latest ACTION_BATTERY_CHANGED intent. That broadcast is sticky, so registering the
     * receiver delivers the current value at once, and this field is normally filled right after
     * the first start with no action.
     */
    private Intent intentBattery = null;

    @Override
    public void onCreate() {
        super.onCreate();
        overlayService = this;
        // The isRegistered check prevents a second registration on the same object, which EventBus
        // would reject. onMessageEvent receives the events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A started-only service: returning null refuses binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Without overlay permission nothing can be drawn, so the service stops and START_NOT_STICKY
     * keeps the system from restarting it. Every other path returns START_REDELIVER_INTENT, so if
     * the process is killed the system restarts the service and redelivers the last intent,
     * repeating that action.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!BaseUtils.canDrawOverlays(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        overlayService = this;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Each action rebuilds a single overlay and returns. An action that matches none of these
        // falls through and changes nothing.
        if (intent.getAction() != null) {
            if (intent.getAction().equals(ACION_REMOVE_ALL_EXT)) {
                // After the extra overlays are gone, the launcher activity, if it exists, is
                // switched back to full screen.
                removeAllExt();
                if (Home.launcher != null)
                    Home.launcher.fullScreen();
                return START_REDELIVER_INTENT;
            }
            if (intent.getAction().equals(ACION_SHOW_DEFAULT_LAUNCHER_HELP)) {
                drawDefaultLauncher();
                return START_REDELIVER_INTENT;
            }
            if (intent.getAction().equals(ACION_SHOW_DEFAULT_LAUNCHER_HELP1)) {
                drawDefaultLauncherExt(1);
                return START_REDELIVER_INTENT;
            }
            if (intent.getAction().equals(ACION_SHOW_DEFAULT_LAUNCHER_HELP2)) {
                drawDefaultLauncherExt(2);
                return START_REDELIVER_INTENT;
            }
            if (intent.getAction().equals(ACION_SHOW_ACCESSIBILITY_HELP)) {
                drawDefaultLauncherExt(3);
                return START_REDELIVER_INTENT;
            }
            if (intent.getAction().equals(ACION_DRAW_TAI_THO)) {
                drawTaiTho();
                return START_REDELIVER_INTENT;
            }
            if (intent.getAction().equals(ACION_DRAW_CONTROL_CENTER)) {
                drawCenter(true);
                return START_REDELIVER_INTENT;
            }
            if (intent.getAction().equals(ACION_DRAW_HOME_BAR)) {
                drawHomeBar();
                return START_REDELIVER_INTENT;
            }
            if (intent.getAction().equals(ACION_REQUEST_DEFAULT_LAUNCHER)) {
                drawRequestDefault();
                return START_REDELIVER_INTENT;
            }
            // A missing "style" extra defaults to 1, the write-settings variant.
            if (intent.getAction().equals(ACION_DRAW_REQUEST_WRITE_SYSTEM_PERMISSION)) {
                drawDialogWriteSettings(intent.getExtras().getString("title"),
                        intent.getExtras().getString("msg"),
                        intent.getExtras().getInt("style", 1));
                return START_REDELIVER_INTENT;
            }
            if (intent.getAction().equals(ACION_DRAW_TOUCH)) {
                drawTouch();
                return START_REDELIVER_INTENT;
            }
        } else {
            // Full rebuild for a start with no action. removeAll(true) also tears down the touch
            // views so they are rebuilt. drawCenter(false) adds the strip hidden, and it stays
            // hidden until onPause or a later drawCenter(true) shows it.
            removeAll(true);
            drawTouch();
            drawTaiTho();
            drawCenter(false);
            drawHomeBar();

            // Unregisters the receiver from an earlier start, so repeated starts never leave two
            // registered. Unregistering a receiver that is not registered throws, and the catch
            // absorbs that.
            try {
                if (receiverExt != null) {
                    unregisterReceiver(receiverExt);
                }
                receiverExt = null;
            } catch (Exception ignored) {
            }

            // ACTION_SCREEN_ON and ACTION_SCREEN_OFF are delivered only to receivers registered at
            // run time, like this one.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            receiverExt = new BroadcastReceiverExt();
            registerReceiver(receiverExt, intentFilter);
            return START_REDELIVER_INTENT;
        }
        return START_REDELIVER_INTENT;
    }

    /**
     * Rebuilds the overlays for the new orientation but keeps the touch button and panel
     * (removeAll(false)). Landscape gets only the home bar, which runnableAddHomeBar hides after 3
     * s, and the lock screen is dismissed. Portrait gets the home bar, the taitho view and a
     * visible touch strip.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationCurrent = newConfig.orientation;
        removeAll(false);
        if (orientationCurrent == Configuration.ORIENTATION_LANDSCAPE) {
            drawHomeBar();
            unLockScreen();
        } else {
            drawHomeBar();
            drawTaiTho();
            drawCenter(true);
        }
    }

    /**
     * touch chooses whether the touch button and panel are torn down as well; the other overlays
     * are removed in every case.
     */
    private void removeAll(boolean touch) {
        if (touch) removeTouch();
        removeTaiTho();
        removeCenter();
        removeHomeBar();
        removeAllExt();
    }

    /**
     * Hides each view before destroying it, then nulls the field, so the touch events in
     * onMessageEvent ignore it from then on.
     */
    private void removeTouch() {
        try {
            if (touchButton != null) {
                touchButton.setVisibility(View.GONE);
                touchButton.destroy();
                touchButton = null;
            }
            if (touchPanel != null) {
                touchPanel.setVisibility(View.GONE);
                touchPanel.destroy();
                touchPanel = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Creates the touch views only when the touchEnable setting is on. Otherwise both fields stay
     * null and the touch events in onMessageEvent do nothing.
     */
    private void drawTouch() {
        try {
            removeTouch();
            if (!AppSettings.get().touchEnable()) return;
            touchButton = new TouchButton(this);
            touchPanel = new TouchPanel(this);
        } catch (Exception e) {
            Log.e("error draw touch: " + e.getMessage());
        }
    }

    /**
     * Hides the view before detaching it from the window manager, then drops the reference.
     */
    private void removeTaiTho() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            if (taithoView != null) {
                taithoView.setVisibility(View.GONE);
                windowManager.removeView(taithoView);
                taithoView = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Draws only when the isEnableAnnoying setting is on and the orientation is portrait. The
     * window is half the screen width (a 1080 px screen gives 540 px), its height wraps its
     * content, it is centered at the top, and it is attached 800 ms later.
     */
    private void drawTaiTho() {
        try {
            removeTaiTho();
            if (!AppSettings.get().isEnableAnnoying()) return;
            if (orientationCurrent != Configuration.ORIENTATION_PORTRAIT) return;
            taithoView = View.inflate(this.getApplicationContext(), R.layout.ip_ox11, null);
            WindowManager.LayoutParams params;
            // The window type depends on the API level. From Android O, app overlays must use
            // TYPE_APPLICATION_OVERLAY; Lollipop through N use TYPE_PHONE, and older versions use
            // TYPE_SYSTEM_OVERLAY. FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL lets input outside
            // the window reach the apps below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams((int) (App.get().getWidthPixels() / 2.0f),
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSLUCENT);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                params = new WindowManager.LayoutParams((int) (App.get().getWidthPixels() / 2.0f),
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams((int) (App.get().getWidthPixels() / 2.0f),
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSLUCENT);
            }
            params.gravity = Gravity.TOP | Gravity.CENTER;
            taithoView.setLayoutParams(params);
            // Cancelling first keeps at most one add pending, so several quick draws attach the
            // window only once.
            handler.removeCallbacks(runnableAddTaiThoView);
            handler.postDelayed(runnableAddTaiThoView, 800);
        } catch (Exception e) {
            Log.e("error draw tai tho: " + e.getMessage());
        }
    }

    /**
     * Each center closes through its own destroy; then the strip is hidden and detached.
     */
    private void removeCenter() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            if (controlCenter != null) {
                controlCenter.setVisibility(View.GONE);
                controlCenter.destroy();
                controlCenter = null;
            }
            if (notificationCenter != null) {
                notificationCenter.setVisibility(View.GONE);
                notificationCenter.destroy();
                notificationCenter = null;
            }
            if (centerExt != null) {
                centerExt.setVisibility(View.GONE);
                windowManager.removeView(centerExt);
                centerExt = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the pull-down centers and the strip that drives them. Nothing is built outside
     * portrait or when both settings are off, and each center is created only if its own setting
     * is on. isShow sets the strip's starting visibility, and runnableAddCenter attaches all the
     * windows 1.2 s later.
     */
    private void drawCenter(boolean isShow) {
        try {
            removeCenter();
            if (orientationCurrent != Configuration.ORIENTATION_PORTRAIT) return;
            if (!AppSettings.get().isEnableControlCenter() && !AppSettings.get().isEnableNotificationCenter()) {
                return;
            }
            if (AppSettings.get().isEnableControlCenter()) {
                controlCenter = new ControlCenter(this.getApplicationContext());
            }
            if (AppSettings.get().isEnableNotificationCenter()) {
                notificationCenter = new NotificationCenter(this.getApplicationContext());
            }
            centerExt = new View(this);

            WindowManager.LayoutParams params;
            // The strip spans the full width, and its height comes from BaseUtils.genpx(this, 16).
            // Before Android O the window type is TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        BaseUtils.genpx(this, 16),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        BaseUtils.genpx(this, 16),
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            centerExt.setBackgroundColor(Color.TRANSPARENT);
            // Dragging down on the left half pulls the notification center, on the right half the control center
            centerExt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Guards against events that arrive after removeCenter has nulled the strip.
                    // Returning false leaves such an event unhandled.
                    if (centerExt == null) return false;
                    switch (event.getAction()) {
                        // Only the position of the down event decides which center a drag
                        // controls. x1 is a local coordinate, so the split is at half the strip's
                        // width.
                        case MotionEvent.ACTION_DOWN: {
                            x1 = event.getX();
                            y1 = event.getY();
                            maxY = event.getRawY();
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            // maxY keeps the lowest point reached during the drag. It is reset
                            // when a pull starts, so one deep pull does not spoil later ones.
                            float y2 = event.getRawY();
                            // The panel follows the finger, starting from fully above the screen.
                            // For example, with a 1000 px tall panel and deltaY 300, translationY
                            // becomes -700, so the bottom 300 px are showing.
                            float deltaY = y2 - y1;
                            if (maxY < y2) {
                                maxY = y2;
                            }
                            if (x1 <= centerExt.getWidth() / 2.0f) {
                                if (notificationCenter != null) {
                                    // The background is refreshed only when the panel first
                                    // becomes visible during a drag, not on every move.
                                    if (notificationCenter.getVisibility() != View.VISIBLE) {
                                        notificationCenter.updateBg();
                                        notificationCenter.setVisibility(View.VISIBLE);
                                    }
                                    notificationCenter.setTranslationY(-notificationCenter.getHeight() + deltaY);
                                }
                                // This break leaves the switch, so a drag on the left half never
                                // reaches the control center code.
                                break;
                            } else {
                                if (controlCenter != null) {
                                    if (controlCenter.getVisibility() != View.VISIBLE) {
                                        controlCenter.updateBg();
                                        controlCenter.setVisibility(View.VISIBLE);
                                    }
                                    controlCenter.setTranslationY(-controlCenter.getHeight() + deltaY);
                                }
                            }
                            break;
                        }
                        // On release, each existing center is opened or closed. A center opens
                        // when it was pulled down more than a fifth of its height and the finger
                        // ended less than an eighth of its height above the lowest point reached.
                        // With a 1000 px panel, translationY -700 is above -800; a lowest raw Y of
                        // 400 with release Y 350 gives 50, below 125, so the panel opens.
                        // Releasing at 250 gives 150, so it closes.
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            if (controlCenter != null) {
                                if (controlCenter.getTranslationY() > -controlCenter.getHeight() * 4.0f / 5 && maxY - event.getY() < controlCenter.getHeight() / 8f) {
                                    controlCenter.visibleOrGone(true);
                                } else {
                                    controlCenter.visibleOrGone(false);
                                }
                            }
                            if (notificationCenter != null) {
                                if (notificationCenter.getTranslationY() > -notificationCenter.getHeight() * 4.0f / 5 && maxY - event.getY() < notificationCenter.getHeight() / 8f) {
                                    notificationCenter.visibleOrGone(true);
                                } else {
                                    notificationCenter.visibleOrGone(false);
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // Every event is consumed, so the strip keeps receiving the rest of the
                    // gesture.
                    return true;
                }
            });
            centerExt.setLayoutParams(params);
            // This sets only the starting visibility. onPause shows the strip later and onResume
            // hides it again.
            if (isShow) {
                centerExt.setVisibility(View.VISIBLE);
            } else {
                centerExt.setVisibility(View.GONE);
            }
            handler.removeCallbacks(runnableAddCenter);
            handler.postDelayed(runnableAddCenter, 1200);
        } catch (Exception e) {
            Log.e("error draw CC NC: " + e.getMessage());
        }
    }

    /**
     * Hides the bar, has it destroy itself and drops the reference. If no new bar has been made, a
     * runnableAddHomeBar that is still queued finds null and returns.
     */
    private void removeHomeBar() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            if (homeBar != null) {
                homeBar.setVisibility(View.GONE);
                homeBar.destroy();
                homeBar = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the bar only when isEnableHomeBar is on. runnableAddHomeBar attaches it 800 ms later
     * and decides whether it is shown.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void drawHomeBar() {
        try {
            removeHomeBar();
            if (!AppSettings.get().isEnableHomeBar()) return;

            homeBar = new HomeBarNew(this);
            handler.removeCallbacks(runnableAddHomeBar);
            handler.postDelayed(runnableAddHomeBar, 800);
        } catch (Exception ignored) {
        }
    }

    /**
     * Tears down every extra overlay: help, extended help, default-launcher request and settings
     * dialog. Each is cleared even when its window was not added yet, so its pending add does
     * nothing.
     */
    private void removeAllExt() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            if (defaultLauncherHelp != null) {
                defaultLauncherHelp.setVisibility(View.GONE);
                try {
                    windowManager.removeView(defaultLauncherHelp);
                } catch (Exception ignored) {
                }
                defaultLauncherHelp = null;
            }

            if (defaultLauncherHelpExt != null) {
                defaultLauncherHelpExt.setVisibility(View.GONE);
                try {
                    windowManager.removeView(defaultLauncherHelpExt);
                } catch (Exception ignored) {
                }
                defaultLauncherHelpExt = null;
            }

            if (dialogRequestDefault != null) {
                dialogRequestDefault.setVisibility(View.GONE);
                try {
                    windowManager.removeView(dialogRequestDefault);
                } catch (Exception ignored) {
                }
                dialogRequestDefault = null;
            }

            if (dialogWriteSettingsPermission != null) {
                dialogWriteSettingsPermission.setVisibility(View.GONE);
                try {
                    windowManager.removeView(dialogWriteSettingsPermission);
                } catch (Exception ignored) {
                }
                dialogWriteSettingsPermission = null;
            }
        } catch (Exception ignored) {
        }
    }

    private DefaultLauncherHelp defaultLauncherHelp;

    /**
     * Clears the other extra overlays first, so at most one of the help, extended help, request
     * and settings overlays exists at a time. The help spans the top of the screen, is attached
     * after 800 ms and is removed 4 s after that.
     */
    private void drawDefaultLauncher() {
        try {
            removeAllExt();
            defaultLauncherHelp = new DefaultLauncherHelp(this);

            WindowManager.LayoutParams params;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            params.gravity = Gravity.TOP | Gravity.CENTER;
            defaultLauncherHelp.setLayoutParams(params);
            handler.removeCallbacks(runnableAddDefaultLauncherHelp);
            handler.postDelayed(runnableAddDefaultLauncherHelp, 800);
        } catch (Exception ignored) {
        }
    }

    private DefaultLauncherHelpExt defaultLauncherHelpExt;

    /**
     * type comes from the start action: 1 and 2 from the two default-launcher help actions, 3 from
     * the accessibility help action and from the accessibility branch of the settings dialog. The
     * view sits at the bottom, appears after 800 ms and is removed 5 s later.
     */
    private void drawDefaultLauncherExt(int type) {
        try {
            removeAllExt();
            defaultLauncherHelpExt = new DefaultLauncherHelpExt(this);
            defaultLauncherHelpExt.setUp(type);

            WindowManager.LayoutParams params;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;
            defaultLauncherHelpExt.setLayoutParams(params);
            handler.removeCallbacks(runnableAddDefaultLauncherHelpExt);
            handler.postDelayed(runnableAddDefaultLauncherHelpExt, 800);
        } catch (Exception ignored) {
        }
    }


    private DialogRequestDefault dialogRequestDefault = null;

    /**
     * Shows the full-screen request at most three times, as counted by AppSettings. With a count
     * of 0, 1 or 2 the dialog is built and the count raised; at 3 or more, only the earlier extra
     * overlays are cleared. The add waits 2 s.
     */
    private void drawRequestDefault() {
        try {
            removeAllExt();
            if (AppSettings.get().countDialogDefaultRequest() >= 3) return;
            dialogRequestDefault = new DialogRequestDefault(this);

            WindowManager.LayoutParams params;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            dialogRequestDefault.setLayoutParams(params);
            handler.removeCallbacks(runnableAddDialogRequestDefault);
            handler.postDelayed(runnableAddDialogRequestDefault, 2000);
            // The count is raised when the dialog is scheduled, before it is actually attached.
            AppSettings.get().addDialogDefaultRequest();
        } catch (Exception ignored) {
        }
    }

    private DialogText dialogWriteSettingsPermission = null;

    /**
     * Shows a full-screen dialog with the given title and message. Because FLAG_NOT_FOCUSABLE is
     * not set, the dialog can take focus. It is added on the handler's next turn, with no delay.
     * With style 1, Yes opens this app's write-settings screen; with any other value, Yes opens
     * the accessibility settings and then shows the type 3 help overlay.
     */
    private void drawDialogWriteSettings(String title, String msg, final int style) {
        try {
            removeAllExt();
            dialogWriteSettingsPermission = new DialogText(this);
            dialogWriteSettingsPermission.setContent(title, msg);
            dialogWriteSettingsPermission.setDialogTextListener(new DialogTextListener() {
                @Override
                public void onClickYes() {
                    // The dialog is removed before settings are launched, so it does not cover the
                    // settings screen.
                    removeAllExt();
                    if (style == 1) {
                        // "package:" plus this app's package name targets this app's own
                        // write-settings page. resolveActivity skips the launch on devices with no
                        // matching screen, where startActivity would throw.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                        // A service has no task of its own, so FLAG_ACTIVITY_NEW_TASK is required
                        // to start an activity from it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                        // Called after startActivity, so the help overlay is attached 800 ms
                        // later, over the accessibility settings as they open.
                        drawDefaultLauncherExt(3);
                    }
                }

                @Override
                public void onClickNo() {
                    removeAllExt();
                }
            });

            WindowManager.LayoutParams params;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSLUCENT);
            }
            dialogWriteSettingsPermission.setLayoutParams(params);
            handler.removeCallbacks(runnableAddDialogWriteSettingsPermission);
            handler.post(runnableAddDialogWriteSettingsPermission);
        } catch (Exception ignored) {
        }
    }


    /**
     * The lock screen window, its pending add and the phone-state listening end with the service,
     * as do the other overlays' pending adds. The receiver is unregistered and the static
     * reference cleared before super.onDestroy, so callers that check overlayService stop using
     * the dying instance.
     */
    @Override
    public void onDestroy() {
        // removeAll(true) also removes the touch views. The lock screen is handled separately
        // below, because removeAll leaves it alone.
        removeAll(true);
        try {
            // LISTEN_NONE stops every callback to the listener.
            if (phoneStateListener != null) {
                ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            if (lockScreenNew != null) {
                // Throws if the 800 ms add has not run yet. The catch absorbs that, and the
                // handler cleanup below drops the pending add.
                windowManager.removeView(lockScreenNew);
            }
        } catch (Exception ignored) {
        }
        // A null token removes every runnable and message on the handler, which covers the pending
        // window adds from all draw methods and from the lock screen.
        handler.removeCallbacksAndMessages(null);
        try {
            if (receiverExt != null) {
                unregisterReceiver(receiverExt);
            }
            receiverExt = null;
        } catch (Exception ignored) {
        }
        overlayService = null;
        super.onDestroy();
        // After this, no further EventBus event reaches this instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Shows the lock screen overlay. The first call builds the phone listener and the lock screen,
     * attaches its window after 800 ms, passes the cached signal, battery and headset state, and
     * starts listening; forceShow plays no part then. Later calls act only when forceShow is set
     * or the screen is not interactive: they make the lock screen visible, resume listening if it
     * was hidden, and reset it without animation.
     */
    public void addLockScreen(boolean forceShow) {
        isWaittingCamera = false;
        // Same guard as onStartCommand: without overlay permission the service stops instead of
        // calling addView.
        if (!BaseUtils.canDrawOverlays(this)) {
            stopSelf();
            return;
        }
        // The home bar is hidden while the screen is locked, and unLockScreen shows it again.
        if (homeBar != null) {
            homeBar.setVisibility(View.GONE);
        }
        if (phoneStateListener == null) {
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    try {
                        int signal = -1;
                        // From Android M, the level 0 to 4 maps to 2, 9, 19, 29 and 39, so level 3
                        // gives 29. A level outside 0 to 4 leaves -1. Before M, the raw GSM
                        // strength is passed on unchanged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            switch (signalStrength.getLevel()) {
                                case 0: {
                                    signal = 2;
                                    break;
                                }
                                case 1: {
                                    signal = 9;
                                    break;
                                }
                                case 2: {
                                    signal = 19;
                                    break;
                                }
                                case 3: {
                                    signal = 29;
                                    break;
                                }
                                case 4: {
                                    signal = 39;
                                    break;
                                }
                            }
                        } else {
                            signal = signalStrength.getGsmSignalStrength();
                        }
                        // Cached so that a lock screen shown later starts with the latest value.
                        signalStrengthLevel = signal;
                        if (lockScreenNew != null) {
                            lockScreenNew.updateSignalStrength(signal);
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    switch (state) {
                        // When a call ends the lock screen comes back if it is enabled.
                        // forceShow=true makes it visible even though the screen is on.
                        case TelephonyManager.CALL_STATE_IDLE: {
                            Log.i("TelephonyManager.CALL_STATE_IDLE");
                            if (AppSettings.get().isLockScreenEnable()) {
                                addLockScreen(true);
                            }
                            break;
                        }
                        // Ringing and an active call both hide the lock screen without stopping
                        // phone listening, so the idle state that follows can bring it back.
                        case TelephonyManager.CALL_STATE_RINGING: {
                            Log.i("TelephonyManager.CALL_STATE_RINGING");
                            try {
                                if (lockScreenNew != null) {
                                    lockScreenNew.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                Log.e("error unlock screen: " + e.getMessage());
                            }
                            break;
                        }
                        case TelephonyManager.CALL_STATE_OFFHOOK: {
                            Log.i("TelephonyManager.CALL_STATE_OFFHOOK");
                            try {
                                if (lockScreenNew != null) {
                                    lockScreenNew.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                Log.e("error unlock screen: " + e.getMessage());
                            }
                            break;
                        }
                    }
                    super.onCallStateChanged(state, incomingNumber);
                }
            };
        }
        // The view is created once and kept for the life of the service; unLockScreen only hides
        // it.
        if (lockScreenNew == null) {
            lockScreenNew = new LockScreenNew(this.getApplicationContext(), new LockScreenNewListener() {
                @Override
                public void unLock() {
                    unLockScreen();
                }

            });
            WindowManager.LayoutParams params;
            // FLAG_LAYOUT_IN_SCREEN without FLAG_NOT_FOCUSABLE lets the full-screen lock take
            // focus and input. Before Android O the window type is TYPE_SYSTEM_ERROR.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSLUCENT);
            }
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            lockScreenNew.setLayoutParams(params);
            // The add runs 800 ms later on the shared handler, so onDestroy's
            // removeCallbacksAndMessages cancels it if the service ends first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (windowManager == null) {
                        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    }
                    try {
                        windowManager.removeView(lockScreenNew);
                    } catch (Exception ignored) {
                    }
                    windowManager.addView(lockScreenNew, lockScreenNew.getLayoutParams());
                    // signalStrengthLevel holds the last level the phone listener reported (0
                    // before any). The headset intent may still be null if no plug broadcast
                    // has arrived yet.
                    lockScreenNew.update(signalStrengthLevel, intentBattery, intentHeadPhone);
                    lockScreenNew.cancelFinger();
                    // Phone listening starts only once the window is attached.
                    TelephonyManager mgr = (TelephonyManager) getApplication().getSystemService(TELEPHONY_SERVICE);
                    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CALL_STATE);
                }
            }, 800);

        } else if (forceShow || !isScreenOn(this.getApplication())) {
            // Listening resumes only when the view goes from hidden to visible, to pair with
            // unLockScreen switching it off when it hides the view.
            if (lockScreenNew.getVisibility() != View.VISIBLE) {
                lockScreenNew.setVisibility(View.VISIBLE);
                TelephonyManager mgr = (TelephonyManager) getApplication().getSystemService(TELEPHONY_SERVICE);
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CALL_STATE);
            }
            // The state is refreshed on every call that reaches this branch, even when the lock
            // screen was already visible.
            lockScreenNew.update(signalStrengthLevel, intentBattery, intentHeadPhone);
            lockScreenNew.cancelFinger();
            lockScreenNew.resetLockScreenWithOutAnimation();
        }
        if (Home.launcher != null) {
            Home.launcher.hideKeyboard();
        }
    }

    /**
     * Reverse of a shown lock screen: the home bar returns, the lock screen is hidden but kept,
     * phone listening stops, and the launcher activity, if any, goes full screen. It is reached
     * from the lock screen's unLock callback and from a switch to landscape.
     */
    private void unLockScreen() {
        if (homeBar != null) {
            homeBar.setVisibility(View.VISIBLE);
        }
        if (lockScreenNew != null) {
            lockScreenNew.setVisibility(View.GONE);
        }
        try {
            if (phoneStateListener != null) {
                TelephonyManager mgr = (TelephonyManager) getApplication().getSystemService(TELEPHONY_SERVICE);
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception ignored) {
        }
        if (Home.launcher != null) {
            Home.launcher.fullScreen();
        }
    }

    /**
     * isInteractive replaces isScreenOn from API 20 (KITKAT_WATCH). Both report whether the device
     * is awake for user interaction.
     */
    private boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            return powerManager.isScreenOn();
        } else {
            return powerManager.isInteractive();
        }
    }

    /**
     * The latest ACTION_HEADSET_PLUG intent, passed to the lock screen together with the battery
     * intent.
     */
    private Intent intentHeadPhone = null;

    /**
     * Registered without a handler, so it runs on the main thread like the rest of the service. It
     * shares fields with the touch and lock code without locking.
     */
    private class BroadcastReceiverExt extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;
            // Battery and headset intents are cached and forwarded, then the method returns early,
            // so only screen on and off reach the code below.
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                intentBattery = intent;
                if (lockScreenNew != null) {
                    lockScreenNew.updateBattery(intentBattery);
                }
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                intentHeadPhone = intent;
                if (lockScreenNew != null) {
                    lockScreenNew.updateHeadphoneStatusBar(intentHeadPhone);
                }
                return;
            }
            // Set on every screen on or screen off broadcast; this class never reads it.
            DialogRate.daLockScreen = true;
            Log.d("action on/off: " + intent.getAction());
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if (AppSettings.get().isLockScreenEnable()) {
                    // The power state is checked again, so a screen-off broadcast that arrives
                    // after the screen has turned back on adds no lock screen.
                    if (!isScreenOn(context)) {
                        addLockScreen(false);
                    }
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // Only refreshes an existing lock screen; a screen-on broadcast never creates one.
                if (lockScreenNew != null) {
                    lockScreenNew.fullScreen();
                    lockScreenNew.updateTikTok();
                }
            }
        }
    }

    /**
     * Forwards a posted notification to the lock screen only while it is visible, and to the
     * notification center whenever that exists. Failures are logged rather than thrown, so the
     * caller is not affected.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void addNotification(StatusBarNotification sbn) {
        try {
            if (lockScreenNew != null && lockScreenNew.getVisibility() == View.VISIBLE) {
                lockScreenNew.addNotification(sbn);
            }
            if (notificationCenter != null) {
                notificationCenter.addNotification(sbn);
            }
        } catch (Exception e) {
            Log.e("error chatheadservice addNotification: " + e.getMessage());
        }
    }

    /**
     * Mirrors addNotification for a removed notification, with the same visibility rule for the
     * lock screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void removeNotification(StatusBarNotification sbn) {
        try {
            if (lockScreenNew != null && lockScreenNew.getVisibility() == View.VISIBLE) {
                lockScreenNew.removeNotification(sbn);
            }
            if (notificationCenter != null) {
                notificationCenter.removeNotification(sbn);
            }
        } catch (Exception e) {
            Log.e("error chatheadservice removeNotification: " + e.getMessage());
        }
    }

    /**
     * Posts ACTION_SHOW_TOUCH_BUTTON instead of showing the button directly, so the handling below
     * does the work. It is posted on the touch button, so the hide cases can cancel it.
     */
    private Runnable runnableShowTouchButton = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_SHOW_TOUCH_BUTTON));
        }
    };

    /**
     * Runs on the main thread, so it can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEventItem actionItem) {
        switch (actionItem.getAction()) {
            // Skipped while the screen is off or after onDestroy. An existing lock screen gets
            // updateTikTok; if it is visible nothing more happens, otherwise
            // DialogRequestDefaultLauncher.check runs.
            case EventBusEventItem.ACTION_TICK_TOK: {
                if (overlayService == null || !isScreenOn(this.getApplicationContext())) {
                    return;
                }
                if (lockScreenNew != null) {
                    lockScreenNew.updateTikTok();
                    if (lockScreenNew.getVisibility() == View.VISIBLE) {
                        return;
                    }
                }
                DialogRequestDefaultLauncher.check(this, false);
                break;
            }
            // The event's boolean value is passed unchanged to the panel's show.
            case EventBusEventItem.ACTION_SHOW_TOUCH_PANEL: {
                if (touchPanel != null)
                    touchPanel.show(actionItem.isBooleanValue());
                break;
            }
            case EventBusEventItem.ACTION_HIDE_TOUCH_PANEL: {
                if (touchPanel != null) touchPanel.gone();
                break;
            }
            // A button that is already visible is left alone, so this event does not cancel a
            // pending delayed show in that case.
            case EventBusEventItem.ACTION_SHOW_TOUCH_BUTTON: {
                if (touchButton != null && touchButton.getVisibility() != View.VISIBLE) {
                    touchButton.removeCallbacks(runnableShowTouchButton);
                    touchButton.setVisibility(View.VISIBLE);
                }
                break;
            }
            case EventBusEventItem.ACTION_HIDE_TOUCH_BUTTON: {
                if (touchButton != null) {
                    touchButton.removeCallbacks(runnableShowTouchButton);
                    touchButton.setVisibility(View.GONE);
                }
                break;
            }
            // intValue is the hide time in milliseconds: the button hides now and the delayed
            // runnable shows it again, so 5000 brings it back after 5 s. A later hide, or a show
            // while the button is hidden, cancels that timer.
            case EventBusEventItem.ACTION_HIDE_TOUCH_BUTTON_DELAY: {
                if (touchButton != null) {
                    touchButton.removeCallbacks(runnableShowTouchButton);
                    touchButton.setVisibility(View.GONE);
                    touchButton.postDelayed(runnableShowTouchButton, actionItem.getIntValue());
                }
                break;
            }
            // With touchTypeLongPress 0, the button is hidden for touchTimeHidenLongPress by
            // posting ACTION_HIDE_TOUCH_BUTTON_DELAY back to this same handler. Any other value
            // stops the service, and its onDestroy removes every overlay.
            case EventBusEventItem.ACTION_LONG_PRESS_TOUCH_BUTTON: {
                if (AppSettings.get().touchTypeLongPress() == 0) {
                    EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_HIDE_TOUCH_BUTTON_DELAY, AppSettings.get().touchTimeHidenLongPress()));
                } else {
                    stopSelf();
                }
                break;
            }
        }
    }
}
