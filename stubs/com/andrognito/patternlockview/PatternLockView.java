// Stand-in for the pattern-lock view library com.andrognito.patternlockview, which no registry
// serves: written for this project from what its callers use.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots. Dragging a finger through dots builds the pattern (a dot jumped over in a
 * straight line joins too); lifting the finger completes it. The drawn pattern stays on screen,
 * in the colour of the view mode, until clearPattern() or the next touch.
 */
public class PatternLockView extends View {

    /**
     * Colours of the drawn pattern: CORRECT (also used while drawing) or WRONG.
     */
    public interface PatternViewMode {
        int CORRECT = 0;
        /**
         * In the library, WRONG is 2 and 1 is AUTO_DRAW; this stub has no AUTO_DRAW, and here
         * WRONG is 1.
         */
        int WRONG = 1;
    }

    /**
     * One dot of the grid; ids run 0-8, row by row from the top left.
     */
    public static class Dot {
        private final int row;
        private final int column;

        private Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getId() {
            return row * SIZE + column;
        }
    }

    private static final int SIZE = 3;
    private static final int DEFAULT_SIZE_DP = 240;
    private static final int COLOR_DOT = 0xFF8E8E93;
    private static final int COLOR_CORRECT = 0xFF007AFF;
    private static final int COLOR_WRONG = 0xFFFF3B30;

    private final Dot[] dots = new Dot[SIZE * SIZE];
    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private int viewMode = PatternViewMode.CORRECT;
    private boolean drawing;
    private float touchX;
    private float touchY;

    public PatternLockView(Context context) {
        super(context);
        init();
    }

    /**
     * This stub ignores the layout attributes and always draws a fixed 3x3 grid in fixed colours.
     * The library reads attributes such as dotCount and its state colours from the AttributeSet.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PatternLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                dots[row * SIZE + column] = new Dot(row, column);
            }
        }
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    /**
     * Empties the pattern, returns to the CORRECT colour and tells the listeners.
     */
    public void clearPattern() {
        pattern.clear();
        drawing = false;
        viewMode = PatternViewMode.CORRECT;
        invalidate();
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    /**
     * Redraws the current pattern in the colour of a PatternViewMode constant.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    private float cellSize() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(width, height) / (float) SIZE;
    }

    private float centerX(Dot dot) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cell = cellSize();
        return getPaddingLeft() + (width - cell * SIZE) / 2f + cell * (dot.column + 0.5f);
    }

    private float centerY(Dot dot) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cell = cellSize();
        return getPaddingTop() + (height - cell * SIZE) / 2f + cell * (dot.row + 0.5f);
    }

    private Dot dotAt(float x, float y) {
        float hitRadius = cellSize() * 0.35f;
        for (Dot dot : dots) {
            float dx = x - centerX(dot);
            float dy = y - centerY(dot);
            if (dx * dx + dy * dy <= hitRadius * hitRadius) {
                return dot;
            }
        }
        return null;
    }

    /**
     * Adds the dot under the point, first adding the dot halfway between it and the last one
     * when the line jumps over a dot not yet used.
     */
    private void addDotAt(float x, float y) {
        Dot dot = dotAt(x, y);
        if (dot == null || pattern.contains(dot)) return;
        if (!pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            int rowSum = last.row + dot.row;
            int columnSum = last.column + dot.column;
            if (rowSum % 2 == 0 && columnSum % 2 == 0) {
                Dot middle = dots[(rowSum / 2) * SIZE + columnSum / 2];
                if (!pattern.contains(middle)) {
                    addDot(middle);
                }
            }
        }
        addDot(dot);
    }

    private void addDot(Dot dot) {
        pattern.add(dot);
        for (PatternLockViewListener listener : listeners) {
            listener.onProgress(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                viewMode = PatternViewMode.CORRECT;
                drawing = true;
                touchX = event.getX();
                touchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                for (PatternLockViewListener listener : listeners) {
                    listener.onStarted();
                }
                addDotAt(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!drawing) return true;
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addDotAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                touchX = event.getX();
                touchY = event.getY();
                addDotAt(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!drawing) return true;
                drawing = false;
                if (pattern.isEmpty()) {
                    clearPattern();
                } else {
                    invalidate();
                    List<Dot> complete = new ArrayList<>(pattern);
                    for (PatternLockViewListener listener : listeners) {
                        listener.onComplete(complete);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    clearPattern();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        int patternColor = viewMode == PatternViewMode.WRONG ? COLOR_WRONG : COLOR_CORRECT;

        if (!pattern.isEmpty()) {
            path.reset();
            Dot first = pattern.get(0);
            path.moveTo(centerX(first), centerY(first));
            for (int i = 1; i < pattern.size(); i++) {
                Dot dot = pattern.get(i);
                path.lineTo(centerX(dot), centerY(dot));
            }
            if (drawing) {
                path.lineTo(touchX, touchY);
            }
            pathPaint.setColor(patternColor);
            pathPaint.setStrokeWidth(cell * 0.06f);
            canvas.drawPath(path, pathPaint);
        }

        for (Dot dot : dots) {
            boolean selected = pattern.contains(dot);
            dotPaint.setColor(selected ? patternColor : COLOR_DOT);
            canvas.drawCircle(centerX(dot), centerY(dot), cell * (selected ? 0.16f : 0.11f), dotPaint);
        }
    }
}
