/*
 * Inflates a layout with a title, a message and Yes / No buttons into itself. setContent fills the
 * texts and setDialogTextListener chooses who receives the answers. The buttons only report to the
 * listener and never close or hide the dialog, so the listener's code decides what happens next.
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
 * A full-screen overlay with a title, a message and Yes / No; the answers go to the listener.
 */
public class DialogText extends RelativeLayout {
    private TextView tvTitle;
    private TextView tvMsg;
    /**
     * Null until setDialogTextListener is called, and clicks before then do nothing. Setting a new
     * listener replaces the old one.
     */
    private DialogTextListener dialogTextListener;

    public DialogText(@NonNull Context context) {
        super(context);
        init();
    }

    public DialogText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DialogText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View v = inflate(getContext(), R.layout.view_dialog_text, null);
        addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvTitle = v.findViewById(R.id.view_dialog_text_tvTitle);
        tvMsg = v.findViewById(R.id.view_dialog_text_tvMsg);
        v.findViewById(R.id.view_dialog_text_tvYes).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked on every click, so setting it back to null later is
                // allowed.
                if (dialogTextListener != null) dialogTextListener.onClickYes();
            }
        });
        v.findViewById(R.id.view_dialog_text_tvNo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogTextListener != null) dialogTextListener.onClickNo();
            }
        });
    }

    /**
     * Passing null for either argument shows that text as empty.
     */
    public void setContent(String title, String msg) {
        tvTitle.setText(title);
        tvMsg.setText(msg);
    }

    public void setDialogTextListener(DialogTextListener dialogTextListener) {
        this.dialogTextListener = dialogTextListener;
    }
}
