package com.chinaums.yesrunnerPlugin.widget.swipmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The address list: a list whose rows may carry a swipe menu.
 */
public class SwipeMenuListView extends ListView {

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
