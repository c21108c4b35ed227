/*
 * Drops any click that arrives less than MIN_CLICK_DELAY_TIME milliseconds after the last accepted
 * click, before the click listener runs.
 */
package com.chinaums.jnsmartcity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 防重复点击的按钮：两次点击间隔不足 MIN_CLICK_DELAY_TIME 毫秒时，后一次被忽略。
 */
public class NoDoubleClickButton extends Button {

    public static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Zero means no click has been accepted yet, so the first click always passes.
     */
    private long lastClickTime = 0;

    public NoDoubleClickButton(Context context) {
        super(context);
    }

    public NoDoubleClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDoubleClickButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        long now = System.currentTimeMillis();
        // Only accepted clicks update lastClickTime: accepted at 5000, a tap at 5999 is dropped
        // (999 < 1000), one at 6000 passes; dropped taps do not push the window forward.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            // Returning false tells the caller no click listener ran.
            return false;
        }
        lastClickTime = now;
        return super.performClick();
    }
}
