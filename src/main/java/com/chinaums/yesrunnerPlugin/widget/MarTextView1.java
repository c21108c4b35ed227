package com.chinaums.yesrunnerPlugin.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second scrolling notice of the send page; it runs a little slower than MarTextView.
 */
public class MarTextView1 extends MarTextView {

    public MarTextView1(Context context) {
        super(context);
        step = 1.5f;
    }

    public MarTextView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        step = 1.5f;
    }

    public MarTextView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        step = 1.5f;
    }
}
