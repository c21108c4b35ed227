/*
 * Shows the user's coupons in one list and returns the chosen one to the caller as an activity
 * result. onCreate reads the caller name, loads stored POS data when the caller is
 * DialogPayActivity, fills the header and attaches CouponListAdapter to the list. The adapter maps
 * a single index space onto a no-coupon row, the available coupons, a divider, then the expired
 * and used coupons. onItemClick accepts only rows up to the last available coupon and hands the
 * index to finishWithSelection, which checks the coupon, sets the result and closes the screen.
 */
package com.chinaums.pppay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.pppay.storage.CardInfoStore;
import com.chinaums.pppay.model.CouponItemInfo;
import com.chinaums.pppay.model.PosInfo;
import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**优惠券选择界面*/
public class ActivitySelectCoupon extends BasicActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView couponList;
	private CouponListAdapter couponAdapter;

	private String userSysId = "";
	// 调用界面类名称
	private String pageFrom = "";
	/**
	 * Filled only when the caller is DialogPayActivity and stored POS data parses; otherwise its
	 * fields keep their defaults.
	 */
	private PosInfo posInfo = new PosInfo();

	private ArrayList<CouponItemInfo> usableCoupons = null;
	private ArrayList<CouponItemInfo> unusableCoupons = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_coupon_layout);

		// An absent extra becomes an empty string, so the later comparisons with
		// DialogPayActivity's simple name take the non-dialog branch.
		this.pageFrom = getIntent().hasExtra("pageFrom") ? getIntent()
				.getStringExtra("pageFrom") : "";

		this.userSysId = getIntent().hasExtra("usrsysid") ? getIntent()
				.getStringExtra("usrsysid") : "";
		if (pageFrom.equals(DialogPayActivity.class.getSimpleName())) {

			String posStr = CardInfoStore.getPosInfo(this
					.getApplicationContext());
			// Fields are assigned in order and any JSON error is swallowed, so a missing required
			// key leaves the fields before it set and the rest at their defaults; only
			// salesDiscountInfo is optional.
			if (posStr != null && !posStr.equals("")) {
				try {
					JSONObject posObj = new JSONObject(posStr);
					posInfo.payAmount = posObj.getString("payAmount");
					posInfo.posCurrentTime = posObj.getString("posCurrentTime");
					posInfo.securityModuleNum = posObj
							.getString("securityModuleNum");
					posInfo.posVersionNum = posObj.getString("posVersionNum");
					posInfo.salesDiscountInfo = posObj
							.has("salesDiscountInfo") ? posObj
							.getString("salesDiscountInfo") : "";
				} catch (Exception ex) {
				}
			}
		}
		// 初始化头部的内容
		View headerView = findViewById(R.id.layout_pay_header);
		TextView nameView = (TextView) headerView
				.findViewById(R.id.tv_user_name);
		TextView mobileView = (TextView) headerView
				.findViewById(R.id.tv_user_tel);
		String name = UserBasicInfo.REALNAME;
		String mobile = UserBasicInfo.MOBILE;
		// Replaces the first character of the real name with an asterisk, so a three-character
		// name shows as an asterisk plus its last two characters.
		if (!Common.isNullOrEmpty(name)) {
			name = "*" + name.substring(1, name.length());
			nameView.setText(name);
		}

		if (!Common.isNullOrEmpty(mobile)) {
			mobile = Common.changePhoneNumber(mobile);
			mobileView.setText(mobile);
		}

		findViewById(R.id.iv_back).setOnClickListener(this);

		couponList = (ListView) findViewById(R.id.lv);
		couponAdapter = new CouponListAdapter();
		couponList.setAdapter(couponAdapter);
		couponList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		// Leaving by the back button still reports the current selection, so index 0 cancels and
		// an available coupon is returned.
		if (resId == R.id.iv_back) {// 返回
			finishWithSelection(selectedIndex);
		}
	}

	/**
	 * Index 0 is the no-coupon row and yields RESULT_CANCELED; any other index must be an
	 * available coupon whose fields pass the check below, or a toast is shown and the screen stays
	 * open.
	 */
	private void finishWithSelection(int index) {
		if (index == 0) {
			setResult(RESULT_CANCELED, null);
		} else {
			CouponItemInfo item = couponAdapter.getCouponItem(index);

			// For DialogPayActivity the coupon needs couponNo, couponHexNo and couponValue plus at
			// least one of discountAmt or payAmt; for any other caller only couponNo and
			// couponValue are required.
			if (!(pageFrom
					.equals(DialogPayActivity.class.getSimpleName()) ? !(TextUtils
							.isEmpty(item.couponNo)
							|| TextUtils.isEmpty(item.couponHexNo)
							|| TextUtils.isEmpty(item.couponValue)
							|| (TextUtils.isEmpty(item.discountAmt) && TextUtils
									.isEmpty(item.payAmt)))
					: !(TextUtils.isEmpty(item.couponNo) || TextUtils
							.isEmpty(item.couponValue)))) {
				DialogUtil.showToast(this, "优惠券信息缺失！");
				return;
			}

			Intent returnIntent = new Intent();
			returnIntent.putExtra("couponValue", item.couponValue);
			returnIntent.putExtra("couponNo", item.couponNo);
			returnIntent.putExtra("couponSubtitle", item.subtitle);
			// Only the payment dialog caller receives the hex number and the amount fields.
			if (pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
				returnIntent.putExtra("couponHexNo", item.couponHexNo);
				returnIntent.putExtra("origAmt", item.origAmt);
				returnIntent.putExtra("discountAmt", item.discountAmt);
				returnIntent.putExtra("payAmt", item.payAmt);
			}
			setResult(RESULT_OK, returnIntent);
		}
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 不可用的优惠券或分割线不允许选中
		if (position <= availableCoupons.size()) {
			if (selectedIndex != position) {
				selectedIndex = position;
				couponAdapter.notifyDataSetChanged();
			}

			// A valid tap closes the screen at once, so the redraw above only matters if
			// validation fails and the screen stays open.
			finishWithSelection(position);
		}
	}

	@Override
	protected final void refreshList() {
		couponAdapter.notifyDataSetChanged();
	}

	/**
	 * Rows are laid out as index 0 no coupon, 1 to A available, A+1 divider, then expired, then
	 * used. For example with A=2, E=1, U=1 there are 6 rows: 3 is the divider, 4 is expired item 0
	 * and 5 is used item 0.
	 */
	final class CouponListAdapter extends BaseAdapter {

		/**
		 * View types returned by getItemViewType; each must stay below getViewTypeCount.
		 */
		public final int TYPE_NO_COUPON = 0;
		public final int TYPE_AVAILABLE = 1;
		public final int TYPE_DIVIDER = 2;
		public final int TYPE_EXPIRED = 3;
		public final int TYPE_USED = 4;

		public final class CouponViewHolder {
			// 面值
			public TextView valueText;
			// 标题
			public TextView titleText;
			// 有效期
			public TextView durationText;
			// 是否选中
			public CheckBox checkBox;
			// 选择背景
			public View selectedLayout;
		}

		/**
		 * Returns a placeholder item for the no-coupon and divider rows, an element of one of the
		 * three lists for the others, and null past the end.
		 */
		public CouponItemInfo getCouponItem(int location) {
			if (location == 0) {
				// 默认为不使用优惠券
				CouponItemInfo coupon = new CouponItemInfo();
				coupon.subtitle = "有钱就是任性，\n不使用优惠券！";
				return coupon;
			} else if (location > 0 && location <= availableCoupons.size()) {
				return availableCoupons.get(location - 1);
			} else if (location == availableCoupons.size() + 1) {
				// 已失效的优惠券
				CouponItemInfo coupon = new CouponItemInfo();
				coupon.subtitle = "已失效的优惠券";
				return coupon;
			} else if (location > availableCoupons.size()
					&& location <= availableCoupons.size()
							+ expiredCoupons.size() + 1) {
				// The two subtractions of one skip the no-coupon row and the divider: with A=2,
				// row 4 gives expired index 0.
				return expiredCoupons.get(location - availableCoupons.size()
						- 1 - 1);
			} else if (location > (availableCoupons.size()
					+ expiredCoupons.size() + 1)
					&& location <= (availableCoupons.size()
							+ expiredCoupons.size() + usedCoupons.size() + 2)) {
				// With A=2 and E=1, row 5 gives used index 0.
				return usedCoupons.get(location - availableCoupons.size()
						- expiredCoupons.size() - 2);
			}

			return null;
		}

		@Override
		public int getCount() {
			// Adds two for the no-coupon row and the divider, which are present even when all
			// three lists are empty.
			if (availableCoupons == null && expiredCoupons == null
					&& usedCoupons == null) {
				return 0;
			}

			return availableCoupons.size() + expiredCoupons.size()
					+ usedCoupons.size() + 2;
		}

		@Override
		public Object getItem(int location) {
			return getCouponItem(location);
		}

		@Override
		public long getItemId(int location) {
			return location;
		}

		@Override
		public int getViewTypeCount() {
			// Five distinct types let the ListView pass back only a recycled view of the same
			// type, so each case below can cast the tag to its own holder.
			return 5;
		}

		@Override
		public int getItemViewType(int location) {
			if (location == 0) {
				return TYPE_NO_COUPON;
			} else if (location > 0 && location <= availableCoupons.size()) {
				return TYPE_AVAILABLE;
			} else if (location == availableCoupons.size() + 1) {
				return TYPE_DIVIDER;
			} else if (location > availableCoupons.size()
					&& location <= availableCoupons.size()
							+ expiredCoupons.size() + 1) {
				return TYPE_EXPIRED;
			} else if (location > availableCoupons.size()
					+ expiredCoupons.size() + 1
					&& location <= availableCoupons.size()
							+ expiredCoupons.size() + usedCoupons.size() + 2) {
				return TYPE_USED;
			}

			return -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CouponItemInfo item = getCouponItem(position);
			final int viewType = getItemViewType(position);
			View itemView = convertView;
			CouponViewHolder viewHolder = null;
			// 只有“不使用优惠券”和可用优惠券的条目同步选中状态
			CheckBox checkBox = null;

			switch (viewType) {
			// There is only one such row, so a recycled view keeps the text set when it was first
			// inflated and is not rebound.
			case TYPE_NO_COUPON:
				if (convertView == null) {
					itemView = View
							.inflate(getApplicationContext(),
									R.layout.layout_item_coupon_list, null);
					viewHolder = new CouponViewHolder();
					viewHolder.valueText = (TextView) itemView
							.findViewById(R.id.tv_coupon_value);
					viewHolder.titleText = (TextView) itemView
							.findViewById(R.id.tv_coupon_title);
					viewHolder.durationText = (TextView) itemView
							.findViewById(R.id.tv_coupon_duration);
					viewHolder.checkBox = (CheckBox) itemView
							.findViewById(R.id.cb_choiced);
					itemView.setTag(viewHolder);

					viewHolder.valueText
							.setBackgroundResource(R.drawable.coupon_disuse);
					viewHolder.valueText.setText("");
					viewHolder.titleText.setText(item.subtitle);
					viewHolder.durationText.setText("");
				}
				// Only this row and the available rows get a checkbox that follows the selection.
				checkBox = (CheckBox) itemView.findViewById(R.id.cb_choiced);
				break;
			case TYPE_AVAILABLE:
				if (convertView == null) {
					itemView = View
							.inflate(getApplicationContext(),
									R.layout.layout_item_coupon_list, null);
					viewHolder = new CouponViewHolder();
					viewHolder.valueText = (TextView) itemView
							.findViewById(R.id.tv_coupon_value);
					viewHolder.titleText = (TextView) itemView
							.findViewById(R.id.tv_coupon_title);
					viewHolder.durationText = (TextView) itemView
							.findViewById(R.id.tv_coupon_duration);
					itemView.setTag(viewHolder);
				} else {
					viewHolder = (CouponViewHolder) itemView.getTag();
				}
				viewHolder.valueText.setText(item.couponValue);
				viewHolder.titleText.setText(item.subtitle);
				viewHolder.durationText.setText(formatValidPeriod(
						item.beginTime, item.endTime));
				checkBox = (CheckBox) itemView.findViewById(R.id.cb_choiced);
				break;
			case TYPE_DIVIDER:
				// The divider has its own layout and no holder.
				if (convertView == null) {
					itemView = View
							.inflate(getApplicationContext(),
									R.layout.layout_item_coupon_list_disable_diver,
									null);
				}
				break;
			case TYPE_EXPIRED:
				if (convertView == null) {
					itemView = View
							.inflate(getApplicationContext(),
									R.layout.layout_item_coupon_list, null);
					viewHolder = new CouponViewHolder();
					viewHolder.valueText = (TextView) itemView
							.findViewById(R.id.tv_coupon_value);
					viewHolder.titleText = (TextView) itemView
							.findViewById(R.id.tv_coupon_title);
					viewHolder.durationText = (TextView) itemView
							.findViewById(R.id.tv_coupon_duration);
					viewHolder.checkBox = (CheckBox) itemView
							.findViewById(R.id.cb_choiced);

					viewHolder.selectedLayout = itemView
							.findViewById(R.id.layout_choiced);
					// Expired and used rows gray the value and replace the checkbox tick with a
					// status image; they set no checkbox variable, so the selection sync below
					// skips them.
					viewHolder.valueText
							.setBackgroundResource(R.drawable.item_coupon_gray);
					viewHolder.checkBox.setButtonDrawable(null);
					viewHolder.checkBox
							.setBackgroundResource(R.drawable.coupon_expired);
					itemView.setTag(viewHolder);
				} else {
					viewHolder = (CouponViewHolder) itemView.getTag();
				}
				viewHolder.valueText.setText(item.couponValue);
				viewHolder.titleText.setText(item.subtitle);
				viewHolder.durationText.setText(formatValidPeriod(
						item.beginTime, item.endTime));
				break;
			case TYPE_USED:
				if (convertView == null) {
					itemView = View
							.inflate(getApplicationContext(),
									R.layout.layout_item_coupon_list, null);
					viewHolder = new CouponViewHolder();
					viewHolder.valueText = (TextView) itemView
							.findViewById(R.id.tv_coupon_value);
					viewHolder.titleText = (TextView) itemView
							.findViewById(R.id.tv_coupon_title);
					viewHolder.durationText = (TextView) itemView
							.findViewById(R.id.tv_coupon_duration);
					viewHolder.checkBox = (CheckBox) itemView
							.findViewById(R.id.cb_choiced);

					viewHolder.selectedLayout = itemView
							.findViewById(R.id.layout_choiced);
					viewHolder.valueText
							.setBackgroundResource(R.drawable.item_coupon_gray);
					viewHolder.checkBox.setButtonDrawable(null);
					viewHolder.checkBox
							.setBackgroundResource(R.drawable.coupon_used);
					itemView.setTag(viewHolder);
				} else {
					viewHolder = (CouponViewHolder) itemView.getTag();
				}
				viewHolder.valueText.setText(item.couponValue);
				viewHolder.titleText.setText(item.subtitle);
				viewHolder.durationText.setText(formatValidPeriod(
						item.beginTime, item.endTime));
				break;
			default:
				break;
			}

			// Checks exactly the row whose position equals the selected index.
			if (checkBox != null && checkBox.isEnabled()) {
				final boolean isSelect = selectedIndex == position;

				checkBox.setChecked(isSelect);
			}

			return itemView;
		}
	}

	@Override
	protected final String formatValidPeriod(String beginTime, String endTime) {
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
		Date dateBegin;
		String dateString = "";
		Date dateEnd;
		try {
			dateBegin = sdf1.parse(beginTime);
			dateEnd = sdf1.parse(endTime);
			dateString = "有效期：" + sdf2.format(dateBegin) + "至"
					+ sdf2.format(dateEnd);
		} catch (ParseException e) {
		}
		return dateString;
	}
}
