/*
 * Builds a help panel from a layout and a message string, then shows it as a floating window or,
 * when overlays are not allowed, as a long toast. show adds the view through the window manager
 * and schedules hide. hide removes the view and clears the stored manager, so when both the tap
 * and the timer call hide, the second call finds nothing to remove.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huyanh.base.utils.BaseUtils;
import com.huyanh.base.utils.Log;
import com.launcher.ios13.ip11usa.R;

/**
 * The hint shown over the system's notification-access screen: which entry to turn on. It is an
 * overlay window at the bottom that goes away after 5 s or on a tap, so it also shows when it is
 * opened with the Application context; without the overlay permission it is a toast.
 */
public class PermissionHelp extends RelativeLayout {
    /**
     * Set only while the panel is in a window. hide uses it to decide whether there is anything to
     * remove.
     */
    private WindowManager windowManager;
    private String msg;

    public PermissionHelp(Context context) {
        super(context);
        View v = inflate(getContext(), R.layout.view_permission_help, null);
        addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The literal placeholder in the help text is replaced with the app's own name, and the
        // same text serves both the panel and the toast.
        msg = getContext().getString(R.string.permission_help_msg).replace("xxxxxx", getContext().getString(R.string.app_name));
        ((TextView) v.findViewById(R.id.view_permission_help_tvMsg)).setText(msg);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    public void show() {
        // Without the overlay permission, adding the window would fail, so the toast path returns
        // before any window parameters are built.
        if (!BaseUtils.canDrawOverlays(getContext())) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            return;
        }
        // Android O and later take TYPE_APPLICATION_OVERLAY for this window and older releases
        // take TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input with the screen beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        try {
            windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(this, params);
            // After 5000 ms, hide runs on the UI thread. If a tap already hid the panel,
            // windowManager is null and the call does nothing.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, 5000);
        } catch (Exception e) {
            // Window manager errors are logged, and the hint simply does not appear.
            Log.e("error show permission help", e);
        }
    }

    private void hide() {
        try {
            // removeView throws if the view is not in that window, so the call is wrapped and its
            // error ignored.
            if (windowManager != null) windowManager.removeView(this);
        } catch (Exception ignored) {
        }
        windowManager = null;
    }
}
