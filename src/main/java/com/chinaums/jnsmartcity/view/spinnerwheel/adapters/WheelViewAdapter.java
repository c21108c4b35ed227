/*
 * Lets a wheel read its row count and the text for each row index.
 */
package com.chinaums.jnsmartcity.view.spinnerwheel.adapters;

/**
 * 滚轮的数据：条目数和每一项显示的文字。
 */
public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getItemText(int index);
}
