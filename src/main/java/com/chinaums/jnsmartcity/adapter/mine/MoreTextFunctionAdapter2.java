/*
 * Binds MoreTextFunction entries to list rows, giving each row one fixed height. It fills each
 * row's icon, name, sub-name, arrow and sub-name color from the entry.
 */
package com.chinaums.jnsmartcity.adapter.mine;

import android.content.Context;
import android.widget.AbsListView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.adapter.CommonAdapter;
import com.chinaums.jnsmartcity.adapter.ViewHolder;
import com.chinaums.jnsmartcity.model.MoreTextFunction;

import java.util.List;

public class MoreTextFunctionAdapter2 extends CommonAdapter<MoreTextFunction> {

    protected AbsListView.LayoutParams params;

    public MoreTextFunctionAdapter2(Context context, List<MoreTextFunction> datas, int layoutId, float maxHight) {
        super(context, datas, layoutId);
        // Adding 0.5 before the int cast rounds the height to the nearest pixel, so 88.6 gives 89
        // and 88.4 gives 88; every row shares this one params object.
        params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (maxHight+0.5f));
    }

    @Override
    public void convert(ViewHolder holder, MoreTextFunction t, int position) {
        // Every view is set on each call, so a reused row keeps none of an earlier entry's values.
        holder.getConvertView().setLayoutParams(params);
        holder.setImageResource(R.id.iv_icon, t.icon);
        holder.setVisible2(R.id.tv_sub_name, t.hasSubName);
        holder.setVisible(R.id.layout_arrow, t.hasArrow);
        holder.setText(R.id.tv_name, mContext.getString(t.nameResId));
        holder.setText(R.id.tv_sub_name, t.subName);
        holder.setTextColor(R.id.tv_sub_name, t.isTextBlack);
    }
}
