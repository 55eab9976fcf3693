/*
 * Reserves space after each item in getItemOffsets and paints that space in onDraw, using the same
 * size for both. A check on the layout manager decides whether a right-hand gap and line are added
 * as well.
 */
package com.caldenex.uilibrary.recyclerview.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Divider lines in a colour: below every row, and in a grid also right of every cell.
 */
public class HSItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;

    /** One-pixel lines. */
    public HSItemDecoration(Context context, int colorResId) {
        this(context, colorResId, 0);
    }

    /** Lines widthDp thick (at least one pixel). */
    public HSItemDecoration(Context context, int colorResId, float widthDp) {
        paint.setColor(ContextCompat.getColor(context, colorResId));
        // Converts to pixels, rounded down with a floor of 1: 0dp gives 1px, 0.5dp at density 3.0
        // gives 1px (1.5 cut to 1), and 1dp gives 3px.
        size = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The right gap applies only with a GridLayoutManager; the bottom gap is always size.
        outRect.set(0, 0, isGrid(parent) ? size : 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean grid = isGrid(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // In a grid the bottom line runs size further right, filling the corner where it meets
            // the right-hand line.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + (grid ? size : 0),
                    child.getBottom() + size, paint);
            if (grid) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }

    private static boolean isGrid(RecyclerView parent) {
        return parent.getLayoutManager() instanceof GridLayoutManager;
    }
}
