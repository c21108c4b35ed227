/*
 * Feeds coupon rows to a ListView: one row per coupon plus a trailing switch row, so the count is
 * the list size plus one. getView fills either the switch row or a coupon row (value, title,
 * validity dates, check box) into a recycled or newly inflated view. The checked row comes from
 * the static BasicActivity.selectedPosition, so it follows the selection shared with the pay-code
 * page.
 */
package com.chinaums.pppay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chinaums.pppay.model.CouponItemInfo;
import com.chinaums.pppay.util.Common;

import java.util.ArrayList;

/**
 * The coupon list of the coupon page. Mode 0 lists the usable coupons, mode 1 all of them; the last row
 * switches between the two (mode 0: "unusable coupons", mode 1: "back to usable ones"). The row at
 * BasicActivity.selectedPosition is checked.
 */
public class CouponAdapter extends BaseAdapter {
    public final int mode;
    private final ArrayList<CouponItemInfo> coupons;

    public CouponAdapter(ArrayList<CouponItemInfo> coupons, int mode) {
        // A null list becomes an empty one, which leaves only the switch row. A given list is kept
        // by reference, so later changes to it show after notifyDataSetChanged.
        this.coupons = coupons == null ? new ArrayList<CouponItemInfo>() : coupons;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return coupons.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The switch row has no coupon behind it, so its item is null.
        return position < coupons.size() ? coupons.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public CouponItemInfo getCouponItem(int position) {
        // Unlike getItem, this throws IndexOutOfBoundsException at the switch row's position.
        return coupons.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView != null ? convertView
                : View.inflate(parent.getContext(), R.layout.layout_item_coupon_list, null);
        TextView value = (TextView) item.findViewById(R.id.tv_coupon_value);
        TextView title = (TextView) item.findViewById(R.id.tv_coupon_title);
        TextView duration = (TextView) item.findViewById(R.id.tv_coupon_duration);
        CheckBox check = (CheckBox) item.findViewById(R.id.cb_choiced);
        // convertView may be a recycled coupon row, so both branches set every field, including
        // the check box's visibility.
        if (position == coupons.size()) {
            value.setText("");
            title.setText(mode == 0 ? R.string.pppay_coupon_show_unusable : R.string.pppay_coupon_show_usable);
            duration.setText("");
            check.setVisibility(View.GONE);
            return item;
        }
        CouponItemInfo coupon = coupons.get(position);
        value.setText(coupon.couponValue);
        title.setText(Common.isNullOrEmpty(coupon.subtitle) ? coupon.eventName : coupon.subtitle);
        // datePart turns a time starting "12345678" into "1234.56.78". Text shorter than 8
        // characters is shown as is, and null is shown as empty.
        duration.setText(datePart(coupon.beginTime) + "-" + datePart(coupon.endTime));
        check.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        // Only mode 0 can show a tick. In mode 1 the box is also unchecked, so a recycled view
        // keeps no stale tick.
        check.setChecked(mode == 0 && position == BasicActivity.selectedPosition);
        return item;
    }

    private static String datePart(String time) {
        if (time == null || time.length() < 8) {
            return time == null ? "" : time;
        }
        return time.substring(0, 4) + "." + time.substring(4, 6) + "." + time.substring(6, 8);
    }
}
