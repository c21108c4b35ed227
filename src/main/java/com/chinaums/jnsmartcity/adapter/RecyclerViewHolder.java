/*
 * RecyclerView row holder that remembers each child view it has found, so findViewById runs once
 * per id per row.
 */
package com.chinaums.jnsmartcity.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * RvCommonAdapter 的行：缓存行里找过的子 View
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps a view id to its found child. Because a null result reads as "not cached", an id
     * missing from the row is searched again on every call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked; asking for the wrong view type fails where the result is used.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * The id must belong to a TextView. Returns this so calls can be chained.
     */
    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
