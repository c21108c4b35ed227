/*
 * Feeds a list view with one row per NoticeBean and reuses inflated rows through a ViewHolder kept
 * in each row's tag. getView fills the title and creation date from the bean at that position. The
 * list is kept by reference, not copied, so the caller changes it and then calls
 * notifyDataSetChanged.
 */
package com.chinaums.yesrunnerPlugin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.model.NoticeBean;

import java.util.List;

/**
 * The notices of an express company: one row per notice with its title and date.
 */
public class MessageInfoAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<NoticeBean> list;

    public MessageInfoAdapter(Context context, List<NoticeBean> list) {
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
        // Position doubles as the id, so ids do not stay with a notice when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row inflates it and stores its holder; recycled rows read the holder
        // back and skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message_info, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_message_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both views are set on every bind, so a recycled row keeps nothing of its old notice.
        NoticeBean bean = list.get(position);
        holder.tv_title.setText(bean.getMessageTitle());
        holder.tv_date.setText(bean.getCreateDate());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_title;
        TextView tv_date;
    }
}
