/*
 * Builds a full-screen overlay window that holds a panel of quick-action tiles and an eight-slot
 * app grid, and shows or hides it with animations. The constructor inflates the layout and adds
 * the view to the WindowManager straight away but leaves it GONE, then registers it on the default
 * EventBus. show() and gone() toggle the panel and post events so the touch button hides or
 * reappears. Tiles fire accessibility global actions, open settings or home, or swap to the app
 * grid with a circular reveal that grows from the favourite tile. Grid slots read and clear
 * package names in AppSettings, and one isRunningAnimation flag blocks show, gone, showApps and
 * hideApps while any of their animations runs; destroy() removes the window and unregisters the
 * view.
 */
package com.ralrefen.openlauncher.widget;

import android.accessibilityservice.AccessibilityService;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.activity.settings.TouchChooseAppActivity;
import com.ralrefen.openlauncher.core.interfaces.IconProvider;
import com.ralrefen.openlauncher.manager.EventBusEventItem;
import com.ralrefen.openlauncher.service.AccessibilityServiceExt;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppManager.App;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.core.util.Tool;
import com.huyanh.base.utils.BaseUtils;
import com.huyanh.base.utils.Log;
import com.launcher.ios13.ip11usa.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The class is its own click and long-click listener only for the eight grid slots; every other
 * view gets an anonymous listener in init().
 */
public class TouchPanel extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Obtained in init() and set to null by destroy(); updateView() and destroy() check it, so
     * they do nothing after the window is removed.
     */
    private WindowManager windowManager;
    /**
     * Layout of the overlay window, built once in init(); updateView() hands this same object back
     * to updateViewLayout.
     */
    private WindowManager.LayoutParams params;
    @BindView(R.id.touch_panel_content)
    ConstraintLayout clContent;
    @BindView(R.id.touch_panel_control_center)
    TouchPanelChild childControlCenter;
    @BindView(R.id.touch_panel_notification)
    TouchPanelChild childNotification;
    @BindView(R.id.touch_panel_recent)
    TouchPanelChild childRecent;
    @BindView(R.id.touch_panel_home)
    TouchPanelChild childHome;
    @BindView(R.id.touch_panel_settings)
    TouchPanelChild childSettings;
    @BindView(R.id.touch_panel_favorite)
    TouchPanelChild childFavorite;
    @BindView(R.id.touch_panel_apps)
    ConstraintLayout clApps;
    @BindView(R.id.touch_panel_apps_iv0)
    ImageView child0;
    @BindView(R.id.touch_panel_apps_iv1)
    ImageView child1;
    @BindView(R.id.touch_panel_apps_iv2)
    ImageView child2;
    @BindView(R.id.touch_panel_apps_iv3)
    ImageView child3;
    @BindView(R.id.touch_panel_apps_iv4)
    ImageView child4;
    @BindView(R.id.touch_panel_apps_iv5)
    ImageView child5;
    @BindView(R.id.touch_panel_apps_iv6)
    ImageView child6;
    @BindView(R.id.touch_panel_apps_iv7)
    ImageView child7;
    @BindView(R.id.touch_panel_apps_ivBack)
    ImageView ivBack;
    /**
     * Length in milliseconds of the scale-and-fade in show() and gone(); both use zero instead
     * when the touchAnimation setting is off.
     */
    private final int DURATION_ANIMATION = 200;

    public TouchPanel(@NonNull Context context) {
        super(context);
        init();
    }

    public TouchPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated with a null parent and then added by hand, so it gets explicit
        // MATCH_PARENT params; ButterKnife binds against this inflated tree, so each @BindView id
        // must exist in it.
        View v = inflate(getContext(), R.layout.touch_panel, null);
        addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, v);

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        setBackgroundColor(Color.TRANSPARENT);
        // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY, and older releases use
        // TYPE_PHONE. Both variants cover the screen, never take key focus (FLAG_NOT_FOCUSABLE)
        // and may extend past the screen edges (FLAG_LAYOUT_NO_LIMITS).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
        }
        params.x = 0;
        params.y = 0;
        // Taps on the transparent area around the panel reach this root view and ask for the panel
        // to close; this class only posts ACTION_HIDE_TOUCH_PANEL and never handles it itself.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_HIDE_TOUCH_PANEL));
            }
        });
        // touchPanelAlpha is read as a percentage. For example, 80 gives an alpha of 0.8f.
        // updateView applies the same value to this whole view again.
        setAlpha(AppSettings.get().touchPanelAlpha() / 100f);
        // The window is added here, during construction, and is only toggled between GONE and
        // VISIBLE afterwards, so each TouchPanel owns one window until destroy() runs.
        windowManager.addView(this, params);
        // Content starts INVISIBLE rather than GONE, so it still takes part in layout; show()
        // makes it VISIBLE again.
        clContent.setVisibility(INVISIBLE);
        setVisibility(GONE);
        // Registration lets onMessageEvent receive ACTION_RESUME_TOUCH_PANEL; destroy()
        // unregisters the view.
        EventBus.getDefault().register(this);

        childNotification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no accessibility instance the global action can't be sent, so
                // OverlayService is started with a request-permission action, a title, and a
                // message whose xxxxxx placeholder is filled with a fixed name.
                if (AccessibilityServiceExt.instance != null) {
                    AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                } else {
                    Intent i = new Intent(getContext(), OverlayService.class);
                    i.setAction(OverlayService.ACION_DRAW_REQUEST_WRITE_SYSTEM_PERMISSION);
                    i.putExtra("title", getContext().getString(R.string.request_permission_title));
                    i.putExtra("msg", getContext().getString(R.string.accessibility_permission_msg).replace("xxxxxx", "X Home Bar"));
                    i.putExtra("style", 2);
                    getContext().startService(i);
                }
                // The hide event is posted on both branches, whether or not the global action ran.
                EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_HIDE_TOUCH_PANEL));
            }
        });
        childRecent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same fallback as the notification tile, but for the recents screen.
                if (AccessibilityServiceExt.instance != null) {
                    AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                } else {
                    Intent i = new Intent(getContext(), OverlayService.class);
                    i.setAction(OverlayService.ACION_DRAW_REQUEST_WRITE_SYSTEM_PERMISSION);
                    i.putExtra("title", getContext().getString(R.string.request_permission_title));
                    i.putExtra("msg", getContext().getString(R.string.accessibility_permission_msg).replace("xxxxxx", "X Home Bar"));
                    i.putExtra("style", 2);
                    getContext().startService(i);
                }
                EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_HIDE_TOUCH_PANEL));
            }
        });
        childControlCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the static service instance and its controlCenter may be null, and then
                // only the hide event is posted. updateBg() runs before the view is made visible,
                // so the control center appears with a refreshed background.
                if (OverlayService.overlayService != null && OverlayService.overlayService.controlCenter != null) {
                    OverlayService.overlayService.controlCenter.updateBg();
                    OverlayService.overlayService.controlCenter.setVisibility(View.VISIBLE);
                    OverlayService.overlayService.controlCenter.visibleOrGone(true);
                }
                EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_HIDE_TOUCH_PANEL));
            }
        });
        childHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseUtils.startHomeLauncher(getContext());
                EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_HIDE_TOUCH_PANEL));
            }
        });
        childSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
                // resolveActivity returns null when no activity handles the settings action, and
                // skipping startActivity then avoids ActivityNotFoundException.
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-Activity
                // context.
                if (i.resolveActivity(getContext().getPackageManager()) != null) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(i);
                }
                EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_HIDE_TOUCH_PANEL));
            }
        });
        childFavorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other tiles, this one keeps the panel open and swaps to the app grid.
                showApps();
            }
        });
        // consume clicks so they don't reach the panel background and close it
        clApps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing true lets hideApps animate the grid shrinking back toward the favourite
                // tile.
                hideApps(true);
            }
        });
        // All eight slots share onClick and onLongClick below, which map the view id to a slot
        // index.
        child0.setOnClickListener(this);
        child0.setOnLongClickListener(this);
        child1.setOnClickListener(this);
        child1.setOnLongClickListener(this);
        child2.setOnClickListener(this);
        child2.setOnLongClickListener(this);
        child3.setOnClickListener(this);
        child3.setOnLongClickListener(this);
        child4.setOnClickListener(this);
        child4.setOnLongClickListener(this);
        child5.setOnClickListener(this);
        child5.setOnLongClickListener(this);
        child6.setOnClickListener(this);
        child6.setOnLongClickListener(this);
        child7.setOnClickListener(this);
        child7.setOnLongClickListener(this);

        // Loads each slot's saved icon now, because ACTION_RESUME_TOUCH_PANEL only refreshes them
        // later.
        updateAppsChild();
    }

    /**
     * showApps and hideApps share the animator and the ripple geometry: hideApps reuses xRipple
     * and yRipple so the grid shrinks back into the point it grew from. If the grid was opened
     * without animation, these keep their earlier values, which start at 0, the top-left corner.
     */
    private Animator animator;
    private int xRipple = 0, yRipple = 0, startRadius = 0, endRadius = 0;
    /**
     * Milliseconds for the circular reveal and its reverse, twice DURATION_ANIMATION.
     */
    private final int DURATION_ANIMATION_PANEL_ITEM = 400;
    /**
     * Set when each animation starts and cleared when it ends; while it is true, show, gone,
     * showApps and hideApps return at once, so taps during a transition are dropped.
     */
    private boolean isRunningAnimation = false;

    private void showApps() {
        if (isRunningAnimation) return;
        // Circular reveal needs API 21 (LOLLIPOP) and can also be switched off by the
        // touchAnimation setting; the fallback swaps visibility instantly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppSettings.get().touchAnimation()) {
            // The reveal centre is the middle of the favourite tile: a tile at x=200 with width
            // 100 gives xRipple=250.
            xRipple = (int) childFavorite.getX() + childFavorite.getWidth() / 2;
            yRipple = (int) childFavorite.getY() + childFavorite.getHeight() / 2;
            Log.v(xRipple + " - " + yRipple);
            startRadius = 0;
            // The diagonal is at least the distance from any point inside clContent to any of its
            // corners; a 300x400 content area gives 500.
            endRadius = (int) Math.hypot(clContent.getWidth(), clContent.getHeight());
            animator = null;
            animator = ViewAnimationUtils.createCircularReveal(clApps, xRipple, yRipple, startRadius, endRadius);
            // The grid is made visible before start(), so its clip grows from radius 0. In this
            // branch clContent stays visible underneath, while the instant branch below hides it.
            clApps.setVisibility(VISIBLE);
            animator.setDuration(DURATION_ANIMATION_PANEL_ITEM);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    isRunningAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isRunningAnimation = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animator.start();
        } else {
            clContent.setVisibility(GONE);
            clApps.setVisibility(VISIBLE);
        }
    }

    private void hideApps(boolean showContent) {
        if (isRunningAnimation) return;
        // showContent is false when gone() calls this after the panel is already hidden, so the
        // swap happens at once without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && showContent && AppSettings.get().touchAnimation()) {
            animator = null;
            // The reverse reveal starts from the larger side of clApps, for example 400 for a
            // 300x400 grid, and shrinks to 0 at the stored ripple centre.
            startRadius = Math.max(clApps.getWidth(), clApps.getHeight());
            endRadius = 0;
            animator = ViewAnimationUtils.createCircularReveal(clApps, xRipple, yRipple, startRadius, endRadius);
            animator.setDuration(DURATION_ANIMATION_PANEL_ITEM);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    isRunningAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The swap waits for the end so the grid stays drawn while it shrinks;
                    // clContent must be set VISIBLE again because the instant branch of showApps
                    // hid it.
                    clContent.setVisibility(VISIBLE);
                    clApps.setVisibility(GONE);
                    isRunningAnimation = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animator.start();
        } else {
            clContent.setVisibility(VISIBLE);
            clApps.setVisibility(GONE);
        }
    }

    /**
     * Re-reads the alpha setting and pushes the stored params back to the window; after destroy()
     * windowManager is null and this does nothing.
     */
    public void updateView() {
        if (windowManager != null) {
            setAlpha(AppSettings.get().touchPanelAlpha() / 100f);
            windowManager.updateViewLayout(this, params);
        }
    }

    /**
     * For each slot from 0 to 7, an empty saved package name, an app that AppManager can't find,
     * or an app without an icon provider shows the add icon; otherwise the provider loads the icon
     * into that slot's ImageView.
     */
    private void updateAppsChild() {
        if (!TextUtils.isEmpty(AppSettings.get().touchChildPackageName(0))) {
            App app = AppManager.getInstance(getContext()).findApp(AppSettings.get().touchChildPackageName(0));
            if (app == null || app.getIconProvider() == null) {
                child0.setImageResource(R.drawable.touch_child_apps_add);
            } else {
                app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, -1, child0, null);
            }
        } else {
            child0.setImageResource(R.drawable.touch_child_apps_add);
        }
        // Slots 1 to 7 repeat the slot-0 block with their own index and ImageView; a new slot
        // needs a block here plus cases in onClick and onLongClick.
        if (!TextUtils.isEmpty(AppSettings.get().touchChildPackageName(1))) {
            App app = AppManager.getInstance(getContext()).findApp(AppSettings.get().touchChildPackageName(1));
            if (app == null || app.getIconProvider() == null) {
                child1.setImageResource(R.drawable.touch_child_apps_add);
            } else {
                app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, -1, child1, null);
            }
        } else {
            child1.setImageResource(R.drawable.touch_child_apps_add);
        }
        if (!TextUtils.isEmpty(AppSettings.get().touchChildPackageName(2))) {
            App app = AppManager.getInstance(getContext()).findApp(AppSettings.get().touchChildPackageName(2));
            if (app == null || app.getIconProvider() == null) {
                child2.setImageResource(R.drawable.touch_child_apps_add);
            } else {
                app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, -1, child2, null);
            }
        } else {
            child2.setImageResource(R.drawable.touch_child_apps_add);
        }
        if (!TextUtils.isEmpty(AppSettings.get().touchChildPackageName(3))) {
            App app = AppManager.getInstance(getContext()).findApp(AppSettings.get().touchChildPackageName(3));
            if (app == null || app.getIconProvider() == null) {
                child3.setImageResource(R.drawable.touch_child_apps_add);
            } else {
                app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, -1, child3, null);
            }
        } else {
            child3.setImageResource(R.drawable.touch_child_apps_add);
        }
        if (!TextUtils.isEmpty(AppSettings.get().touchChildPackageName(4))) {
            App app = AppManager.getInstance(getContext()).findApp(AppSettings.get().touchChildPackageName(4));
            if (app == null || app.getIconProvider() == null) {
                child4.setImageResource(R.drawable.touch_child_apps_add);
            } else {
                app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, -1, child4, null);
            }
        } else {
            child4.setImageResource(R.drawable.touch_child_apps_add);
        }
        if (!TextUtils.isEmpty(AppSettings.get().touchChildPackageName(5))) {
            App app = AppManager.getInstance(getContext()).findApp(AppSettings.get().touchChildPackageName(5));
            if (app == null || app.getIconProvider() == null) {
                child5.setImageResource(R.drawable.touch_child_apps_add);
            } else {
                app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, -1, child5, null);
            }
        } else {
            child5.setImageResource(R.drawable.touch_child_apps_add);
        }
        if (!TextUtils.isEmpty(AppSettings.get().touchChildPackageName(6))) {
            App app = AppManager.getInstance(getContext()).findApp(AppSettings.get().touchChildPackageName(6));
            if (app == null || app.getIconProvider() == null) {
                child6.setImageResource(R.drawable.touch_child_apps_add);
            } else {
                app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, -1, child6, null);
            }
        } else {
            child6.setImageResource(R.drawable.touch_child_apps_add);
        }
        if (!TextUtils.isEmpty(AppSettings.get().touchChildPackageName(7))) {
            App app = AppManager.getInstance(getContext()).findApp(AppSettings.get().touchChildPackageName(7));
            if (app == null || app.getIconProvider() == null) {
                child7.setImageResource(R.drawable.touch_child_apps_add);
            } else {
                app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, -1, child7, null);
            }
        } else {
            child7.setImageResource(R.drawable.touch_child_apps_add);
        }
    }

    @Override
    public void onClick(View view) {
        // Unlisted ids fall through to slot 0, but only the eight slot views use this listener, so
        // each tap maps to its own index; touch_panel_apps_iv3, for example, gives 3.
        int appPos = 0;
        switch (view.getId()) {
            case R.id.touch_panel_apps_iv0: {
                appPos = 0;
            }
            break;
            case R.id.touch_panel_apps_iv1: {
                appPos = 1;
            }
            break;
            case R.id.touch_panel_apps_iv2: {
                appPos = 2;
            }
            break;
            case R.id.touch_panel_apps_iv3: {
                appPos = 3;
            }
            break;
            case R.id.touch_panel_apps_iv4: {
                appPos = 4;
            }
            break;
            case R.id.touch_panel_apps_iv5: {
                appPos = 5;
            }
            break;
            case R.id.touch_panel_apps_iv6: {
                appPos = 6;
            }
            break;
            case R.id.touch_panel_apps_iv7: {
                appPos = 7;
            }
            break;
        }
        String pkg = AppSettings.get().touchChildPackageName(appPos);
        // An empty slot opens the picker for that position and then hides the panel.
        if (TextUtils.isEmpty(pkg)) {
            Intent intent = new Intent(getContext(), TouchChooseAppActivity.class);
            intent.putExtra("position", appPos);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            gone();
        } else {
            // A saved package that AppManager no longer finds is cleared and the icons are
            // redrawn, so the slot shows the add icon; no app starts, and the picker opens only on
            // the next tap.
            App app = AppManager.getInstance(getContext()).findApp(pkg);
            if (app == null) {
                AppSettings.get().touchChildPackageName(appPos, "");
                updateAppsChild();
            } else Tool.startApp(getContext(), app);
            // Both branches hide the panel, but gone() is ignored while an animation is still
            // running.
            gone();
        }
    }

    /**
     * A long press always reopens the picker, even for a filled slot, so the user can replace its
     * app. Returning true keeps the click listener from also starting the old app.
     */
    @Override
    public boolean onLongClick(View view) {
        int appPos = 0;
        // Same id-to-slot mapping as onClick; keep the two switches in step.
        switch (view.getId()) {
            case R.id.touch_panel_apps_iv0: {
                appPos = 0;
            }
            break;
            case R.id.touch_panel_apps_iv1: {
                appPos = 1;
            }
            break;
            case R.id.touch_panel_apps_iv2: {
                appPos = 2;
            }
            break;
            case R.id.touch_panel_apps_iv3: {
                appPos = 3;
            }
            break;
            case R.id.touch_panel_apps_iv4: {
                appPos = 4;
            }
            break;
            case R.id.touch_panel_apps_iv5: {
                appPos = 5;
            }
            break;
            case R.id.touch_panel_apps_iv6: {
                appPos = 6;
            }
            break;
            case R.id.touch_panel_apps_iv7: {
                appPos = 7;
            }
            break;
        }
        Intent intent = new Intent(getContext(), TouchChooseAppActivity.class);
        intent.putExtra("position", appPos);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        gone();
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Runs destroy() whenever the view leaves its window, so the EventBus subscription ends
        // along with the window.
        super.onDetachedFromWindow();
        destroy();
    }

    public void destroy() {
        // Nulling windowManager after removeView makes any later call, such as the one from
        // onDetachedFromWindow, skip the removal, and makes updateView a no-op.
        if (windowManager != null) {
            windowManager.removeView(this);
            windowManager = null;
        }
        EventBus.getDefault().unregister(this);
    }

    public void show(boolean isShowApps) {
        // Opens the panel by scaling and fading clContent from 0 to 1; with isShowApps true, the
        // app grid is revealed once that ends. Calls made while an animation runs are dropped.
        if (isRunningAnimation) return;
        clContent.setScaleX(0);
        clContent.setScaleY(0);
        clContent.setAlpha(0);
        clContent.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        // clContent.animate() returns the view's single ViewPropertyAnimator, so setListener here
        // replaces the listener gone() set; a zero duration still delivers the start and end
        // callbacks.
        clContent.animate().withLayer()
                .scaleX(1)
                .scaleY(1)
                .alpha(1)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        isRunningAnimation = true;
                        // Posted as the opening starts, so the touch button hides while the panel
                        // grows.
                        EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_HIDE_TOUCH_BUTTON));
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The flag is cleared before showApps, which would otherwise return at
                        // once on its own isRunningAnimation check.
                        isRunningAnimation = false;
                        if (isShowApps) showApps();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .setDuration(AppSettings.get().touchAnimation() ? DURATION_ANIMATION : 0)
                .start();
    }

    public void gone() {
        // Ignored while an animation runs, so a slot tapped mid-opening doesn't close the panel.
        if (isRunningAnimation) return;
        // Starting values are forced to full size so the shrink always begins from a fully drawn
        // panel, even if an earlier animation stopped partway.
        clContent.setVisibility(VISIBLE);
        clContent.setScaleX(1);
        clContent.setScaleY(1);
        clContent.setAlpha(1);
        clContent.animate().withLayer()
                .scaleX(0)
                .scaleY(0)
                .alpha(0)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        isRunningAnimation = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Scale and alpha are restored while hidden so nothing is left at 0 for
                        // code that shows clContent directly, such as hideApps.
                        clContent.setVisibility(INVISIBLE);
                        clContent.setScaleX(1);
                        clContent.setScaleY(1);
                        clContent.setAlpha(1);
                        setVisibility(GONE);
                        isRunningAnimation = false;
                        // Pairs with the ACTION_HIDE_TOUCH_BUTTON that show() posts.
                        EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_SHOW_TOUCH_BUTTON));
                        // Runs after the flag is cleared so the guard in hideApps lets it through;
                        // false resets the grid instantly, so the next show() opens on the main
                        // tiles unless it asks for the grid.
                        hideApps(false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .setDuration(AppSettings.get().touchAnimation() ? DURATION_ANIMATION : 0)
                .start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEventItem event) {
        switch (event.getAction()) {
            case EventBusEventItem.ACTION_RESUME_TOUCH_PANEL: {
                updateAppsChild();
                break;
            }
        }
    }

}
