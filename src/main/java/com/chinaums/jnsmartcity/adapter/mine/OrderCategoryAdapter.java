/*
 * Binds each order category to a list row through the ViewHolder that CommonAdapter passes to
 * convert. The category name fills the name text view, and the arrow layout's visibility follows
 * the item's choose flag, so the chosen row is the one marked with the arrow.
 */
package com.chinaums.jnsmartcity.adapter.mine;

import android.content.Context;

import com.chinaums.dalianbuy.R;
import com.chinaums.jnsmartcity.activity.mine.OrderCategoryActivity;
import com.chinaums.jnsmartcity.adapter.CommonAdapter;
import com.chinaums.jnsmartcity.adapter.ViewHolder;

import java.util.List;

public class OrderCategoryAdapter extends CommonAdapter<OrderCategoryActivity.CategoryItem> {


    public OrderCategoryAdapter(Context context, List<OrderCategoryActivity.CategoryItem> datas, int layoutId, float winWidthScale) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, OrderCategoryActivity.CategoryItem categoryItem, int position) {
        holder.setText(R.id.tv_name, categoryItem.getCategoryName());
        holder.setVisible(com.chinaums.jnsmartcity.R.id.layout_arrow, categoryItem.getChoose());
    }
}
