/*
 * Builds a PIN pad entirely in code: a row of four dot images above a 4×3 grid of text keys. The
 * typed digits live in one String field that every key handler changes, and updateDots redraws the
 * dots from it, filling one dot per character. addDigit calls the listener when the fourth digit
 * arrives, and from then on digits and delete are ignored until the owner calls resetDot. A
 * delayed Runnable redraws the dots after the error shake, and both a new digit and any reset
 * cancel it first.
 */
package com.ralrefen.openlauncher.core.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huyanh.base.utils.BaseUtils;
import com.ralrefen.openlauncher.core.R;

/**
 * A digit pad under a row of dots. Each digit fills one dot; the last one hands the PIN to the
 * listener, and the pad then takes no more digits until resetDot empties it. resetDot(true) is the
 * error reset: the dots flash red and shake before they empty.
 */
public class KeyBoardPIN extends LinearLayout {
    /**
     * Sets both how many dots are built and the length at which the listener fires.
     */
    private static final int PIN_LENGTH = 4;

    private KeyBoardPINListener keyBoardPINListener;
    private LinearLayout llDots;
    private final ImageView[] dots = new ImageView[PIN_LENGTH];
    /**
     * Holds 0 to 4 digit characters; addDigit refuses a fifth.
     */
    private String pin = "";

    /**
     * Kept in a field so the same instance can be posted and later cancelled with removeCallbacks.
     */
    private final Runnable showDots = new Runnable() {
        @Override
        public void run() {
            updateDots();
        }
    };

    public KeyBoardPIN(Context context) {
        this(context, null);
    }

    public KeyBoardPIN(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setKeyBoardPINListener(KeyBoardPINListener keyBoardPINListener) {
        this.keyBoardPINListener = keyBoardPINListener;
    }

    /**
     * Called by the owner after onDone; once four digits are in, this is the only way to accept
     * digits again.
     */
    public void resetDot(boolean error) {
        pin = "";
        // Drops a redraw still pending from an earlier error reset, so it cannot run after this
        // one.
        removeCallbacks(showDots);
        if (error) {
            for (ImageView dot : dots) {
                // All four dots turn red even though pin is already empty; the delayed redraw
                // later shows them empty.
                dot.setImageResource(R.drawable.lock_keyboard_dot_error);
            }
            // Swings the dot row up to 12 dp each way, three full cycles in 400 ms, which reads as
            // a shake.
            TranslateAnimation shake = new TranslateAnimation(0, BaseUtils.genpx(getContext(), 12), 0, 0);
            shake.setDuration(400);
            shake.setInterpolator(new CycleInterpolator(3));
            llDots.startAnimation(shake);
            // Uses the same 400 ms as the shake, so the dots go from red to empty just as it ends.
            postDelayed(showDots, 400);
        } else {
            updateDots();
        }
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        int dotSize = BaseUtils.genpx(getContext(), 14);
        int dotMargin = BaseUtils.genpx(getContext(), 10);
        llDots = new LinearLayout(getContext());
        llDots.setOrientation(HORIZONTAL);
        for (int i = 0; i < PIN_LENGTH; i++) {
            dots[i] = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(dotSize, dotSize);
            // The doubled bottom margin leaves a gap between the dot row and the first row of
            // keys.
            lp.setMargins(dotMargin, dotMargin, dotMargin, dotMargin * 2);
            llDots.addView(dots[i], lp);
        }
        addView(llDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // null marks a blank cell that keeps the 0 key centred, and the empty string marks the
        // delete key; every other entry is the digit it types.
        String[][] keys = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {null, "0", ""}};
        int keySize = BaseUtils.genpx(getContext(), 72);
        int keyMargin = BaseUtils.genpx(getContext(), 8);
        for (String[] row : keys) {
            LinearLayout llRow = new LinearLayout(getContext());
            llRow.setOrientation(HORIZONTAL);
            for (final String key : row) {
                TextView tvKey = new TextView(getContext());
                tvKey.setGravity(Gravity.CENTER);
                tvKey.setTextColor(ContextCompat.getColor(getContext(), R.color.lock_key_text));
                if (key == null) {
                    // INVISIBLE rather than GONE, so the blank cell still takes its space in the
                    // row.
                    tvKey.setVisibility(INVISIBLE);
                } else if (key.isEmpty()) {
                    tvKey.setText(R.string.lock_keyboard_delete);
                    tvKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tvKey.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Delete does nothing on an empty PIN and also once four digits are
                            // in, so a finished PIN can only be cleared by resetDot.
                            if (pin.length() > 0 && pin.length() < PIN_LENGTH) {
                                pin = pin.substring(0, pin.length() - 1);
                                updateDots();
                            }
                        }
                    });
                } else {
                    tvKey.setText(key);
                    tvKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                    tvKey.setBackgroundResource(R.drawable.lock_keyboard_key);
                    tvKey.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addDigit(key);
                        }
                    });
                }
                LayoutParams lp = new LayoutParams(keySize, keySize);
                lp.setMargins(keyMargin, keyMargin, keyMargin, keyMargin);
                llRow.addView(tvKey, lp);
            }
            addView(llRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Draws four empty dots so the row shows before any key is pressed.
        updateDots();
    }

    private void addDigit(String digit) {
        // Ignores taps after the fourth digit while the owner is still handling onDone.
        if (pin.length() >= PIN_LENGTH) {
            return;
        }
        // Typing during the error flash cancels the pending redraw; updateDots below redraws at
        // once instead.
        removeCallbacks(showDots);
        pin += digit;
        updateDots();
        // Fires once, as the length reaches four. With no listener set, the full PIN stays until
        // resetDot.
        if (pin.length() == PIN_LENGTH && keyBoardPINListener != null) {
            keyBoardPINListener.onDone(pin);
        }
    }

    private void updateDots() {
        for (int i = 0; i < PIN_LENGTH; i++) {
            // Example: pin "27" fills dots 0 and 1 and leaves dots 2 and 3 empty.
            dots[i].setImageResource(i < pin.length() ? R.drawable.lock_keyboard_dot_full : R.drawable.lock_keyboard_dot_empty);
        }
    }
}
