/*
 * Hands every reorder to a DragCallBack, so the adapter owns both the data change and its
 * notification. This class only limits movement to up and down and signals when a drag ends.
 */
package com.chinaums.jnsmartcity.activity.callback;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.chinaums.jnsmartcity.adapter.DragCallBack;

/**
 * 列表上下拖动排序：每经过一行调 onItemMove 交换，松手后调 onItemMoved 通知拖动结束。
 * 拖动由调用方 startDrag 开始；不支持滑动删除。
 */
public class DragLivingPayItemCallback extends ItemTouchHelper.Callback {

    private final DragCallBack mAdapter;

    public DragLivingPayItemCallback(DragCallBack adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Always reports the move as done; onItemMove is responsible for the actual change.
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // ItemTouchHelper calls clearView once the released row's interaction and animation
        // finish, including after a drag that moved nothing.
        super.clearView(recyclerView, viewHolder);
        mAdapter.onItemMoved();
    }
}
