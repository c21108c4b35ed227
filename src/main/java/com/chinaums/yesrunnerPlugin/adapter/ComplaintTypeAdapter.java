/*
 * Shows complaint types as radio buttons in a grid. Each row takes its label from getSuggest and
 * its checked state from the bean's choice flag, and isChecked toggles that flag by position.
 */
package com.chinaums.yesrunnerPlugin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.model.ComplantBean;

import java.util.List;

public class ComplaintTypeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ComplantBean> list;

    public ComplaintTypeAdapter(Context context, List<ComplantBean> list) {

        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ComplantBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if(view==null)
        {
            view=inflater.inflate(R.layout.item_gridview,null);

            holder=new ViewHolder();
            holder.type_name = (RadioButton) view.findViewById(R.id.rbtn_type_name);

            view.setTag(holder);
        }
        else
            holder=(ViewHolder)view.getTag();

        // Both the text and the checked state are set on every bind, so a recycled row never keeps
        // another item's state.
        holder.type_name.setText(list.get(i).getSuggest());

        holder.type_name.setChecked(list.get(i).getChoise() ? true : false);

        return view;
    }

    /**
     * Flips one item's choice flag, so calling it twice on the same position restores the original
     * state. Items toggle independently, which lets several be chosen at once. All rows are then
     * rebound to show the change.
     */
    public void isChecked(int position) {

        list.get(position).setChoise( list.get(position).getChoise() ? false : true );

        notifyDataSetChanged();
    }

    private class ViewHolder
    {
        RadioButton type_name;
    }
}
