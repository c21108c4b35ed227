/*
 * Base adapter for ListView and GridView rows. getView gets a reused or new ViewHolder for the
 * single layout, hands it to the subclass's convert with the item at that position, and returns
 * the holder's row view.
 */
package com.chinaums.jnsmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView / GridView 的通用适配器：每行一个布局，子类在 convert 里填数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * The list is held by reference, not copied. Outside changes to it show after
     * notifyDataSetChanged.
     */
    protected List<T> mDatas;
    protected final int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    /**
     * A null list counts as zero rows, so the list shows empty instead of failing.
     */
    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView must be a row this adapter built earlier, since ViewHolder.get
        // reads its tag as a ViewHolder.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * Replaces the list reference and redraws; passing null empties the list.
     */
    public void setDatas(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public abstract void convert(ViewHolder holder, T t, int position);
}
