/*
 * Builds the panel once in initView. It inflates the layout, wires the tiles and the slider, and
 * prepares full-screen overlay window parameters that addWindowManager then uses to attach the
 * view parked above the screen. visibleOrGone slides the panel in or out: it refreshes the tiles
 * before opening, and it hands back the home bar and Home's full-screen mode after closing.
 * onTouchEvent drags the panel and closes it on release. The home bar is reached through the
 * static OverlayService.overlayService and Home.launcher, and either of them may be null.
 */
package com.ralrefen.openlauncher.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huyanh.base.utils.Log;
import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.FlashlightManager;

/**
 * The control center: a full-screen overlay window that slides down from the top like the
 * NotificationCenter, over the blurred wallpaper. Its Wi-Fi, Bluetooth and airplane tiles open
 * their system settings, the flashlight tile toggles the torch, and the slider sets the screen
 * brightness, or without the write-settings permission asks for it through OverlayService.
 * A tile is selected (blue) while its thing is on.
 */
public class ControlCenter extends RelativeLayout {
    /**
     * Obtained once in initView and used for every add and remove of this view.
     */
    private WindowManager windowManager;
    /**
     * Raw screen y at the last ACTION_DOWN, the origin for drag offsets.
     */
    private float y1;
    private ImageView ivBg;
    private TextView tvAirplane;
    private TextView tvWifi;
    private TextView tvBluetooth;
    private TextView tvFlashlight;
    private SeekBar sbBrightness;

    public ControlCenter(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        View v = inflate(getContext(), R.layout.view_control_center, null);
        // The layout is inflated without a parent and added here so that it fills the panel.
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ivBg = v.findViewById(R.id.view_control_center_ivBg);
        tvAirplane = v.findViewById(R.id.view_control_center_tvAirplane);
        tvWifi = v.findViewById(R.id.view_control_center_tvWifi);
        tvBluetooth = v.findViewById(R.id.view_control_center_tvBluetooth);
        tvFlashlight = v.findViewById(R.id.view_control_center_tvFlashlight);
        sbBrightness = v.findViewById(R.id.view_control_center_sbBrightness);

        tvWifi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openSettings(Settings.ACTION_WIFI_SETTINGS);
            }
        });
        tvBluetooth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openSettings(Settings.ACTION_BLUETOOTH_SETTINGS);
            }
        });
        tvAirplane.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openSettings(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            }
        });
        tvFlashlight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tile takes the torch state read back after the toggle, so it shows what
                // FlashlightManager reports rather than assuming the switch worked.
                if (FlashlightManager.isFlashlightOn(getContext())) {
                    FlashlightManager.offFlashLight(getContext());
                } else {
                    FlashlightManager.onFlashLight(getContext());
                }
                tvFlashlight.setSelected(FlashlightManager.isFlashlightOn(getContext()));
            }
        });
        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write settings. The setProgress call in updateState also fires
                // this callback, and it must not change the brightness.
                if (!fromUser) return;
                if (canWriteSettings()) {
                    // Switching to manual mode first lets the written value take effect instead of
                    // being overridden by adaptive brightness.
                    Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    // The progress is written unchanged, so progress 128 becomes SCREEN_BRIGHTNESS
                    // 128 and the slider's range is the brightness range written.
                    Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                } else {
                    Intent intent = new Intent(getContext(), OverlayService.class);
                    intent.setAction(OverlayService.ACION_DRAW_REQUEST_WRITE_SYSTEM_PERMISSION);
                    intent.putExtra("title", getContext().getString(R.string.request_permission_title));
                    // Each "xxxxxx" placeholder in the message is replaced with the app name.
                    intent.putExtra("msg", getContext().getString(R.string.control_center_write_settings_msg).replace("xxxxxx", getContext().getString(R.string.app_name)));
                    intent.putExtra("style", 1);
                    getContext().startService(intent);
                    // The panel closes so that it does not cover whatever OverlayService shows for
                    // the permission request.
                    visibleOrGone(false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // From Android O, apps can add overlay windows only as TYPE_APPLICATION_OVERLAY, while
        // older versions use TYPE_PHONE. Both windows fill the screen and are translucent, and
        // FLAG_LAYOUT_IN_SCREEN lets them extend under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT));
        } else {
            setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT));
        }
    }

    private boolean canWriteSettings() {
        // Before Android M the permission is granted at install, so writing is always allowed
        // there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(getContext());
    }

    private void openSettings(String action) {
        Intent intent = new Intent(action);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app can handle the action, nothing is started, which avoids
        // ActivityNotFoundException. The panel closes either way.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(intent);
        }
        visibleOrGone(false);
    }

    /**
     * Adds the window hidden above the screen, as NotificationCenter.addWindowManager does.
     */
    public void addWindowManager() {
        // Removing first lets this be called again without adding the view twice. The exception
        // thrown when the view is not attached yet is ignored.
        try {
            windowManager.removeView(this);
        } catch (Exception ignore) {
        }
        setVisibility(View.INVISIBLE);
        windowManager.addView(this, getLayoutParams());
        // The height is still 0 right after addView. The posted step runs after layout, when
        // getHeight() is known, and parks the panel one full height above the screen.
        post(new Runnable() {
            @Override
            public void run() {
                setTranslationY(-getHeight());
            }
        });
    }

    /**
     * Posted so the image is set on the UI thread. While no blurred wallpaper exists yet, the
     * previous image stays.
     */
    public void updateBg() {
        post(new Runnable() {
            @Override
            public void run() {
                if (App.get().wallpaperBitmapBlur != null) {
                    ivBg.setImageBitmap(App.get().wallpaperBitmapBlur);
                }
            }
        });
    }

    /**
     * Refreshes the tiles and the slider from the phone's state.
     */
    private void updateState() {
        // If one lookup fails, the failure is logged and the lookups after it are skipped, so
        // those tiles keep their old state.
        try {
            WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            tvWifi.setSelected(wifiManager != null && wifiManager.isWifiEnabled());
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            tvBluetooth.setSelected(bluetoothAdapter != null && bluetoothAdapter.isEnabled());
            tvAirplane.setSelected(Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
            tvFlashlight.setSelected(FlashlightManager.isFlashlightOn(getContext()));
            // 128 is the fallback used when the setting cannot be read.
            sbBrightness.setProgress(Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128));
        } catch (Exception e) {
            Log.e("error update state control center", e);
        }
    }

    /**
     * Slides the panel open (refused when the control center is off or not in portrait) or
     * closed. Closing a panel that is not shown does nothing, so closing the control center
     * after a pull on the notification side leaves the home bar as that side set it.
     */
    public void visibleOrGone(boolean visible) {
        if (visible) {
            if (!AppSettings.get().isEnableControlCenter()) return;
            if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) return;
            // The tiles are refreshed before the slide so the panel appears already showing the
            // current state.
            updateState();
            animate().translationY(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (OverlayService.overlayService != null && OverlayService.overlayService.homeBar != null) {
                        OverlayService.overlayService.homeBar.setVisibility(GONE);
                    }
                }
            }).start();
        } else {
            if (getVisibility() != VISIBLE) return;
            // Slides up by its own height so it ends exactly above the screen. Only at the end of
            // the animation does it become invisible and restore the home bar and Home's
            // full-screen mode.
            animate().translationY(-getHeight()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(INVISIBLE);
                    if (OverlayService.overlayService != null && OverlayService.overlayService.homeBar != null) {
                        OverlayService.overlayService.homeBar.setVisibility(VISIBLE);
                    }
                    if (Home.launcher != null) {
                        Home.launcher.fullScreen();
                    }
                }
            }).start();
        }
    }

    /**
     * Dragging up moves the panel (never below its open position); any release closes it, so a
     * tap outside the tiles closes it too.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view itself moves while dragged, so a
                // view-relative y would shift under the finger.
                y1 = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getRawY() - y1;
                // For example, pressing at 800 and moving to 500 gives -300, lifting the panel 300
                // px. Any downward movement pins it at 0.
                setTranslationY(dy > 0 ? 0 : dy);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                visibleOrGone(false);
                break;
        }
        // Returning true, above all for ACTION_DOWN, keeps the rest of each gesture coming to this
        // view.
        return true;
    }

    /**
     * Detaches the window. When it is not attached, the failure is only logged.
     */
    public void destroy() {
        try {
            windowManager.removeView(this);
        } catch (Exception e) {
            Log.e("error destroy control center: " + e.getMessage());
        }
    }
}
