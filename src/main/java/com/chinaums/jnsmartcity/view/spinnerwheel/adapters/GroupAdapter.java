/*
 * Serves picker rows from a string array, with a null array counting as empty.
 */
package com.chinaums.jnsmartcity.view.spinnerwheel.adapters;

import android.content.Context;

/**
 * 以字符串数组为数据的滚轮适配器。
 */
public class GroupAdapter implements WheelViewAdapter {

    private final Context context;
    private final String[] group;

    public GroupAdapter(Context context, String[] group) {
        this.context = context;
        this.group = group;
    }

    @Override
    public int getItemsCount() {
        return group == null ? 0 : group.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside 0..count-1 return null instead of throwing.
        return (index >= 0 && index < getItemsCount()) ? group[index] : null;
    }
}
