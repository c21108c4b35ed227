/*
 * ScrollView with the over-scroll effect turned off.
 */
package com.chinaums.jnsmartcity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 设置OverScrollMode为不可越界滚动的ScrollView;
 *
 */
public class SupportScrollView extends ScrollView {
    /**
     * Every constructor sets the mode after super, so views built in code and views inflated from
     * XML, with or without a style, behave the same.
     */
    public SupportScrollView(Context context) {
        super(context);
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public SupportScrollView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public SupportScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
