/*
 * Grid adapter that shows one label for each entry of the array given at construction, reusing
 * recycled cells through a ViewHolder kept in each cell's tag. Each cell's text colour and
 * background depend on whether its position is at or below SUPPORT_INDEX.
 */
package com.chinaums.jnsmartcity.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;

public class CardTypeGridViewAdapter extends BaseAdapter {

    static class ViewHolder {
        public View background;
        public TextView txtView;
    }

    public static final String[] strArr = new String[]{"银行卡", "物业卡", "水费卡", "图书借阅卡", "公共自行车卡", "医院就诊卡", "行驶证"};

    /**
     * Equals strArr.length - 1, which is 6 for the seven labels, so positions 0 to 6 get white
     * text on the green selector. Position 7 onward gets the black_4c5858 colour and the other
     * background. Because it is public, static and non-final, callers can change the cut-off for
     * every instance.
     */
    public static  int SUPPORT_INDEX = strArr.length - 1;

    Context context;

    String[] items;

    public CardTypeGridViewAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the layout parameters declared on the item's root
            // view.
            v = LayoutInflater.from(context).inflate(R.layout.item_add_card, null);
            holder.background = v.findViewById(R.id.background);
            holder.txtView = v.findViewById(R.id.text1);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtView.setText(items[position]);
        if(position<=SUPPORT_INDEX){
            holder.txtView.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtView.setBackgroundResource(R.drawable.selector_btn_cadbag_bg_green);
        }  else {
            holder.txtView.setTextColor(context.getResources().getColor(R.color.black_4c5858));
            holder.txtView.setBackgroundResource(R.drawable.shape_item_bg_enable);
        }
        return v;

    }
}
