package com.chinaums.yesrunnerPlugin.widget.swipmenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a SwipeMenuCreator puts into a row's swipe menu, in order.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
