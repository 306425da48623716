/*
 * Draws one labelled tile of the touch panel: the constructor inflates an icon-and-title layout
 * and fills both from a fixed table keyed by this view's own id.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.huyanh.base.view.TextViewExt;
import com.launcher.ios13.ip11usa.R;

public class TouchPanelChild extends RelativeLayout {
    @BindView(R.id.touch_panel_child_ivIcon)
    ImageView ivIcon;
    @BindView(R.id.touch_panel_child_tvTitle)
    TextViewExt tvTitle;

    public TouchPanelChild(@NonNull Context context) {
        super(context);
        init();
    }

    public TouchPanelChild(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchPanelChild(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View v = inflate(getContext(), R.layout.touch_panel_child, null);
        // The inner layout wraps its icon and title instead of filling this view.
        addView(v, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this, v);

        // getId() already holds the XML id here, because the View constructor reads android:id
        // from attrs before init() runs; the ids are the ones TouchPanel binds, so
        // touch_panel_home, for example, gets the home icon and label.
        switch (getId()) {
            case R.id.touch_panel_control_center: {
                ivIcon.setImageResource(R.drawable.touch_child_control_center);
                tvTitle.setText(getContext().getString(R.string.touch_panel_control_center));
            }
            break;
            case R.id.touch_panel_notification: {
                ivIcon.setImageResource(R.drawable.touch_child_notification);
                tvTitle.setText(getContext().getString(R.string.touch_panel_notification));
            }
            break;
            case R.id.touch_panel_recent: {
                ivIcon.setImageResource(R.drawable.touch_child_recent);
                tvTitle.setText(getContext().getString(R.string.touch_panel_recent));
            }
            break;
            case R.id.touch_panel_home: {
                ivIcon.setImageResource(R.drawable.touch_child_home);
                tvTitle.setText(getContext().getString(R.string.touch_panel_home));
            }
            break;
            case R.id.touch_panel_settings: {
                ivIcon.setImageResource(R.drawable.touch_child_settings);
                tvTitle.setText(getContext().getString(R.string.touch_panel_settings));
            }
            break;
            case R.id.touch_panel_favorite: {
                ivIcon.setImageResource(R.drawable.touch_child_favorite);
                tvTitle.setText(getContext().getString(R.string.touch_panel_favorite));
            }
            break;
            // A tile with any other id gets no icon and an empty title; this includes one built in
            // code through the one-argument constructor, whose id is still NO_ID.
            default: {
                ivIcon.setImageDrawable(null);
                tvTitle.setText("");
            }
        }
    }
}
