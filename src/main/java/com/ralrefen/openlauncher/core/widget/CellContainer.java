/*
 * Arranges its children in a fixed grid in child order, child i going to column i % columns and
 * row i / columns. setGridSize stores the grid and asks for a new layout. onMeasure gives every
 * child one column's width, and onLayout places each child in its cell, centred vertically.
 * Columns and rows must both be above zero, because measure and layout divide by them.
 */
package com.ralrefen.openlauncher.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of cells filled row by row: a desktop page or the dock.
 */
public class CellContainer extends ViewGroup {
    /**
     * Defaults used until setGridSize is called: one row of four.
     */
    private int columns = 4;
    private int rows = 1;

    public CellContainer(Context context) {
        super(context);
    }

    public CellContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGridSize(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        requestLayout();
    }

    /**
     * Returns a new list of the children in grid order, so adding to or removing from it leaves
     * the children as they are.
     */
    public List<View> getAllCells() {
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            cells.add(getChildAt(i));
        }
        return cells;
    }

    /**
     * With an exact height the rows share it; otherwise each row is as tall as the tallest cell.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        boolean exact = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int cellHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // For example, a 1080 px width with 4 columns gives each child exactly 270 px. With
            // 1000 px and 3 columns each child gets 333 px and the last pixel stays empty.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width / columns, MeasureSpec.EXACTLY),
                    exact ? MeasureSpec.makeMeasureSpec(height / rows, MeasureSpec.AT_MOST) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            cellHeight = Math.max(cellHeight, getChildAt(i).getMeasuredHeight());
        }
        // With free height, a tallest cell of 200 px, 5 rows and 16 px padding top and bottom give
        // 1032 px.
        setMeasuredDimension(width, exact ? height : cellHeight * rows + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / columns;
        int cellHeight = (b - t - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % columns) * cellWidth;
            // With 4 columns, child 5 lands in column 1, row 1. A 150 px child in a 200 px row
            // gets 25 px above it. Children past columns * rows go into rows below the last one.
            int top = getPaddingTop() + (i / columns) * cellHeight + (cellHeight - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + cellWidth, top + child.getMeasuredHeight());
        }
    }
}
