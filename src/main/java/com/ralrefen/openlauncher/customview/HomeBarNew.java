/*
 * Holds the home indicator as its own overlay window. init inflates the bar, builds window
 * parameters for a small window centred at the bottom, and installs a touch listener that compares
 * the finger's raw y at down and at up. addWindowManager attaches the window with those parameters
 * and destroy detaches it. show and gone switch only the bar's visibility, so the window's size
 * and its touch handling stay the same.
 */
package com.ralrefen.openlauncher.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huyanh.base.utils.BaseUtils;
import com.huyanh.base.utils.Log;
import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.util.AppSettings;

/**
 * The home indicator: a small window at the bottom centre holding a bar. show() and gone() show
 * and hide the bar only; the window stays and a swipe up on it goes home.
 */
public class HomeBarNew extends RelativeLayout {
    /**
     * Obtained once in init and used for every add and remove.
     */
    private WindowManager windowManager;
    /**
     * Built once in init and reused by each addWindowManager call, so the size and gravity carry
     * over when the window is added again.
     */
    private WindowManager.LayoutParams params;
    private View vBar;
    /**
     * Raw screen y at the last ACTION_DOWN, from which ACTION_UP measures the drag.
     */
    private float yDown;

    public HomeBarNew(@NonNull Context context) {
        super(context);
        init();
    }

    public HomeBarNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeBarNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        View v = inflate(getContext(), R.layout.view_home_bar_new, null);
        addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        vBar = v.findViewById(R.id.view_home_bar_new_bar);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // From Android O the window must be TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE. FLAG_NOT_FOCUSABLE keeps key input with the window underneath, so the bar
        // never takes focus from the app in use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    BaseUtils.genpx(getContext(), 160),
                    BaseUtils.genpx(getContext(), 24),
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(
                    BaseUtils.genpx(getContext(), 160),
                    BaseUtils.genpx(getContext(), 24),
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
        }
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The same params object is also stored as the view's layout params, and addWindowManager
        // passes it directly.
        setLayoutParams(params);
        // homeBarTimeShow 0 means the bar is never shown; the window still takes the swipe.
        if (AppSettings.get().homeBarTimeShow() == 0) {
            vBar.setVisibility(INVISIBLE);
        }
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        yDown = event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // A drag upward of more than 8 dp goes home; a tap does nothing.
                        if (yDown - event.getRawY() > BaseUtils.genpx(getContext(), 8)) {
                            BaseUtils.startHomeLauncher(getContext());
                        }
                        break;
                    }
                }
                // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this
                // listener.
                return true;
            }
        });
    }

    public void addWindowManager() {
        // Removing first lets this be called repeatedly without a second add. When the window is
        // not attached yet, the removal throws and is ignored.
        try {
            windowManager.removeView(this);
        } catch (Exception ignored) {
        }
        windowManager.addView(this, params);
    }

    public void show() {
        vBar.setVisibility(VISIBLE);
    }

    public void gone() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        vBar.setVisibility(INVISIBLE);
    }

    /**
     * When the window is not attached, the removal fails and is only logged.
     */
    public void destroy() {
        try {
            windowManager.removeView(this);
        } catch (Exception e) {
            Log.e("error destroy home bar: " + e.getMessage());
        }
    }
}
