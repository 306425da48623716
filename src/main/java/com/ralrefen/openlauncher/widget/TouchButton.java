/*
 * Shows a floating overlay button, added straight to the window manager by every constructor. The
 * user can drag it inside a clamped rectangle, tap it, or long-press it, and taps and long presses
 * are posted as EventBus events. The window position lives in the shared `params` object, which
 * touch handling, `refreshLimitRect` and the edge-snap animator all read and write, and it is
 * stored in settings when position saving is on. After a release the button can animate to the
 * nearest side edge, and it ignores touches while that runs. A few seconds after a release it
 * dims.
 */
package com.ralrefen.openlauncher.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.ralrefen.openlauncher.manager.EventBusEventItem;
import com.ralrefen.openlauncher.util.AppSettings;
import com.huyanh.base.utils.BaseUtils;
import com.huyanh.base.utils.Log;
import com.launcher.ios13.ip11usa.R;

import org.greenrobot.eventbus.EventBus;

public class TouchButton extends AppCompatImageView implements View.OnTouchListener {
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    /**
     * Threshold in raw pixels. A release whose x and y offsets are both under 12 counts as a tap,
     * and a move of more than 12 on either axis cancels the pending long press.
     */
    private final int DISTANCE_SWIPE_MIN = 12;
    /**
     * Set by the long-press runnable so that the next ACTION_UP ends the long press instead of
     * counting as a tap; that ACTION_UP clears it again.
     */
    private boolean applyLongPress = false;
    private Runnable runnableOnLongPress = new Runnable() {
        @Override
        public void run() {
            applyLongPress = true;
            EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_LONG_PRESS_TOUCH_BUTTON));
        }
    };
    /**
     * Dims the button to 40% of the configured alpha, e.g. a setting of 80 gives 0.8 × 0.4 = 0.32.
     */
    private Runnable runnableBlurTouchButton;
    private ValueAnimator valueAnimator;
    /**
     * Milliseconds between a release and the dimming runnable.
     */
    private final int delayTimeBlur = 3000;
    /**
     * True from the start of `moveToEdge` until the animator's last frame or a cancel in
     * `refreshLimitRect`. While it is set, every touch event is swallowed.
     */
    private boolean isRunningAnimation = false;

    /**
     * Allowed range for `params.x` and `params.y`, with left and top always 0. It stays empty
     * until the first `refreshLimitRect` call.
     */
    private Rect mPositionLimitRect;

    private DisplayMetrics displayMetrics;

    public TouchButton(@NonNull Context context) {
        super(context);
        init();
    }

    public TouchButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor runs this, so constructing the view puts it on screen as an overlay. The
     * window type depends on the SDK: TYPE_APPLICATION_OVERLAY from O onward, TYPE_PHONE before
     * that. FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL let touches outside the button go to the
     * windows beneath it.
     */
    private void init() {
        runnableBlurTouchButton = new Runnable() {
            @Override
            public void run() {
                setAlpha(AppSettings.get().touchButtonAlpha() / 100f * 0.4f);
            }
        };

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        mPositionLimitRect = new Rect();

        setImageResource(R.drawable.ic_touch_default_new);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    BaseUtils.genpx(getContext(), AppSettings.get().touchGetSize()),
                    BaseUtils.genpx(getContext(), AppSettings.get().touchGetSize()),
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(
                    BaseUtils.genpx(getContext(), AppSettings.get().touchGetSize()),
                    BaseUtils.genpx(getContext(), AppSettings.get().touchGetSize()),
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        }

        // Top-left gravity makes `params.x` and `params.y` offsets from the screen's top-left
        // corner, which the limit rectangle and the drag arithmetic assume. With saving off, the
        // button starts at (0, 100).
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = AppSettings.get().touchSavePosition() ? AppSettings.get().touchGetX() : 0;
        params.y = AppSettings.get().touchSavePosition() ? AppSettings.get().touchGetY() : 100;
        setAlpha(AppSettings.get().touchButtonAlpha() / 100f);

        // `addView` receives `getLayoutParams()`, the same object as `params`, so later writes to
        // `params` followed by `updateViewLayout` move the window.
        setLayoutParams(params);
        windowManager.addView(this, getLayoutParams());
        setOnTouchListener(this);
    }

    /**
     * Reapplies size and full alpha after a settings change. It does nothing once `destroy` has
     * cleared `windowManager`.
     */
    public void updateView() {
        if (windowManager != null) {
            params.width = BaseUtils.genpx(getContext(), AppSettings.get().touchGetSize());
            params.height = BaseUtils.genpx(getContext(), AppSettings.get().touchGetSize());
            setAlpha(AppSettings.get().touchButtonAlpha() / 100f);
            windowManager.updateViewLayout(this, params);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLimitRect();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLimitRect();
    }

    /**
     * Recomputes the bounds from the real display size minus the button size and the system bar
     * heights, and keeps the button at the same relative position. The percentages must be taken
     * from the old rectangle before `set` replaces it. For example, an old width of 900 with x =
     * 450 gives 0.5, and a new width of 1800 then puts x at 900. On the first call the rectangle
     * is empty, so the division gives NaN or infinity, the range check fails, and the position is
     * only clamped.
     */
    private void refreshLimitRect() {
        if (windowManager == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }

        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // status bar height
        int statusBarHeight = getSystemUiDimensionPixelSize("status_bar_height");
        // The landscape status bar height is used only when that framework dimension exists and is
        // non-zero.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && getSystemUiDimensionPixelSize("status_bar_height_landscape") != 0) {
            statusBarHeight = getSystemUiDimensionPixelSize("status_bar_height_landscape");
        }

        // navigation bar height
        int navigationBarHeight = getSystemUiDimensionPixelSize("navigation_bar_height");

        float percentageX = (float) params.x / (mPositionLimitRect.right - mPositionLimitRect.left);
        float percentageY = (float) params.y / (mPositionLimitRect.bottom - mPositionLimitRect.top);

        // The navigation bar height comes off the vertical range in portrait and off the
        // horizontal range in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPositionLimitRect.set(0, 0, screenWidth - width, screenHeight - height - statusBarHeight - navigationBarHeight);
        } else {
            mPositionLimitRect.set(0, 0, screenWidth - width - navigationBarHeight, screenHeight - height - statusBarHeight);
        }

        if ((percentageX >= 0 && percentageX <= 1) && (percentageY >= 0 && percentageY <= 1)) {
            params.x = (int) (percentageX * (mPositionLimitRect.right - mPositionLimitRect.left));
            params.y = (int) (percentageY * (mPositionLimitRect.bottom - mPositionLimitRect.top));
            windowManager.updateViewLayout(this, params);
        }

        // Clamps the position in case it was not rescaled or still lies outside the new bounds.
        if (params.x < mPositionLimitRect.left) {
            params.x = mPositionLimitRect.left;
            windowManager.updateViewLayout(this, params);
        } else if (params.x > mPositionLimitRect.right) {
            params.x = mPositionLimitRect.right;
            windowManager.updateViewLayout(this, params);
        }

        if (params.y < mPositionLimitRect.top) {
            params.y = mPositionLimitRect.top;
            windowManager.updateViewLayout(this, params);
        } else if (params.y > mPositionLimitRect.bottom) {
            params.y = mPositionLimitRect.bottom;
            windowManager.updateViewLayout(this, params);
        }

        // A running edge animation would keep writing x values from the old bounds, so it is
        // cancelled here, and touches are taken again since its last frame never comes.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
            valueAnimator = null;
            isRunningAnimation = false;
        }
    }


    /**
     * Looks up a framework dimension by name and returns 0 when `getIdentifier` finds no such
     * resource.
     */
    private int getSystemUiDimensionPixelSize(String name) {
        int result = 0;
        int resourceId = getResources().getIdentifier(name, "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

    /**
     * Snapshot taken at ACTION_DOWN. Each move is computed as an offset from these values, not
     * from the previous event.
     */
    private int initialX;
    private int initialY;
    private float initialTouchX;
    private float initialTouchY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isRunningAnimation) {
            return false;
        }
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    initialX = params.x;
                    initialY = params.y;

                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();

                    // A long press fires after 600 ms unless a move past the threshold or the
                    // ACTION_UP removes it first.
                    postDelayed(runnableOnLongPress, 600);

                    // Cancels any pending dimming and restores full alpha while the button is
                    // touched.
                    removeCallbacks(runnableBlurTouchButton);
                    setAlpha(AppSettings.get().touchButtonAlpha() / 100f);
                    return true;

                case MotionEvent.ACTION_UP:
                    if (applyLongPress) {
                        applyLongPress = false;
                    } else {
                        // Example: down at raw x 100 and up at 108 gives 8 < 12, so it is a tap;
                        // up at 115 gives 15, so no panel event is posted.
                        int differX = Math.abs((int) (event.getRawX() - initialTouchX));
                        int differY = Math.abs((int) (event.getRawY() - initialTouchY));
                        if (differX < DISTANCE_SWIPE_MIN && differY < DISTANCE_SWIPE_MIN) {
                            // touch button
                            EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_SHOW_TOUCH_PANEL));
                        }
                    }
                    // Snapping uses the final dragged x and also runs after a long press.
                    if (AppSettings.get().touchMoveToEdge()) {
                        moveToEdge(params.x);
                    }
                    removeCallbacks(runnableOnLongPress);

                    removeCallbacks(runnableBlurTouchButton);
                    postDelayed(runnableBlurTouchButton, delayTimeBlur);
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // Raw screen coordinates are used because the window itself moves during the
                    // drag.
                    int moveX = (int) (event.getRawX() - initialTouchX);
                    int moveY = (int) (event.getRawY() - initialTouchY);

                    int newX = initialX + moveX;
                    if (newX < mPositionLimitRect.left) {
                        newX = mPositionLimitRect.left;
                    }
                    if (newX > mPositionLimitRect.right) {
                        newX = mPositionLimitRect.right;
                    }

                    params.x = newX;

                    int newY = initialY + moveY;
                    if (newY < mPositionLimitRect.top) {
                        newY = mPositionLimitRect.top;
                    }
                    if (newY > mPositionLimitRect.bottom) {
                        newY = mPositionLimitRect.bottom;
                    }

                    params.y = newY;

                    // With saving on, the position is written to settings on every move event.
                    if (AppSettings.get().touchSavePosition()) {
                        AppSettings.get().touchSetX(params.x);
                        AppSettings.get().touchSetY(params.y);
                    }

                    windowManager.updateViewLayout(this, params);
                    // The offset is measured from the down point, so once a drag has gone past 12
                    // pixels the long press stays cancelled even if the finger comes back.
                    if (Math.abs(moveX) > DISTANCE_SWIPE_MIN || Math.abs(moveY) > DISTANCE_SWIPE_MIN) {
                        removeCallbacks(runnableOnLongPress);
                    }
                    return true;
            }
        } catch (Exception e) {
            // Errors are logged and the event is reported as unhandled.
            Log.e("error onTouch button", e);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Consumes and drops every event while the edge animation runs, so `onTouch` is never
        // reached then.
        if (isRunningAnimation) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Snaps only when the move-to-edge setting is on.
     */
    public void moveToEdge() {
        if (AppSettings.get().touchMoveToEdge()) {
            moveToEdge(params.x);
        }
    }

    /**
     * The side is chosen against the midpoint (screen width − view width) / 2. For example, with a
     * width of 1080 and a view of 120 the midpoint is 480, so x = 500 goes to the right edge. The
     * target x is saved before animating, so the stored value is the destination even if the
     * animation is cut short.
     */
    private void moveToEdge(int fromX) {
        isRunningAnimation = true;
        boolean toRight = fromX > (displayMetrics.widthPixels - getWidth()) / 2;
        int newX;
        if (toRight) {
            newX = mPositionLimitRect.right;
        } else {
            newX = mPositionLimitRect.left;
        }

        // Keeps the target within [left, right] of the limit rectangle.
        newX = Math.min(Math.max(mPositionLimitRect.left, newX), mPositionLimitRect.right);

        if (AppSettings.get().touchSavePosition()) {
            AppSettings.get().touchSetX(newX);
        }

        valueAnimator = ValueAnimator.ofInt(fromX, newX);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames that arrive after the view leaves its window are skipped.
                if (!ViewCompat.isAttachedToWindow(TouchButton.this)) {
                    return;
                }
                params.x = (Integer) animation.getAnimatedValue();
                if (windowManager == null) return;
                windowManager.updateViewLayout(TouchButton.this, params);

                // Touch input is re-enabled on the frame whose play time reaches the duration.
                if (animation.getDuration() <= animation.getCurrentPlayTime()) {
                    isRunningAnimation = false;
                }
            }
        });

        // 450 ms with an overshoot tension of 1.25, so the button passes slightly beyond the edge
        // and settles back. A duration of 0 jumps straight there when animations are off.
        valueAnimator.setDuration(AppSettings.get().touchAnimation() ? 450 : 0);
        valueAnimator.setInterpolator(new OvershootInterpolator(1.25f));
        valueAnimator.start();
    }

    /**
     * After the first call `windowManager` is null, so a second call skips the view removal.
     * Removing the update listeners stops a running animator from writing to the window.
     */
    public void destroy() {
        removeCallbacks(runnableBlurTouchButton);
        if (windowManager != null) {
            windowManager.removeView(this);
            windowManager = null;
        }

        if (valueAnimator != null) {
            valueAnimator.removeAllUpdateListeners();
            valueAnimator = null;
        }
    }

    /**
     * Reports the overlay's window position from `params` instead of the view's own offset. It
     * falls back to the superclass before `init` has assigned `params`.
     */
    @Override
    public float getX() {
        if (params != null) {
            return params.x;
        } else {
            return super.getX();
        }
    }

    @Override
    public float getY() {
        if (params != null) {
            return params.y;
        } else {
            return super.getY();
        }
    }
}
