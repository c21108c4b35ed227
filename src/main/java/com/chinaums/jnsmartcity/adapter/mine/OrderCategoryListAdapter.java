/*
 * Single-choice list of bill categories from a string array. Each row is a platform single-choice
 * CheckedTextView, checked when its position equals checkedPosition.
 */
package com.chinaums.jnsmartcity.adapter.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * 账单分类的下拉列表，选中的一项打勾
 */
public class OrderCategoryListAdapter extends BaseAdapter {
    private final Context context;
    private final String[] categories;
    /**
     * Defaults to 0, so the first category is checked until setCheckedPosition is called.
     */
    private int checkedPosition;

    public OrderCategoryListAdapter(Context context, String[] categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * Only stores the position; the check mark moves when the list next redraws, for example after
     * notifyDataSetChanged.
     */
    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.length;
    }

    @Override
    public String getItem(int position) {
        return categories[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A reused convertView is kept only if it is a CheckedTextView; anything else is replaced by a
     * freshly inflated row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) View.inflate(context, android.R.layout.simple_list_item_single_choice, null);
        view.setText(categories[position]);
        view.setChecked(position == checkedPosition);
        return view;
    }
}
