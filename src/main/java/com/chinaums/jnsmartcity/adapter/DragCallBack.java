/*
 * Reports each drag step from one position to another, then the drop.
 */
package com.chinaums.jnsmartcity.adapter;

public interface DragCallBack {
    void onItemMove(int fromPosition, int toPosition);
    void onItemMoved();
}
