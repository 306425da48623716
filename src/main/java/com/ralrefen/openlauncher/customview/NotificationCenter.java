/*
 * Shows a pull-down panel, attached as an overlay window, with a status row (carrier, signal,
 * Wi-Fi or mobile data type, battery, airplane and headphone icons), flashlight and camera
 * shortcuts, and a RecyclerView of active notifications read from
 * NotificationServiceCustom.myService. addWindowManager attaches the view hidden above the screen.
 * visibleOrGone(true) refreshes the state, starts the signal listener and the battery/headset
 * receiver, and slides the panel down. visibleOrGone(false), or releasing a drag, slides it back
 * up and stops both. Notifications sit in two lists shared with NotificationAdapter: listNew for
 * recent ones and listOld for older ones grouped by package. initNotification rebuilds them,
 * addNotification and removeNotification patch them on the UI thread, an ACTION_TICK_TOK event
 * refreshes the list and network icons, and destroy undoes the registrations.
 */
package com.ralrefen.openlauncher.customview;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.adapter.NotificationAdapter;
import com.ralrefen.openlauncher.adapter.NotificationAdapterListener;
import com.ralrefen.openlauncher.manager.EventBusEventItem;
import com.ralrefen.openlauncher.model.SbnExt;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.FlashlightManager;
import com.ralrefen.openlauncher.util.ItemOffsetDecoration;
import com.ralrefen.openlauncher.util.NotificationEnabledUtil;
import com.ralrefen.openlauncher.util.SimpleItemTouchHelperCallback;
import com.huyanh.base.utils.BaseUtils;
import com.huyanh.base.utils.Log;
import com.huyanh.base.utils.Settings;
import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.FadeInRightAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationCenter extends RelativeLayout {
    /**
     * Raw screen Y of the last ACTION_DOWN; processTouch measures the drag from it.
     */
    private float y1;
    private WindowManager windowManager;
    /**
     * Bottom strip that acts as a drag handle through initListener; the scroll listener resizes
     * its height.
     */
    @BindView(R.id.view_notification_center_viewBottom)
    View viewBottom;
    @BindView(R.id.view_notification_center_rcView)
    RecyclerView rcView;
    @BindView(R.id.view_notification_center_tvNetwork)
    TextViewExt tvNetwork;
    @BindView(R.id.view_notification_center_ivSignal)
    ImageView ivSignal;
    @BindView(R.id.view_notification_center_status_bar_ivWifi)
    ImageView ivWifi;
    @BindView(R.id.view_notification_center_status_bar_ivBattery)
    ImageView ivBattery;
    @BindView(R.id.view_notification_center_status_bar_tvMobileData)
    TextViewExt tvMobileData;
    @BindView(R.id.view_notification_center_ivFlashlight)
    ImageView ivFlashlight;
    @BindView(R.id.view_notification_center_ivCamera)
    ImageView ivCamera;
    /**
     * Banner asking for notification-listener access; updateState decides whether it shows.
     */
    @BindView(R.id.view_notification_permission)
    LinearLayout llPermission;
    @BindView(R.id.view_notification_permission_ivClose)
    ImageView permissionIvClose;
    @BindView(R.id.view_notification_center_status_bar_ivAirPlane)
    ImageView ivAirPlane;
    @BindView(R.id.view_notification_center_status_bar_tvBattery)
    TextViewExt tvBattery;
    @BindView(R.id.view_notification_center_ivHeadphone)
    ImageView ivHeadphone;
    @BindView(R.id.view_notification_center_ivBg)
    ImageView ivBg;
    /**
     * Shared by the flashlight and camera touch handlers; ACTION_DOWN stores the pressed icon's
     * animator here so the matching ACTION_UP or ACTION_CANCEL can cancel and reverse it.
     */
    private ViewPropertyAnimator viewPropertyAnimator;
    /**
     * Notifications posted within the last 15 minutes, newest first after addNotification; the
     * same list object is handed to the adapter, so edits here must be followed by an adapter
     * notify call.
     */
    private ArrayList<StatusBarNotification> listNew = new ArrayList<>();
    /**
     * Older notifications grouped by package, one SbnExt per package; this list is also shared by
     * reference with the adapter.
     */
    private ArrayList<SbnExt> listOld = new ArrayList<>();
    private NotificationAdapter notificationAdapter = null;
    /**
     * Only listens while the panel is open: updateState starts it with LISTEN_SIGNAL_STRENGTHS,
     * and closing or destroy switch it to LISTEN_NONE.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // getGsmSignalStrength returns ASU from 0 to 31, or 99 when unknown. The buckets are 30
        // and up, 20–29, 10–19, 3–9 and below 3; 99 is shown as no bars.
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            try {
                int level = signalStrength.getGsmSignalStrength();
                if (level == 99) level = 0;

                if (level >= 30) {
                    ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_bar_white_48dp);
                } else if (level < 30 && level >= 20) {
                    ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_bar_white_48dp);
                } else if (level < 20 && level >= 10) {
                    ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_bar_white_48dp);
                } else if (level < 10 && level >= 3) {
                    ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_bar_white_48dp);
                } else if (level < 3) {
                    ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_bar_white_48dp);
                }
            } catch (Exception ignore) {

            }
        }
    };
    /**
     * Registered in updateState for battery and headset broadcasts and unregistered when the panel
     * closes; the try/catch keeps a missing view or extra from breaking the broadcast.
     */
    private BroadcastReceiver receiverExt = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    // A missing level yields -1, which shows "-1%" and falls through to the lowest
                    // icon branch.
                    int percent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    tvBattery.setText(percent + "%");
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    // FULL counts as charging, so a full battery on the charger gets the charging
                    // icon.
                    boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                            status == BatteryManager.BATTERY_STATUS_FULL;

                    // Percent is bucketed downward: 85 while charging lands in the 80 branch and
                    // shows the charging 80 icon, and 15 while discharging reaches the else branch
                    // and shows the alert icon.
                    if (percent == 100) {
                        if (isCharging)
                            ivBattery.setImageResource(R.drawable.ic_battery_charging_full_white_48dp);
                        else
                            ivBattery.setImageResource(R.drawable.ic_battery_full_white_48dp);
                    } else if (percent >= 90) {
                        if (isCharging)
                            ivBattery.setImageResource(R.drawable.ic_battery_charging_90_white_48dp);
                        else
                            ivBattery.setImageResource(R.drawable.ic_battery_90_white_48dp);
                    } else if (percent >= 80) {
                        if (isCharging)
                            ivBattery.setImageResource(R.drawable.ic_battery_charging_80_white_48dp);
                        else
                            ivBattery.setImageResource(R.drawable.ic_battery_80_white_48dp);
                    } else if (percent >= 60) {
                        if (isCharging)
                            ivBattery.setImageResource(R.drawable.ic_battery_charging_60_white_48dp);
                        else
                            ivBattery.setImageResource(R.drawable.ic_battery_60_white_48dp);
                    } else if (percent >= 50) {
                        if (isCharging)
                            ivBattery.setImageResource(R.drawable.ic_battery_charging_50_white_48dp);
                        else
                            ivBattery.setImageResource(R.drawable.ic_battery_50_white_48dp);
                    } else if (percent >= 40) {
                        if (isCharging)
                            ivBattery.setImageResource(R.drawable.ic_battery_charging_40_white_48dp);
                        else
                            ivBattery.setImageResource(R.drawable.ic_battery_40_white_48dp);
                    } else if (percent >= 30) {
                        if (isCharging)
                            ivBattery.setImageResource(R.drawable.ic_battery_charging_30_white_48dp);
                        else
                            ivBattery.setImageResource(R.drawable.ic_battery_30_white_48dp);
                    } else if (percent >= 20) {
                        if (isCharging)
                            ivBattery.setImageResource(R.drawable.ic_battery_charging_20_white_48dp);
                        else
                            ivBattery.setImageResource(R.drawable.ic_battery_20_white_48dp);
                    } else {
                        // Below 20 percent, the charging case reuses the 20 percent charging icon.
                        if (isCharging)
                            ivBattery.setImageResource(R.drawable.ic_battery_charging_20_white_48dp);
                        else
                            ivBattery.setImageResource(R.drawable.ic_battery_alert_48dp);
                    }
                } else if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                    // A state of 1 shows the headphone icon; 0, or -1 when the extra is missing,
                    // hides it.
                    int state = intent.getIntExtra("state", -1);
                    if (state != 1) {
                        if (ivHeadphone != null)
                            ivHeadphone.setVisibility(GONE);
                    } else {
                        if (ivHeadphone != null)
                            ivHeadphone.setVisibility(VISIBLE);
                    }
                }
            } catch (Exception ignore) {

            }
        }
    };
    /**
     * Kept as a field so onScrolled can ask for the first visible position.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * Each constructor ends in initView, so every creation path inflates, binds and sets the
     * overlay window params.
     */
    public NotificationCenter(Context context) {
        super(context);
        initView();
    }

    public NotificationCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NotificationCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // The service is cached for addWindowManager and destroy; destroy sets it back to null,
        // and both of those methods fetch it again when needed.
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The layout is inflated without a parent and added with MATCH_PARENT on both axes;
        // ButterKnife must bind after this, because every @BindView field used below is null until
        // then.
        View v = inflate(getContext(), R.layout.view_notification_center, null);
        addView(v, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, v);
        // The adapter receives the same listNew and listOld objects that the notification methods
        // edit in place.
        notificationAdapter = new NotificationAdapter(getContext(), listNew, listOld, new NotificationAdapterListener() {
            @Override
            public void onClickSettings() {
                // Opens system settings only if some activity resolves the intent, then closes the
                // panel in either case.
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getContext().getPackageManager()) != null)
                    getContext().startActivity(intent);

                visibleOrGone(false);
            }

            @Override
            public void scrollToPosition(int pos) {
                try {
                    rcView.scrollToPosition(pos);
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onClickNotification(StatusBarNotification item) {
                try {
                    // The content intent is sent first. If sending throws, the catch skips both
                    // closing the panel and cancelling the notification, because they follow in
                    // the same try.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (item.getNotification().contentIntent != null) {
                            item.getNotification().contentIntent.send();
                        }
                    }
                    visibleOrGone(false);
                    // From Lollipop on, the listener service cancels by key; before that it
                    // cancels by package, tag and id. A null myService throws here and is logged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        NotificationServiceCustom.myService.cancelNotification(item.getKey());
                    else
                        NotificationServiceCustom.myService.cancelNotification(item.getPackageName(), item.getTag(), item.getId());
                } catch (Exception e) {
                    Log.e("error send pending intent", e);
                }
            }
        });
        linearLayoutManager = new LinearLayoutManager(getContext());
        rcView.setLayoutManager(linearLayoutManager);
        rcView.setAdapter(notificationAdapter);
        // The padding dimension becomes an item offset around each row.
        int largePadding = getResources().getDimensionPixelOffset(R.dimen.padding_rcView);
        rcView.addItemDecoration(new ItemOffsetDecoration(largePadding));
        // Adds, removes, moves and changes all animate for 500 ms, with rows fading in from the
        // right.
        rcView.setItemAnimator(new FadeInRightAnimator());
        rcView.getItemAnimator().setAddDuration(500);
        rcView.getItemAnimator().setRemoveDuration(500);
        rcView.getItemAnimator().setMoveDuration(500);
        rcView.getItemAnimator().setChangeDuration(500);
        rcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewBottom.getLayoutParams();
                    // canScrollVertically(1) is false once the list cannot move further down, so
                    // the bottom strip grows to genpx(60) at the end of the list and shrinks to
                    // genpx(40) elsewhere.
                    if (!recyclerView.canScrollVertically(1)) {
                        params.height = BaseUtils.genpx(getContext(), 60);
                    } else {
                        params.height = BaseUtils.genpx(getContext(), 40);
                    }
                    // Layout params must be set back for the new height to take effect.
                    viewBottom.setLayoutParams(params);
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The flashlight and camera buttons show only while the first row is visible and
                // hide once it scrolls away; each visibility is checked first so a scroll frame
                // does not set it again needlessly.
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                    if (ivFlashlight.getVisibility() != VISIBLE) {
                        ivFlashlight.setVisibility(VISIBLE);
                    }

                    if (ivCamera.getVisibility() != VISIBLE) {
                        ivCamera.setVisibility(VISIBLE);
                    }
                } else {
                    if (ivFlashlight.getVisibility() != GONE) {
                        ivFlashlight.setVisibility(GONE);
                    }
                    if (ivCamera.getVisibility() != GONE) {
                        ivCamera.setVisibility(GONE);
                    }
                }
            }
        });

        // Swipe and drag gestures on rows go through SimpleItemTouchHelperCallback, which acts on
        // the adapter.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(notificationAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(rcView);

        // Runs after the adapter is attached; initNotification fills the lists and posts the
        // adapter refresh.
        initData();
        initListener();
        initNotification();

        // The guard lets addWindowManager register again after destroy without a double
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ivFlashlight.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // The 240 ms grow to 1.1x works as a long-press timer: the flashlight toggles
                    // only if the finger is still down when this animation ends.
                    case MotionEvent.ACTION_DOWN: {
                        viewPropertyAnimator = ivFlashlight.animate();
                        viewPropertyAnimator
                                .scaleX(1.1f)
                                .scaleY(1.1f)
                                .setDuration(240)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // A hint toast appears when Settings.helpCameraOk()
                                        // returns true.
                                        if (Settings.helpCameraOk()) {
                                            Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_flashlight), Toast.LENGTH_SHORT).show();
                                        }
                                        BaseUtils.vibrate(getContext(), 60);
                                        // Clearing the listener before the shrink back to 1.0x
                                        // over 120 ms keeps this end callback from running again
                                        // when that animation finishes.
                                        viewPropertyAnimator.setListener(null)
                                                .scaleX(1.f)
                                                .scaleY(1.f)
                                                .setDuration(120)
                                                .start();
                                        // The action toggles the flashlight from its current state
                                        // and sets the icon to match.
                                        if (FlashlightManager.isFlashlightOn(getContext())) {
                                            FlashlightManager.offFlashLight(getContext());
                                            ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_off);
                                        } else {
                                            FlashlightManager.onFlashLight(getContext());
                                            ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_on);
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                })
                                .start();
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // The listener is swapped before cancel(), so releasing within the 240 ms
                        // cancels the grow animation into onAnimationCancel here, and its hint
                        // runs instead of the toggle.
                        viewPropertyAnimator.setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                if (Settings.helpCameraCancel()) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_flashlight), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        // After the cancel, the icon shrinks back to 1.0x over 120 ms with no
                        // listener attached.
                        viewPropertyAnimator.cancel();
                        viewPropertyAnimator.setListener(null)
                                .scaleX(1.f)
                                .scaleY(1.f)
                                .setDuration(120)
                                .start();
                    }
                    break;
                }
                return true;
            }
        });
        ivCamera.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // The camera button uses the same press-and-hold pattern as the flashlight:
                    // 240 ms at 1.1x, then the action.
                    case MotionEvent.ACTION_DOWN: {
                        viewPropertyAnimator = ivCamera.animate();
                        viewPropertyAnimator
                                .scaleX(1.1f)
                                .scaleY(1.1f)
                                .setDuration(240)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (Settings.helpCameraOk()) {
                                            Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_camera), Toast.LENGTH_SHORT).show();
                                        }
                                        BaseUtils.vibrate(getContext(), 60);
                                        viewPropertyAnimator.setListener(null)
                                                .scaleX(1.f)
                                                .scaleY(1.f)
                                                .setDuration(120)
                                                .start();
                                        // On Marshmallow and later, a missing CAMERA permission is
                                        // requested through Home.launcher with request code 1255,
                                        // and the panel closes without opening the camera. If
                                        // Home.launcher is null, nothing happens and the panel
                                        // stays open.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                                                    != PackageManager.PERMISSION_GRANTED) {
                                                if (Home.launcher == null) return;
                                                ActivityCompat.requestPermissions(Home.launcher, new String[]{Manifest.permission.CAMERA}, 1255);
                                                visibleOrGone(false);
                                                return;
                                            }
                                        }

                                        // The capture intent opens only if an activity resolves
                                        // it; the panel closes first, and otherwise a
                                        // not-supported toast is shown.
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                            visibleOrGone(false);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getContext().startActivity(intent);
                                        } else {
                                            Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_do_not_support_camera), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                })
                                .start();
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // Same release handling as the flashlight: an early release cancels into
                        // this hint instead of launching the camera.
                        viewPropertyAnimator.setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                if (Settings.helpCameraCancel()) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_camera), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        viewPropertyAnimator.cancel();
                        viewPropertyAnimator.setListener(null)
                                .scaleX(1.f)
                                .scaleY(1.f)
                                .setDuration(120)
                                .start();
                    }
                    break;
                }
                return true;
            }
        });
        // Closing the banner also closes the panel and hands off to the launcher's
        // dialogClosePermissionNotification when the launcher exists.
        permissionIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                visibleOrGone(false);
                if (Home.launcher != null) {
                    Home.launcher.dialogClosePermissionNotification();
                }
            }
        });

        llPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                visibleOrGone(false);

                // From Lollipop on, the listener-access settings screen opens, with the
                // PermissionHelp view shown first, only when the action resolves; older versions
                // just close the panel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent settingsIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    if (settingsIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        new PermissionHelp(getContext()).show();
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(settingsIntent);
                    }
                }
            }
        });
        // Oreo and later require TYPE_APPLICATION_OVERLAY for an app overlay window; older
        // versions use TYPE_PHONE. These params are what addWindowManager passes to addView.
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

    public void addWindowManager() {
        try {
            // Removing first keeps a repeated call from adding the same view twice; a view that is
            // not attached throws, and that is ignored.
            windowManager.removeView(NotificationCenter.this);
        } catch (Exception ignore) {
        }

        setVisibility(View.INVISIBLE);

        // The view is attached INVISIBLE so it does not flash on screen before it has been
        // measured and moved up out of sight. A removal ran destroy(), which cleared the window
        // manager and the event bus registration, so both are taken again.
        if (windowManager == null)
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(NotificationCenter.this, getLayoutParams());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Height is zero until layout, so moving the panel up by its own height has to wait for
        // the posted run after measurement.
        post(new Runnable() {
            @Override
            public void run() {
                setTranslationY(-getHeight());
            }
        });
    }

    public void visibleOrGone(boolean visible) {
        if (visible) {
            try {
                // When the setting is off, opening is refused; if reading the setting throws,
                // opening goes ahead.
                if (!AppSettings.get().isEnableNotificationCenter()) return;
            } catch (Exception ignored) {
            }

            // Opening is refused in any orientation other than portrait.
            if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                return;
            }

            // Listeners and icons are refreshed before the slide starts, so the panel shows
            // current data as it comes down.
            updateState();

            // Slides to translation 0 and hides the overlay service's home bar when the slide
            // ends; a missing overlay service is ignored.
            animate().translationY(0).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        OverlayService.overlayService.homeBar.setVisibility(GONE);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        } else {
            // Slides up by the full height. When the slide ends, the view becomes INVISIBLE, the
            // home bar returns, the signal listener and receiver stop, and the launcher goes back
            // to fullscreen.
            animate().translationY(-getHeight()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(INVISIBLE);
                    try {
                        OverlayService.overlayService.homeBar.setVisibility(VISIBLE);
                    } catch (Exception ignored) {
                    }
                    if (phoneStateListener != null) {
                        ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE))
                                .listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    }
                    try {
                        // Unregistering a receiver that is not registered throws, for example
                        // after a second close; the catch ignores it.
                        getContext().unregisterReceiver(receiverExt);
                    } catch (Exception ignored) {
                    }

                    if (Home.launcher != null) {
                        Home.launcher.fullScreen();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }

    private void updateState() {
        if (tvNetwork != null) {
            TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                // An empty or null operator name shows the n_a string.
                if (TextUtils.isEmpty(manager.getNetworkOperatorName())) {
                    tvNetwork.setText(getResources().getString(R.string.n_a));
                } else {
                    tvNetwork.setText(manager.getNetworkOperatorName());
                }
            }
        }

        if (phoneStateListener != null) {
            TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Starting the listener delivers signal updates to phoneStateListener while the panel
            // is open.
            manager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
            // battery state at once and the icon is correct as soon as the panel opens.
            getContext().registerReceiver(receiverExt, filter);
        } catch (Exception ignored) {
        }
        // The flashlight icon is re-read on each open, since the flashlight may have changed while
        // the panel was closed.
        if (FlashlightManager.isFlashlightOn(getContext())) {
            ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_on);
        } else {
            ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_off);
        }

        // The permission banner shows only when the setting allows it, the device is Lollipop or
        // later, and listener access is missing; every other combination hides it.
        if (AppSettings.get().showPermissionNotification()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                boolean hasPermission = NotificationEnabledUtil.isServicePermission(getContext());
                if (!hasPermission) {
                    llPermission.setVisibility(VISIBLE);
                } else {
                    llPermission.setVisibility(GONE);
                }
            } else {
                llPermission.setVisibility(GONE);
            }
        } else {
            llPermission.setVisibility(GONE);
        }
    }

    /**
     * A null NetworkInfo or a missing service throws inside the try and is reported as not
     * connected.
     */
    private boolean isConnectedViaWifi() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return mWifi.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isConnectedViaMobile() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return mobile.isConnected();
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * Maps the telephony network type to a short label: "E" for the 2G types listed, "H" for the
     * 3G types listed, and "LTE" for the LTE group, the value 19 and any other type. Any exception
     * gives "N/A".
     */
    private String getNetworkClass(Context context) {
        try {
            TelephonyManager mTelephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int networkType = mTelephonyManager.getNetworkType();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "E";
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return "H";
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                case 19:
                    return "LTE";
                default:
                    return "LTE";
            }
        } catch (Exception ignore) {
            return "N/A";
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // Touches on the bottom strip follow the same drag logic as touches that reach the panel
        // itself.
        viewBottom.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return processTouch(event);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return processTouch(event);
    }

    /**
     * Always returns true to keep receiving the gesture. Dragging up moves the panel with the
     * finger, for example a down at Y 800 and a move to 650 give translation -150. Downward drags
     * are clamped at 0 so the panel never goes below its open position. Any release or cancel
     * closes the panel, however short the drag.
     */
    private boolean processTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                y1 = event.getRawY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getRawY() - y1;
                setTranslationY(dy > 0 ? 0 : dy);
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                visibleOrGone(false);
            }
            break;
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            // When the desktop fullscreen setting is on, each focus change reapplies the immersive
            // flags to this overlay, hiding status and navigation bars.
            if (AppSettings.get().isDesktopFullscreen()) {
                setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } catch (Exception ignored) {
        }
    }

    public void updateBg() {
        // Posted so ivBg has its laid-out width and height before the crop is computed.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (App.get().wallpaperBitmap != null) {
                        if (App.get().wallpaperBitmap.getWidth() > ivBg.getWidth()) {
                            try {
                                int wpNumScreens = Home.launcher.desktop.getPages().size();
                                if (wpNumScreens > 1) {
                                    // A wide wallpaper is spread across desktop pages: the left
                                    // edge moves (wallpaper width - view width) / (pages - 1) per
                                    // page. For example, with widths 2160 and 1080 and 3 pages,
                                    // the offset is 540, and page 1 crops from x 540.
                                    int wallpaperOffset = (App.get().wallpaperBitmap.getWidth() - ivBg.getWidth()) / (wpNumScreens - 1);
                                    int currentScreen = Home.launcher.desktop.getCurrentItem();

                                    // The crop starts below the top safe inset, and its height is
                                    // capped at what the wallpaper has below that inset.
                                    ivBg.setImageBitmap(Bitmap.createBitmap(App.get().wallpaperBitmap, wallpaperOffset * currentScreen, AppSettings.get().getSafeInsetTop() + 0, ivBg.getWidth(), Math.min(App.get().wallpaperBitmap.getHeight() - AppSettings.get().getSafeInsetTop(), ivBg.getHeight())));
                                } else {
                                    // With a single page, there is no per-page offset, so the crop
                                    // starts at the left edge.
                                    ivBg.setImageBitmap(Bitmap.createBitmap(App.get().wallpaperBitmap, 0, AppSettings.get().getSafeInsetTop() + 0, ivBg.getWidth(), Math.min(App.get().wallpaperBitmap.getHeight() - AppSettings.get().getSafeInsetTop(), ivBg.getHeight())));
                                }
                            } catch (Exception e) {
                                Log.e("error set ivBg control center: " + e.getMessage());
                            }
                        } else if (App.get().wallpaperBitmap.getWidth() == ivBg.getWidth()) {
                            ivBg.setImageBitmap(Bitmap.createBitmap(App.get().wallpaperBitmap, 0, AppSettings.get().getSafeInsetTop() + 0, ivBg.getWidth(), Math.min(App.get().wallpaperBitmap.getHeight() - AppSettings.get().getSafeInsetTop(), ivBg.getHeight())));
                        } else {
                            ivBg.setImageBitmap(App.get().wallpaperBitmap);
                        }
                    }
                } catch (Exception e) {
                    Log.e("error update bg NC", e);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void addNotification(final StatusBarNotification sbn) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // checkSbn returning true means the notification is skipped entirely.
                    if (checkSbn(sbn)) return;
                    if (NotificationCenter.this.getVisibility() == VISIBLE) {
                        boolean isRemove = false;
                        // While the panel is visible, any existing entry with the same tag, id and
                        // package is removed from listNew before the new one goes in at the front.
                        // Tags are compared as strings, so two null tags both become "null" and
                        // match.
                        for (int i = 0; i < listNew.size(); i++) {
                            StatusBarNotification item = listNew.get(i);
                            if ((item.getTag() + "").equals(sbn.getTag() + "") && item.getId() == sbn.getId() &&
                                    item.getPackageName().equals(sbn.getPackageName())) {
                                listNew.remove(i);
                                i--;
                                isRemove = true;
                            }
                        }
                        listNew.add(0, sbn);
                        // A replacement refreshes the whole list, while a plain add reports a
                        // single insert. listOld is not checked here.
                        if (isRemove) {
                            notificationAdapter.notifyDataSetChanged();
                        } else {
                            notificationAdapter.notifyItemInserted(1);
                        }
                    } else {
                        // While the panel is not visible, the lists are rebuilt from the service's
                        // active notifications instead of patched.
                        initNotification();
                    }
                } catch (Exception e) {
                    Log.e("error add notification", e);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public synchronized void removeNotification(final StatusBarNotification sbn) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (NotificationCenter.this.getVisibility() == VISIBLE) {
                        for (int i = 0; i < listNew.size(); i++) {
                            StatusBarNotification item = listNew.get(i);
                            if ((item.getTag() + "").equals(sbn.getTag() + "") && item.getId() == sbn.getId() &&
                                    item.getPackageName().equals(sbn.getPackageName())) {
                                listNew.remove(i);
                                i--;
                            }
                        }
                        // Each group loses at most its first matching entry. Empty groups are
                        // dropped without advancing i, because the next group moves into index i.
                        // For groups [A with 1, B with 2], removing A's entry drops A, and B is
                        // then checked at index 0.
                        for (int i = 0; i < listOld.size(); ) {
                            SbnExt sbnExt = listOld.get(i);
                            int size = sbnExt.getList().size();
                            for (int j = 0; j < size; j++) {
                                StatusBarNotification item = sbnExt.getList().get(j);
                                if ((item.getTag() + "").equals(sbn.getTag() + "") && item.getId() == sbn.getId() &&
                                        item.getPackageName().equals(sbn.getPackageName())) {
                                    sbnExt.getList().remove(item);
                                    break;
                                }
                            }
                            if (sbnExt.getList().size() == 0) {
                                listOld.remove(i);
                            } else {
                                i++;
                            }
                        }
                        // One full refresh through notifyData(true) follows the edits to both
                        // lists.
                        notificationAdapter.notifyData(true);
                    } else {
                        initNotification();
                    }
                } catch (Exception e) {
                    Log.e("remove notificaiton", e);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public synchronized void initNotification() {
        // With no listener service, the lists are left as they are and only a debug log is
        // written.
        if (NotificationServiceCustom.myService != null) {
            try {
                // Both lists are rebuilt from scratch on each call, so stale entries cannot
                // survive.
                listNew.clear();
                listOld.clear();
                StatusBarNotification[] sbns = NotificationServiceCustom.myService.getActiveNotifications();
                if (sbns != null && sbns.length > 0) {
                    for (StatusBarNotification sbn : sbns) {
                        if (checkSbn(sbn)) continue;
                        long postTime = sbn.getPostTime();
                        long now = System.currentTimeMillis();
                        // notifications older than 15 minutes are grouped by package
                        long fifteenMinutes = 15 * 60 * 1000;
                        // The comparison is strict: a notification posted 20 minutes ago
                        // (1,200,000 ms > 900,000 ms) goes to listOld, while one posted exactly 15
                        // minutes ago stays in listNew.
                        if (now - postTime > fifteenMinutes) {
                            boolean exist = false;
                            for (int i = 0; i < listOld.size(); i++) {
                                SbnExt sbnExt = listOld.get(i);
                                if (sbnExt.getPackageName().equals(sbn.getPackageName())) {
                                    sbnExt.getList().add(sbn);
                                    // The group's post time tracks its newest member, not the
                                    // first one added.
                                    if (sbn.getPostTime() > sbnExt.getPostTime()) {
                                        sbnExt.setPostTime(sbn.getPostTime());
                                    }
                                    exist = true;
                                    break;
                                }
                            }
                            if (!exist) {
                                ArrayList<StatusBarNotification> list = new ArrayList<>();
                                list.add(sbn);
                                SbnExt sbnExt = new SbnExt(list, sbn.getPackageName(), sbn.getPostTime());
                                listOld.add(sbnExt);
                            }
                        } else {
                            listNew.add(sbn);
                        }
                    }
                }
                // The adapter refresh is posted, so it runs on the UI thread even when this method
                // is called during construction.
                post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            notificationAdapter.notifyData(true);
                        } catch (Exception e) {
                            Log.e("error notify", e);
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("error init notification", e);
            }
        } else {
            Log.d("NotificationServiceCustom null");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean checkSbn(final StatusBarNotification sbn) {
        if (sbn.getPackageName().equals(getContext().getPackageName())) return true;
        Bundle b = sbn.getNotification().extras;
        String title = b.getString(Notification.EXTRA_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = b.getString(Notification.EXTRA_TITLE_BIG);
        }
        String text = b.getString(Notification.EXTRA_TEXT);
        // EXTRA_BIG_TEXT is consulted as a fallback only on Lollipop and later.
        if (TextUtils.isEmpty(text) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            text = b.getString(Notification.EXTRA_BIG_TEXT);
        }
        if (TextUtils.isEmpty(title) && (TextUtils.isEmpty(text))) {
            return true;
        }
        return (!TextUtils.isEmpty(title) && (title.contains(getResources().getString(R.string.app_name))));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEventItem event) {
        // Other event actions are ignored. On ACTION_TICK_TOK, the list is redrawn and the
        // connection icons are recomputed.
        if (event.getAction().equals(EventBusEventItem.ACTION_TICK_TOK)) {
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (notificationAdapter != null)
                            notificationAdapter.notifyDataSetChanged();
                        // Wi-Fi takes precedence over mobile data: when Wi-Fi is connected, the
                        // mobile data label is hidden even if mobile is also up.
                        if (isConnectedViaWifi()) {
                            WifiManager wm = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            int rssi = wm.getConnectionInfo().getRssi();
                            // calculateSignalLevel maps RSSI to 0 to 4 for five levels; an RSSI of
                            // -55 or stronger gives 4, and -100 or weaker gives 0.
                            int level = WifiManager.calculateSignalLevel(rssi, 5);
                            ivWifi.setVisibility(VISIBLE);
                            tvMobileData.setVisibility(GONE);
                            switch (level) {
                                case 0:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_0_bar_white_48dp);
                                    break;
                                case 1:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_1_bar_white_48dp);
                                    break;
                                case 2:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_2_bar_white_48dp);
                                    break;
                                case 3:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_3_bar_white_48dp);
                                    break;
                                case 4:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_4_bar_white_48dp);
                                    break;
                            }
                        } else if (isConnectedViaMobile()) {
                            ivWifi.setVisibility(GONE);
                            tvMobileData.setVisibility(VISIBLE);
                            // Mobile data shows the label from getNetworkClass, such as "H" or
                            // "LTE", in place of the Wi-Fi icon.
                            tvMobileData.setText(getNetworkClass(getContext()));
                        } else {
                            ivWifi.setVisibility(GONE);
                            tvMobileData.setVisibility(GONE);
                        }
                        // If the airplane setting cannot be read, the default of 1 shows the
                        // airplane icon.
                        int isAirPlane = android.provider.Settings.Global.getInt(getContext().getContentResolver(), android.provider.Settings.Global.AIRPLANE_MODE_ON, 1);
                        if (isAirPlane == 1) {
                            ivAirPlane.setVisibility(VISIBLE);
                        } else {
                            ivAirPlane.setVisibility(GONE);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    private void initData() {

    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching from the window, including the removal at the start of addWindowManager, runs
        // destroy.
        super.onDetachedFromWindow();
        destroy();
    }

    /**
     * Stops the event bus, the signal listener and the receivers that an open panel holds (opening
     * starts the last two again), then removes the view from the window manager and clears the
     * reference. The next call fetches the service again before removing.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        // The listener and receiver may already be stopped by a close; unregistering an
        // unregistered receiver throws, and the catch ignores it.
        try {
            ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            getContext().unregisterReceiver(receiverExt);
        } catch (Exception ignored) {
        }
        if (windowManager == null)
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(this);
        windowManager = null;
    }
}
