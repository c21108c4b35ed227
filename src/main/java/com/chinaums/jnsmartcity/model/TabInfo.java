/*
 * Describes one bottom tab. The id, name, icon and class are final and set once by the
 * constructor, while fragment stays null until it is created.
 */
package com.chinaums.jnsmartcity.model;

import android.support.v4.app.Fragment;

/**
 * 首页底部的一个标签：编号、名称、图标（选择器）、对应的 Fragment 类与创建后的实例
 */
public class TabInfo {
    public final int id;
    public final String name;
    public final int icon;
    /**
     * The class the tab's Fragment is made from. The fragment field below holds the instance once
     * it has been created.
     */
    public final Class<? extends Fragment> clss;
    /**
     * 创建后的 Fragment（MainFragmentAdapter 填入）
     */
    public Fragment fragment;

    public TabInfo(int id, String name, int icon, Class<? extends Fragment> clss) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.clss = clss;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
