/*
 * Reorders a RecyclerView's backing list while an item is dragged. The allowed directions depend
 * on the layout manager. Each onMove shifts the item step by step in the list and reports the move
 * to the adapter, so positions line up only if the list is the adapter's data.
 */
package com.chinaums.jnsmartcity.activity.callback;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

/**
 * 拖动排序：拖动中的条目与经过的条目在数据列表中交换位置。网格可向四个方向拖，列表只能上下拖；
 * 不支持滑动删除。拖动由调用方 startDrag 开始（长按不自动拖）。
 */
public class DragItemTouchCallback extends ItemTouchHelper.Callback {

    private final List<?> mList;
    private final RecyclerView.Adapter mAdapter;

    public DragItemTouchCallback(List<?> list, RecyclerView.Adapter adapter) {
        mList = list;
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // Any GridLayoutManager gets four directions; every other layout manager gets only up and
        // down.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A position of RecyclerView.NO_POSITION (-1) or one past the list end rejects the move.
        if (from < 0 || to < 0 || from >= mList.size() || to >= mList.size()) {
            return false;
        }
        // Adjacent swaps shift the items in between by one, matching notifyItemMoved: moving 1 to
        // 3 on [A,B,C,D] gives [A,C,D,B].
        if (from < to) {
            for (int i = from; i < to; i++) Collections.swap(mList, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(mList, i, i - 1);
        }
        mAdapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
