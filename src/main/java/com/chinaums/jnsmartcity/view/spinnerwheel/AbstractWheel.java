/*
 * Holds the state of a scrolling wheel picker (adapter, current index, cyclic flag, visible count
 * and partial drag offset) and turns drags along one axis into item changes; subclasses supply the
 * axis, item size and drawing. While dragging, the offset accumulates, and each time it passes
 * half an item the index steps by one and the offset shifts back by a whole item so drawing stays
 * continuous. On release the offset returns to zero, snapping to the current item. Item lookups
 * wrap around when cyclic and stop at the ends otherwise.
 */
package com.chinaums.jnsmartcity.view.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.chinaums.jnsmartcity.view.spinnerwheel.adapters.WheelViewAdapter;

/**
 * 滚轮选择器的公共部分：数据、当前项、是否循环、可见项数，拖动换项。
 * 子类决定方向与绘制（见 {@link WheelVerticalView}）。
 */
public abstract class AbstractWheel extends View {

    protected WheelViewAdapter mViewAdapter;
    protected int mCurrentItem = 0;
    protected boolean mIsCyclic = false;
    protected int mVisibleItems = 5;
    /** 拖动中未满一项的偏移（像素） */
    protected int mScrollingOffset = 0;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLinePaint = new Paint();
    private float mLastTouch;

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 18sp, scaled by scaledDensity so the user's font-size setting applies.
        mTextPaint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
        mLinePaint.setColor(Color.LTGRAY);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public void setCyclic(boolean isCyclic) {
        mIsCyclic = isCyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return mIsCyclic;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 设置当前项；循环时越界的序号按条目数取模，否则超出范围的调用被忽略。
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
        // With no adapter or no items nothing changes.
        if (count == 0) return;
        if (index < 0 || index >= count) {
            if (!mIsCyclic) return;
            // The double modulo also maps negatives: -1 with 5 items gives ((-1 % 5) + 5) % 5 = 4,
            // and 7 gives 2.
            index = ((index % count) + count) % count;
        }
        mCurrentItem = index;
        // Drops any partial drag so the new item is drawn centered.
        mScrollingOffset = 0;
        invalidate();
    }

    /** 指定位置相对当前项的文字，不存在时为 null */
    protected CharSequence textAt(int offset) {
        int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
        if (count == 0) return null;
        // Offset 0 is the current item and -1 the one before: with current 0, offset -1 gives null
        // when not cyclic and the last item when cyclic.
        int index = mCurrentItem + offset;
        if (index < 0 || index >= count) {
            if (!mIsCyclic) return null;
            index = ((index % count) + count) % count;
        }
        return mViewAdapter.getItemText(index);
    }

    protected abstract int getItemDimension();

    /** 沿滚动方向取触点坐标 */
    protected abstract float getMotionEventPosition(MotionEvent event);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled or empty wheel leave touches to its parents.
        if (!isEnabled() || mViewAdapter == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouch = getMotionEventPosition(event);
                // Keeps a scrolling parent from taking over a drag that started on the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float pos = getMotionEventPosition(event);
                // Positive movement, down or right, builds toward the previous item.
                mScrollingOffset += (int) (pos - mLastTouch);
                mLastTouch = pos;
                int item = getItemDimension();
                // Example with 40px items: an offset of 25 exceeds 20, so the index drops by one
                // and the offset becomes -15. At a non-cyclic end the loop stops and the offset
                // keeps growing until release.
                while (mScrollingOffset > item / 2 && canMove(-1)) {
                    mScrollingOffset -= item;
                    setCurrentKeepOffset(mCurrentItem - 1);
                }
                while (mScrollingOffset < -item / 2 && canMove(1)) {
                    mScrollingOffset += item;
                    setCurrentKeepOffset(mCurrentItem + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // No fling or settle animation: releasing jumps straight back to the current item.
                mScrollingOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean canMove(int step) {
        int count = mViewAdapter.getItemsCount();
        int next = mCurrentItem + step;
        // Cyclic wheels can always move when they have items; others only within 0 to count-1.
        return mIsCyclic ? count > 0 : next >= 0 && next < count;
    }

    private void setCurrentKeepOffset(int index) {
        // setCurrentItem zeroes the offset, so it is saved and restored to keep the rest of the
        // drag.
        int offset = mScrollingOffset;
        setCurrentItem(index, false);
        mScrollingOffset = offset;
    }

    @Override
    protected abstract void onDraw(Canvas canvas);
}
