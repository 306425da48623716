/*
 * Inflates the help layout into itself and keeps its message view. setUp(type) then picks one of
 * three message strings and puts the app name in place of "xxxxxx". setUp must be called after
 * construction, since until then the message is whatever the layout holds.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.launcher.ios13.ip11usa.R;

/**
 * The hint shown at the bottom over a system settings screen. setUp(type): 1 the home settings
 * (pick the home app), 2 the current launcher's app info (clear its defaults), 3 the
 * accessibility settings (turn this app's service on).
 */
public class DefaultLauncherHelpExt extends RelativeLayout {
    /**
     * Set by init, so it is never null once a constructor returns.
     */
    private TextView tvMsg;

    public DefaultLauncherHelpExt(@NonNull Context context) {
        super(context);
        init();
    }

    public DefaultLauncherHelpExt(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultLauncherHelpExt(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View v = inflate(getContext(), R.layout.view_default_launcher_help_ext, null);
        addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvMsg = v.findViewById(R.id.view_default_launcher_help_ext_tvMsg);
    }

    public void setUp(int type) {
        int msg;
        switch (type) {
            case 1:
                msg = R.string.default_launcher_help_ext_1;
                break;
            case 2:
                msg = R.string.default_launcher_help_ext_2;
                break;
            // Any type other than 1 or 2, such as 0 or 7, gets the third message.
            default:
                msg = R.string.default_launcher_help_ext_3;
                break;
        }
        // For example, setUp(2) shows default_launcher_help_ext_2 with each "xxxxxx" replaced by
        // the app name.
        tvMsg.setText(getContext().getString(msg).replace("xxxxxx", getContext().getString(R.string.app_name)));
    }
}
