/*
 * Inflates the dialog into itself, fills its message with the app name and wires two buttons. The
 * OK button reads a state number from Utils.checkDefaultLauncher. State 1 calls
 * Utils.requestDefaultLauncher with true, state 2 calls it with false, and any other state closes
 * the dialog. The cancel button always closes it. Closing never removes the view directly; it
 * starts OverlayService with the remove action.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.Utils;

/**
 * Full-screen overlay asking to make this app the default home. Its button opens the home chooser
 * (none set) or the home settings (another app set); the help overlay that follows replaces this
 * dialog. "Later" closes it through OverlayService's ACION_REMOVE_ALL_EXT.
 */
public class DialogRequestDefault extends RelativeLayout {

    public DialogRequestDefault(@NonNull Context context) {
        super(context);
        init();
    }

    public DialogRequestDefault(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DialogRequestDefault(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View v = inflate(getContext(), R.layout.view_dialog_request_default, null);
        addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvMsg = v.findViewById(R.id.view_dialog_request_default_tvMsg);
        tvMsg.setText(getContext().getString(R.string.dialog_request_default_msg).replace("xxxxxx", getContext().getString(R.string.app_name)));
        v.findViewById(R.id.view_dialog_request_default_tvOk).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read at the moment of the click, so a change made since the dialog
                // appeared is taken into account.
                int defaultLauncherState = Utils.checkDefaultLauncher(getContext());
                if (defaultLauncherState == 1) {
                    Utils.requestDefaultLauncher(getContext(), true);
                } else if (defaultLauncherState == 2) {
                    Utils.requestDefaultLauncher(getContext(), false);
                } else {
                    // For example, a state of 0 or 3 falls here, and the dialog closes just as if
                    // Later were pressed.
                    close();
                }
            }
        });
        v.findViewById(R.id.view_dialog_request_default_tvCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    private void close() {
        // The view never removes its own window; it only sends OverlayService this action.
        Intent intent = new Intent(getContext(), OverlayService.class);
        intent.setAction(OverlayService.ACION_REMOVE_ALL_EXT);
        getContext().startService(intent);
    }
}
