/*
 * RecyclerView counterpart of CommonAdapter. onCreateViewHolder inflates the single layout into a
 * RecyclerViewHolder, and onBindViewHolder hands that holder, the item and its position to the
 * subclass's convert.
 */
package com.chinaums.jnsmartcity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 的通用适配器：每行一个布局，子类在 convert 里填数据
 */
public abstract class RvCommonAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    /**
     * Held by reference; getItemCount treats null as zero items.
     */
    protected List<T> mDatas;
    protected final int mLayoutId;

    public RvCommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the row take its layout params from
        // the RecyclerView; the RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new RecyclerViewHolder(view);
    }

    /**
     * Only called for positions below getItemCount, so a null list never reaches mDatas.get here.
     */
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Swaps the list and redraws every row.
     */
    public void setDatas(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public abstract void convert(RecyclerViewHolder holder, T t, int position);
}
