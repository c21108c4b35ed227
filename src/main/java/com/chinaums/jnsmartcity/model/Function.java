/*
 * Serializable list item. The two-argument constructor leaves icon at 0; the three-argument one
 * chains to it and then sets icon.
 */
package com.chinaums.jnsmartcity.model;

import java.io.Serializable;

/**
 * 列表中的一项功能：名称、图标与点击后打开的界面（可为空）
 */
public class Function implements Serializable {
    public int nameResId;
    public int icon;
    public Class<?> activity;

    public Function(int nameResId, Class<?> activity) {
        this.nameResId = nameResId;
        this.activity = activity;
    }

    public Function(int nameResId, int icon, Class<?> activity) {
        this(nameResId, activity);
        this.icon = icon;
    }
}
