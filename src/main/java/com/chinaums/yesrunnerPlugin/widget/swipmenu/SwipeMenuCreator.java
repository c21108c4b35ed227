/*
 * Single-method callback that is handed a SwipeMenu through create.
 */
package com.chinaums.yesrunnerPlugin.widget.swipmenu;

/**
 * 类描述：侧滑listview 创建菜单
 */

public interface SwipeMenuCreator {

    public void create(SwipeMenu menu);

}
