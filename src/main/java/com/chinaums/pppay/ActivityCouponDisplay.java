/*
 * Shows the user's coupons in one of two list views and returns the choice to the caller with
 * result code 3. The activity reads and writes state it does not declare: the coupon lists,
 * couponAdapter, selectedPosition and selectionChanged. An item click either returns a coupon or,
 * on the adapter's last row, switches lists. The handler swaps which ListView is visible and
 * rebuilds couponAdapter, so onItemClick reads the adapter of the list currently shown.
 */
package com.chinaums.pppay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.pppay.model.CouponItemInfo;
import com.chinaums.pppay.util.DialogUtil;

import java.util.ArrayList;

public class ActivityCouponDisplay extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView backButton;
    // 显示选择不使用优惠券
    private RelativeLayout unselectCouponContainer;

    private ListView couponEnableList;
    private ListView couponExpiredList;

    private ImageView unselectCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_display);

        TextView header = (TextView) findViewById(R.id.uptl_title);
        header.getPaint().setFakeBoldText(true);
        header.setTextSize(16);
        header.setText(getResources().getString(R.string.title_coupon));

        backButton = (ImageView) findViewById(R.id.uptl_return);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        unselectCheckBox = (ImageView) findViewById(R.id.unselect_coupon_container_check_box);
        // When a coupon is already selected (selectedPosition is not -1), the "no coupon" row
        // starts with the not-selected icon.
        if (selectedPosition != -1) {
            unselectCheckBox.setImageResource(R.drawable.icon_not_select_coupon);
        }
        couponEnableList = (ListView) findViewById(R.id.list_coupon_enable);
        couponExpiredList = (ListView) findViewById(R.id.list_coupon_expired);
        unselectCouponContainer = (RelativeLayout) findViewById(R.id.unselect_coupon_container);
        unselectCouponContainer.setOnClickListener(this);
        // The screen starts in mode 0 with only the usable coupons. Both lists share the same item
        // click listener.
        couponAdapter = new CouponAdapter(enableCoupons, 0);
        couponEnableList.setAdapter(couponAdapter);
        couponEnableList.setOnItemClickListener(this);
        couponExpiredList.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == unselectCouponContainer) {
            // Choosing "no coupon" returns result code 3 with an intent that carries no coupon
            // extras. selectionChanged is set only if a coupon was selected before.
            Intent i = new Intent();
            setResult(3, i);
            if (selectedPosition != -1) {
                selectedPosition = -1;
                selectionChanged = true;
            }
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter count are ignored.
        if (position >= couponAdapter.getCount()) {
            return;
        }
        unselectCheckBox.setImageResource(R.drawable.icon_not_select_coupon);
        // The final row is a switch row, not a coupon. With 3 usable coupons plus that row the
        // count is 4, so position 3 switches lists and positions 0 to 2 pick coupons.
        if (position == couponAdapter.getCount() - 1) { // 最后一项：可用列表时跳转到不可用优惠券列表，否则切回可用列表
            if (couponAdapter.mode == 0) {
                Intent intent = new Intent(this, ActivityCouponDisable.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
            } else {
                handler.sendEmptyMessage(1);
            }
        } else {
            // selectedPosition is updated before the coupon is checked. A coupon missing its
            // number or value therefore still becomes the marked selection while the toast shows
            // and the screen stays open.
            if (selectedPosition != position) {
                selectedPosition = position;
                couponAdapter.notifyDataSetChanged();
                selectionChanged = true;
            }
            CouponItemInfo coupon = couponAdapter.getCouponItem(position);
            if (Boolean.valueOf(TextUtils.isEmpty(coupon.couponNo) || TextUtils.isEmpty(coupon.couponValue))) {
                DialogUtil.showToast(this, "优惠券信息缺失！");
            } else {
                // Returns the coupon's value, number and subtitle under result code 3 and closes
                // the screen.
                Intent i = new Intent();
                i.putExtra("couponValue", coupon.couponValue);
                i.putExtra("couponNo", coupon.couponNo);
                i.putExtra("couponSubtitle", coupon.subtitle);
                setResult(3, i);
                finish();
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 shows the all-coupons view in a mode 1 adapter, with expired coupons
                // first and usable ones after them. For example, 2 expired and 3 usable coupons
                // give 5 rows, with the usable ones at positions 2 to 4.
                case 0: // 显示全部优惠券
                    couponEnableList.setVisibility(View.GONE);
                    couponExpiredList.setVisibility(View.VISIBLE);
                    ArrayList<CouponItemInfo> coupons = new ArrayList<CouponItemInfo>(expiredCoupons);
                    coupons.addAll(enableCoupons);
                    couponAdapter = new CouponAdapter(coupons, 1);
                    couponExpiredList.setAdapter(couponAdapter);

                    break;
                // Message 1 restores the usable-only view with a fresh mode 0 adapter, which
                // onItemClick then consults.
                case 1: // 显示可用优惠券
                    couponExpiredList.setVisibility(View.GONE);
                    couponEnableList.setVisibility(View.VISIBLE);
                    couponAdapter = new CouponAdapter(enableCoupons, 0);
                    couponEnableList.setAdapter(couponAdapter);
                    break;
                default:
                    break;
            }
        }
    };
}
