/*
 * Draws a vertical picker wheel using row state kept by the superclass. The measured height is the
 * visible row count times a fixed 40dp row height, plus padding. The gesture axis is the touch Y
 * coordinate. Each draw puts two divider lines one row apart around the vertical centre. It then
 * draws the text from textAt for offsets around the current row, shifted by mScrollingOffset, with
 * the current row in black and the others in gray.
 */
package com.chinaums.jnsmartcity.view.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 竖向滚轮：当前项在中间两条线之间，上下各显示 (可见项数-1)/2 项。
 */
public class WheelVerticalView extends AbstractWheel {

    private final int itemHeight;

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Row height is 40dp converted to pixels and truncated, e.g. 80px at density 2.0.
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected int getItemDimension() {
        return itemHeight;
    }

    @Override
    protected float getMotionEventPosition(MotionEvent event) {
        return event.getY();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // resolveSize keeps the wanted height when the spec allows it; e.g. 5 visible rows of 80px
        // with no padding ask for 400px.
        int height = resolveSize(itemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);
        // One extra row is tried on each side so rows sliding in during a scroll already have
        // text; with 5 visible rows half is 3 and offsets -3 to 3 are drawn.
        int half = mVisibleItems / 2 + 1;
        // ascent is negative and descent positive, so this moves the baseline down by half the
        // glyph height, centring text on each row's midline.
        float textOffset = -(mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        for (int i = -half; i <= half; i++) {
            CharSequence text = textAt(i);
            if (text == null) continue;
            mTextPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            float y = centerY + i * itemHeight + mScrollingOffset + textOffset;
            canvas.drawText(text.toString(), centerX, y, mTextPaint);
        }
    }
}
