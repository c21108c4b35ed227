/*
 * Reserves a gap to the right of and/or below each item in getItemOffsets and paints the divider
 * drawable into that gap in onDraw, so both methods must agree on the line sizes. The layout
 * manager type decides the shape: vertical lists get a full-width line under each item, horizontal
 * lists a line to the right of each item, grids both. A null layout manager is treated as a
 * vertical list, and every visible item, the last included, gets its divider.
 */
package com.chinaums.jnsmartcity.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的分割线：用给定的 drawable 在条目之间画线。线性布局画横线（竖排时）或竖线（横排时），
 * 网格布局在每个条目的右边和下边各画一条。drawable 的固有宽高即线宽，没有时取 1px。
 */
public class RecycleViewItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Serves both horizontal and vertical lines; its bounds are reset before each draw.
     */
    private final Drawable mDivider;

    public RecycleViewItemDecoration(Context context, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
    }

    private int lineHeight() {
        // Drawables without an intrinsic size, such as a plain color, report -1, so the line falls
        // back to 1px.
        return Math.max(1, mDivider.getIntrinsicHeight());
    }

    private int lineWidth() {
        return Math.max(1, mDivider.getIntrinsicWidth());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // GridLayoutManager extends LinearLayoutManager, so the grid test has to come first or
            // grids would be handled as lists.
            boolean grid = lm instanceof GridLayoutManager;
            boolean horizontal = !grid && lm instanceof LinearLayoutManager
                    && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
            // Bottom line for grids and vertical lists, including the null layout manager case.
            if (grid || !horizontal) {
                int left = child.getLeft() - lp.leftMargin;
                // In a grid the bottom line extends by one line width so it also fills the corner
                // below the right line.
                int right = child.getRight() + lp.rightMargin + (grid ? lineWidth() : 0);
                int top = child.getBottom() + lp.bottomMargin;
                // Vertical lists draw across the parent's padded width; grid lines span only the
                // item and its margins.
                mDivider.setBounds(grid ? left : parent.getPaddingLeft(), top,
                        grid ? right : parent.getWidth() - parent.getPaddingRight(), top + lineHeight());
                mDivider.draw(c);
            }
            if (grid || horizontal) {
                // The right line covers the item's height including its top and bottom margins.
                int top = child.getTop() - lp.topMargin;
                int bottom = child.getBottom() + lp.bottomMargin;
                // Starts just past the right margin, where the offset reserved by getItemOffsets
                // begins.
                int left = child.getRight() + lp.rightMargin;
                mDivider.setBounds(left, top, left + lineWidth(), bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            // Each offset equals the line size drawn in onDraw, so lines fall in the gaps rather
            // than over items.
            outRect.set(0, 0, lineWidth(), lineHeight());
        } else if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, lineWidth(), 0);
        } else {
            outRect.set(0, 0, 0, lineHeight());
        }
    }
}
