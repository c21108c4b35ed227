/*
 * Lists express companies with a logo, a name and a call icon. Each bind loads the logo through
 * Constants.setPicture, sets the name, and attaches a click on the call icon. That click passes
 * the bound company's phone number to the static callPhone method on QueryExpressCompanyActivity.
 * The list is held as given and is read by position.
 */
package com.chinaums.yesrunnerPlugin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.activity.QueryExpressCompanyActivity;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.model.ExpressCompanyBean;

import java.util.List;

public class QueryExpressCompanyAdapter extends BaseAdapter {

    private LayoutInflater inflater ;
    private List<ExpressCompanyBean> list ;
    private Activity mActivity ;

    public QueryExpressCompanyAdapter(Activity mActivity, List<ExpressCompanyBean> list) {
        // The inflater comes from the activity; the activity reference is also kept in a field.
        inflater = LayoutInflater.from(mActivity);
        this.list = list ;
        this.mActivity = mActivity ;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null ;
        // New rows cache their three widgets in the holder tag so later binds skip findViewById.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_express_company_layout,null);
            holder.iv_company_logo = (ImageView) convertView.findViewById(R.id.iv_company_logo);
            holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.iv_express_tel = (ImageView) convertView.findViewById(R.id.iv_express_tel);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final ExpressCompanyBean bean = list.get(position);
        // The logo is loaded again on every bind, so a recycled row never shows the previous
        // company's logo.
        Constants.setPicture(bean.getWlPic(),holder.iv_company_logo);
        holder.tv_company_name.setText(bean.getLogisticsName());
        // A fresh listener is attached on each bind and captures the final bean, so the call
        // always uses the phone number of the company currently shown.
        holder.iv_express_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 QueryExpressCompanyActivity.callPhone(bean.getLogisticsTel());
            }
        });
        return convertView;
    }

    private class ViewHolder{
        ImageView iv_company_logo ;
        TextView tv_company_name ;
        ImageView iv_express_tel ;
    }
}
