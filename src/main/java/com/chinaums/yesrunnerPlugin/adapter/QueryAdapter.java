/*
 * Lists saved waybill queries, showing each one's waybill number and courier name with a delete
 * icon. The adapter holds the list it is given, not a copy. A delete click removes the entry from
 * the database through QueryWaybillDao, removes it from the in-memory list, and then redraws, so
 * storage and screen change together.
 */
package com.chinaums.yesrunnerPlugin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.controller.db.Dao.QueryWaybillDao;
import com.chinaums.yesrunnerPlugin.controller.db.model.QueryBaybillBean;

import java.util.List;

public class QueryAdapter extends BaseAdapter {

    private List<QueryBaybillBean> list ;
    private LayoutInflater inflater ;
    private QueryWaybillDao dao ;

    public QueryAdapter(Context context, List<QueryBaybillBean> list) {
        this.list = list ;
        // The DAO is built once from the given context and used for every delete click.
        dao = new QueryWaybillDao(context);
        inflater = LayoutInflater.from(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null ;
        // Views are inflated once and their widgets cached in a tag; recycled rows only get new
        // text and a new listener.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_query_order,null);
            holder = new ViewHolder();
            holder.tv_order = (TextView) convertView.findViewById(R.id.tv_order_query);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_query);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete_query);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        QueryBaybillBean queryBaybillBean = list.get(position);
        holder.tv_order.setText(queryBaybillBean.getWaybillNo());
        holder.tv_name.setText(queryBaybillBean.getWlName());
       // The position is captured at bind time. After a removal, notifyDataSetChanged rebinds the
       // rows, so each listener gets the updated index.
       holder.iv_delete.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               QueryBaybillBean bean = list.get(position);
               // The record is deleted from storage before it is removed from the list, since both
               // steps use the same position.
               dao.delete(bean);
               list.remove(position);
               notifyDataSetChanged();
           }
       });
        return convertView;
    }

    private class ViewHolder{
        TextView tv_order ;
        TextView tv_name ;
        ImageView iv_delete ;
    }
}
