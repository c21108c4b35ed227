/*
 * A ViewPager whose swiping is gated by the scrollAble flag, which starts false. While the flag is
 * false, touch events are neither intercepted nor handled, and arrow-key paging is passed on only
 * for left and right. setScrollAble holds a fake drag open while swiping is off and closes it when
 * swiping is turned back on.
 */
package com.chinaums.jnsmartcity.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * @Description: 扩展viewpager，TAB不可滑动
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean scrollAble = false;

    /**
     * The isFakeDragging checks keep begin and end paired. endFakeDrag throws
     * IllegalStateException when no fake drag is in progress, and a repeated false call does not
     * begin a second drag.
     */
    public void setScrollAble(boolean b) {
        if (!b) {  //不滚动禁止滑动
            if (!isFakeDragging()) {
                beginFakeDrag();
            }
        } else {  //允许滚动结束假拖动
            if (isFakeDragging()) {
                endFakeDrag();
            }
        }
        scrollAble = b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (scrollAble) return super.onTouchEvent(ev);
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollAble) return super.onInterceptTouchEvent(ev);

        return false;
    }

    @Override
    public boolean arrowScroll(int direction) {
        if (scrollAble) {
            return false;
        } else {
            // 不可滚动时只处理左右方向键
            switch (direction) {
                case View.FOCUS_RIGHT:
                case View.FOCUS_LEFT:
                    return super.arrowScroll(direction);
                default:
                    return false;
            }

        }
    }

}
