package com.chinaums.yesrunnerPlugin.widget;

/**
 * Told which row a LoopView settled on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
