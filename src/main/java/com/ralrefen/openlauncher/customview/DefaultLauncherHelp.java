/*
 * Inflates the help layout into itself at full width and fills its message from a string resource,
 * putting the app name where the "xxxxxx" placeholder sits. All three constructors run the same
 * init, so the view behaves the same whether built from code or from XML.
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
 * The hint shown at the top over the home chooser: choose this launcher, then Always.
 */
public class DefaultLauncherHelp extends RelativeLayout {

    public DefaultLauncherHelp(@NonNull Context context) {
        super(context);
        init();
    }

    public DefaultLauncherHelp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultLauncherHelp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View v = inflate(getContext(), R.layout.view_default_launcher_help, null);
        // The hint takes only the height its content needs.
        addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvMsg = v.findViewById(R.id.view_default_launcher_help_tvMsg);
        tvMsg.setText(getContext().getString(R.string.default_launcher_help_msg).replace("xxxxxx", getContext().getString(R.string.app_name)));
    }
}
