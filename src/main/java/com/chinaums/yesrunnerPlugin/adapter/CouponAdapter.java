/*
 * Lists coupons, each with a selected or unselected background, a status badge, and a link to a
 * not-available list on the last row. The highlighted row is the single index stored by
 * selectedItem, which repaints all rows. isAvailable controls whether the link may appear, but it
 * takes effect only on the next rebind. Tapping the link starts NotAvailableActivity from the
 * stored context.
 */
package com.chinaums.yesrunnerPlugin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.activity.NotAvailableActivity;
import com.chinaums.yesrunnerPlugin.model.CouponBean;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

    private Context context;
    /**
     * Index of the highlighted coupon. The value -1 matches no row, so none is highlighted until
     * selectedItem is called.
     */
    private int position = -1;
    private List<CouponBean> list;
    private LayoutInflater inflater;
    /**
     * True by default, so the not-available link is handled unless isAvailable(false) is called
     * before binding.
     */
    private boolean isAvailable = true;

    public CouponAdapter(Context context, List<CouponBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view == null){
            view = inflater.inflate(R.layout.item_coupon_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_coupon_name = (TextView) view.findViewById(R.id.tv_coupon_name);
            viewHolder.tv_effective_time = (TextView) view.findViewById(R.id.tv_effective_time);
            viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.ll_coupon_item_layout = (RelativeLayout) view.findViewById(R.id.ll_coupon_item_layout);
            viewHolder.iv_akiko = (ImageView) view.findViewById(R.id.iv_akiko);
            // The badge drawn by the layout is kept at inflation time, so a recycled row that
            // showed the expired image can be restored for status "1".
            viewHolder.defaultBadge = viewHolder.iv_akiko.getDrawable();
            viewHolder.tv_see_not_available = (TextView) view.findViewById(R.id.tv_see_not_available);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //根据传过来的数据进行赋值
        CouponBean bean = list.get(i);

        if (i == position) {
            viewHolder.ll_coupon_item_layout.setBackgroundResource(R.mipmap.coupon_selected);
        }else {
            viewHolder.ll_coupon_item_layout.setBackgroundResource(R.mipmap.coupon_no_selected);
        }

        // Status "0" hides the badge, "1" shows the layout's default badge, and "2" shows the
        // expired image. Any other value leaves the badge as the recycled row had it.
        if("0".equals(bean.getIsuse())){
            viewHolder.iv_akiko.setVisibility(View.GONE);
        }else if("1".equals(bean.getIsuse())){
            viewHolder.iv_akiko.setVisibility(View.VISIBLE);
            viewHolder.iv_akiko.setImageDrawable(viewHolder.defaultBadge);
        }else if("2".equals(bean.getIsuse())){
            viewHolder.iv_akiko.setVisibility(View.VISIBLE);
            viewHolder.iv_akiko.setImageResource(R.mipmap.expired);
        }

        if(isAvailable  ){
            // Inside getView the list is never empty, so this shows the link only on the last row
            // (index 4 of 5, for example) and hides it on every other row. When isAvailable is
            // false, the link's visibility is left as it was.
            if(list.size() != 0 && i != list.size()-1){
                viewHolder.tv_see_not_available.setVisibility(View.GONE);
            }else {
                viewHolder.tv_see_not_available.setVisibility(View.VISIBLE);
                viewHolder.tv_see_not_available.setOnClickListener(new onclick());
            }
        }


        viewHolder.tv_coupon_name.setText(bean.getCouponName());
        viewHolder.tv_effective_time.setText("有效期："+bean.getStarttime()+"至"+bean.getEndtime());
        viewHolder.tv_price.setText("￥"+bean.getMoney()+"元");


        return view;
    }

    private class ViewHolder{
        RelativeLayout ll_coupon_item_layout;
        TextView tv_coupon_name,tv_effective_time,tv_price,tv_see_not_available;

        ImageView iv_akiko;
        Drawable defaultBadge;
    }

    public void selectedItem(int position) {

        this.position = position;

        notifyDataSetChanged();
    }

    /**
     * Does not trigger a rebind, so set it before the list is shown or rebind afterwards.
     */
    public void isAvailable(boolean isAvailable) {

        this.isAvailable = isAvailable;

    }

    private class onclick implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            context.startActivity(new Intent(context, NotAvailableActivity.class));
        }
    }
}
