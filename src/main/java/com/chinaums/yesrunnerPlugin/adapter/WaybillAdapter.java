/*
 * Binds QueryBean results to list rows, reusing inflated rows through a ViewHolder kept in each
 * row's tag. getView loads the company logo through Constants.setPicture and sets the company
 * name. It shows the waybill number, or the order id when there is none, and puts the status of
 * the first tracking entry in the last line. The list is kept by reference, so changes made by the
 * caller show after notifyDataSetChanged.
 */
package com.chinaums.yesrunnerPlugin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.model.QueryBean;

import java.util.List;

/**
 * The waybills of a multi-number query: company logo and name, waybill number and the latest
 * tracking entry (or "暂无物流信息").
 */
public class WaybillAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<QueryBean> list;

    public WaybillAdapter(Context context, List<QueryBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_waybill_order, parent, false);
            holder = new ViewHolder();
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo_waybill);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_waybill);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number_waybill);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status_waybill);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QueryBean bean = list.get(position);
        // A row with no logo URL clears its image, so a recycled row does not keep another
        // company's logo.
        if (!TextUtils.isEmpty(bean.getWlPic())) {
            Constants.setPicture(bean.getWlPic(), holder.iv_logo);
        } else {
            holder.iv_logo.setImageDrawable(null);
        }
        holder.tv_name.setText(bean.getWlName());
        // When waybillNo is null or empty, the order id is shown under the same label instead.
        holder.tv_number.setText("运单号：" + (TextUtils.isEmpty(bean.getWaybillNo()) ? bean.getOrderId() : bean.getWaybillNo()));
        // Only entry 0 of wlInfoList is shown; a null or empty list shows the placeholder text.
        if (bean.getWlInfoList() != null && bean.getWlInfoList().size() > 0) {
            holder.tv_status.setText(bean.getWlInfoList().get(0).getWlStatus());
        } else {
            holder.tv_status.setText("暂无物流信息");
        }
        return convertView;
    }

    /**
     * Views of one row, looked up once when the row is inflated.
     */
    private class ViewHolder {
        ImageView iv_logo;
        TextView tv_name;
        TextView tv_number;
        TextView tv_status;
    }
}
