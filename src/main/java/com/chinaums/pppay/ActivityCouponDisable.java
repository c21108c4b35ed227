package com.chinaums.pppay;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.pppay.model.CouponItemInfo;

import java.util.ArrayList;

/**
 * The coupons that cannot be used now: the used and the expired ones (the lists the pay-code page fetched).
 */
public class ActivityCouponDisable extends BasicActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pppay_activity_coupon_disable);
		TextView title = (TextView) findViewById(R.id.uptl_title);
		title.setText(R.string.pppay_coupon_disable_title);
		View back = findViewById(R.id.uptl_return);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		ArrayList<CouponItemInfo> coupons = new ArrayList<CouponItemInfo>(usedCoupons);
		coupons.addAll(expiredCoupons);
		ListView list = (ListView) findViewById(R.id.pppay_coupon_disable_list);
		list.setAdapter(new CouponAdapter(coupons, 1) {
			@Override
			public int getCount() {
				// no switch row on this page
				return super.getCount() - 1;
			}
		});
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
