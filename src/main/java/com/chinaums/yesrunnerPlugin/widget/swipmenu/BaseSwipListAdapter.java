/*
 * Base list adapter for swipe menus; rows allow swiping unless a subclass overrides
 * getSwipEnableByPosition.
 */
package com.chinaums.yesrunnerPlugin.widget.swipmenu;

import android.widget.BaseAdapter;

/**
 * 类描述：侧滑listview base adapter
 */

public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
