package com.ralrefen.openlauncher.lock;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;

/**
 * Input as a user gives it in these tests: taps on the digit pad's keys, and a finger drawn
 * through the dots of a pattern view.
 */
final class LockInput {

    private LockInput() {
    }

    /** Taps the pad's keys for each digit of pin. */
    static void typePin(View keyboard, String pin) {
        for (char c : pin.toCharArray()) {
            View key = findKey(keyboard, String.valueOf(c));
            if (key == null) throw new AssertionError("no key " + c);
            key.performClick();
        }
    }

    private static View findKey(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findKey(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Drags a finger through the dots with these ids (0-8, row by row), then lifts it. */
    static void drawPattern(PatternLockView view, int... dotIds) {
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dotIds.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            dispatch(view, t, action, dotIds[i]);
        }
        dispatch(view, t, MotionEvent.ACTION_UP, dotIds[dotIds.length - 1]);
    }

    private static void dispatch(PatternLockView view, long downTime, int action, int dotId) {
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        if (cell <= 0) throw new AssertionError("pattern view not laid out");
        float x = (view.getWidth() - cell * 3) / 2f + cell * (dotId % 3 + 0.5f);
        float y = (view.getHeight() - cell * 3) / 2f + cell * (dotId / 3 + 0.5f);
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
