/*
 * Binds MoreTextFunction entries to setting rows. The name comes from the entry's string resource,
 * the sub-name is set as given, and the icon is hidden.
 */
package com.chinaums.jnsmartcity.adapter.mine;

import android.content.Context;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.adapter.CommonAdapter;
import com.chinaums.jnsmartcity.adapter.ViewHolder;
import com.chinaums.jnsmartcity.model.MoreTextFunction;

import java.util.List;

public class SettingFunctionAdapter extends CommonAdapter<MoreTextFunction> {


    public SettingFunctionAdapter(Context context, List<MoreTextFunction> datas, int layoutId, float itemHeight) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, MoreTextFunction t, int position) {


        holder.setText(R.id.tv_name, mContext.getString(t.nameResId));
        holder.setText(R.id.tv_sub_name, t.subName);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        // The 14-scaled-pixel name size and the hidden icon are applied on every call, overriding
        // the row layout.
        tvName.setTextSize(14);
        holder.setVisible(R.id.iv_icon,false);
    }
}
