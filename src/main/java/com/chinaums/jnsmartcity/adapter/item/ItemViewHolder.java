/*
 * Holds one cell view together with the Item that created it, and rescales the view once with
 * AutoUtils.autoSize when the holder is built.
 */
package com.chinaums.jnsmartcity.adapter.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

public class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    private Item<T> mItem;

    public ItemViewHolder(View itemView , Item<T> item) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        mItem=item;

    }

    public Item<T> getmItem() {
        return mItem;
    }
}
