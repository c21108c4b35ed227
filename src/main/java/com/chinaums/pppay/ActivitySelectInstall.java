/*
 * Lets the user pick an installment plan for the current order and then opens the quick-pay dialog
 * with it. onCreate builds the screen and sends a GetInstallInfoAction request; its callback fills
 * the shared installments list that InstallListAdapter reads, or closes the screen on failure.
 * Tapping a row stores selectedIndex, redraws the list and shows the total fee for that plan.
 * Confirm requires a selection and forwards the order fields kept in WelcomeActivity, the
 * interest-free amount and the chosen InstalmentInfo to DialogQuickPayActivity.
 */
package com.chinaums.pppay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.model.InstalmentInfo;
import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.net.action.GetInstallInfoAction;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.pppay.quickpay.ScanCodePayActivity;
import com.chinaums.pppay.util.Common;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen for choosing an installment plan before paying.
 */
public class ActivitySelectInstall extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Taken from the launching intent, or from ScanCodePayActivity when that extra is null or
	 * empty.
	 */
	private String merchantId;

	private TextView orderAmountView;

	private TextView brokerageView;

	/**
	 * Shows the selected plan's realInstalmentFee; hidden until a plan with a nonzero total fee is
	 * chosen.
	 */
	private TextView installmentFeeView;
	/**用户选中的分期类型，默认为-1*/
	int selectedIndex = -1;
	/**分期期数信息类*/
	List<InstalmentInfo> installments = new ArrayList<InstalmentInfo>();
	/**分期界面列表控件*/
	ListView installList;
	/**分期界面列表适配器*/
	InstallListAdapter installAdapter;
	/**手续费不为零时显示的分割线*/
	View redLine;
	/**无利息部分金额*/
	String interestFreeAmt = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_select_install);
		

		merchantId = getIntent().getStringExtra("merchantId");

		// 初始化头部的内容
		View headerView = findViewById(R.id.layout_pay_header);
		TextView nameView = (TextView) headerView
				.findViewById(R.id.tv_user_name);
		TextView mobileView = (TextView) headerView
				.findViewById(R.id.tv_user_tel);
		String name = UserBasicInfo.REALNAME;
		String mobile = UserBasicInfo.MOBILE;
		if (!Common.isNullOrEmpty(name)) {
			// Drops the first character and puts an asterisk in its place.
			name = name.substring(1, name.length());
			name = "*" + name;
			nameView.setText(name);
		}

		if (!Common.isNullOrEmpty(mobile)) {
			mobile = Common.changePhoneNumber(mobile);
			mobileView.setText(mobile);
		}

		findViewById(R.id.uptl_return).setOnClickListener(this);
		findViewById(R.id.uptl_text_btn).setOnClickListener(this);

		orderAmountView = (TextView) findViewById(R.id.tv_order_amount_value);
		brokerageView = (TextView) findViewById(R.id.tv_order_brokerage_value);
		installmentFeeView = (TextView) findViewById(R.id.tv_order_installment_fee_value);
		// INVISIBLE keeps the view's space in the layout while nothing is selected.
		installmentFeeView.setVisibility(View.INVISIBLE);
		orderAmountView.setText(
				"￥" + Common.moneyTran(WelcomeActivity.amount, 1));
		findViewById(R.id.bt_confirm).setOnClickListener(this);

		// The adapter holds this same list object, so the callback below must change its contents
		// rather than assign a new list.
		installAdapter = new InstallListAdapter(installments);
		installList = (ListView) findViewById(R.id.lv);
		installList.setAdapter(installAdapter);
		installList.setOnItemClickListener(this);

		redLine = findViewById(R.id.red_line);
		redLine.setVisibility(View.GONE);
		
		GetInstallInfoAction.Request request = new GetInstallInfoAction.Request();
		request.msgType = "71000650";
		// Falls back to the merchant id held by ScanCodePayActivity when the intent carries none.
		if(Common.isNullOrEmpty(merchantId)){
			merchantId = ScanCodePayActivity.merchantId;
		}
		request.billsMID = merchantId;
		// The transaction time is the current device time in yyyyMMddHHmmss form.
		request.tranTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(
				System.currentTimeMillis()));
		request.tranCode = "2009";
		request.platCode = "1001";
		request.deviceNo = request.getDeviceId(this.getApplicationContext());
				
		request.deviceType = "1";
		request.deviceSys = "1";
		request.clientIp = Common.getIp(this);
		request.customerId = UserBasicInfo.USRSYSID;
		request.tranAmt = WelcomeActivity.amount;
		request.merNo = merchantId;
		NetManager.send(this, request, NetManager.TIMEOUT.SLOW,
				GetInstallInfoAction.Response.class, true,
				new NetManager.CallBack<GetInstallInfoAction.Response>() {
					@Override
					public void callback(GetInstallInfoAction.Response data) {
						// A null or error response shows a toast and closes the screen, so the
						// list is never shown half-filled.
						if (data == null || data.isError) {
							Toast.makeText(getApplicationContext(), "查询分期信息失败",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							// Clearing and then adding into the shared list keeps the adapter's
							// reference valid before the redraw.
							installments.clear();
							installments.addAll(data.installments);
							interestFreeAmt = data.interestFreeAmt;
							installAdapter.notifyDataSetChanged();
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.uptl_text_btn) {
			// When the real-name check passes, this opens payment settings directly; otherwise a
			// dialog is shown whose first listener opens the real-name flow and whose second only
			// dismisses it.
			if (Common.checkVARealNameAuth()) {
				startActivity(new Intent(this, PaySettingActivity.class));
				return;
			}

			Common.showTwoButtonsDialog(
					ActivitySelectInstall.this,
					getResources().getString(R.string.ppplugin_real_name_prompt),
					getResources().getString(R.string.ppplugin_no_prompt),
					getResources().getString(R.string.ppplugin_yes_prompt),
					17,
					30,
					false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							startActivity(new Intent(ActivitySelectInstall.this,
									RealNameRechargeActivity.class));
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		} else if (id == R.id.uptl_return) {
			finish();
		} else if (id == R.id.bt_confirm) {
			// selectedIndex stays -1 until a row is tapped, so confirming without a choice only
			// shows a toast.
			if(selectedIndex < 0){
				Toast.makeText(getApplicationContext(), "请选择相应的条目", Toast.LENGTH_SHORT).show();
			}else{
			InstalmentInfo select = installments.get(selectedIndex);

			Intent intent = new Intent(getApplicationContext(),
					DialogQuickPayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("amount", WelcomeActivity.amount);
			bundle.putString("merchantId", WelcomeActivity.merchantId);
			bundle.putString("merOrderId", WelcomeActivity.merOrderId);
			bundle.putString("merchantUserId", WelcomeActivity.merchantUserId);
			bundle.putString("notifyUrl", WelcomeActivity.notifyUrl);
			bundle.putString("sign",WelcomeActivity.sign);
			bundle.putString("interestFreeAmt",interestFreeAmt);
			intent.putExtra("extra_args", bundle);
			intent.putExtra("selectInstallMentInfo", select);
			// CLEAR_TOP closes any activities above an existing DialogQuickPayActivity in the task
			// so the dialog comes to the front, and this screen then finishes itself.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			}
		}
	}

	final class InstallListAdapter extends BaseAdapter {

		final class InstallViewHolder {
			public TextView periodText;
			public TextView	feeText;
			public ImageView selectIcon;
		}

		private List<InstalmentInfo> items;

		public InstallListAdapter(List<InstalmentInfo> items) {
			this.items = items;
		}
		
		private InstalmentInfo getInstalment(int location) {
			return items.get(location);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int location) {
			return getInstalment(location);
		}

		@Override
		public long getItemId(int location) {
			return location;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InstallViewHolder viewHolder = null;
			View itemView = convertView;

			if (convertView == null) {
				viewHolder = new InstallViewHolder();
				itemView = View.inflate(ActivitySelectInstall.this,R.layout.layout_item_install_list, null);
				viewHolder.periodText = (TextView)itemView.findViewById(R.id.tv_install_period);
				viewHolder.feeText = (TextView)itemView.findViewById(R.id.tv_install_fee);
				viewHolder.selectIcon = (ImageView)itemView.findViewById(R.id.cb_install_select);
				itemView.setTag(viewHolder);
			} else {
				viewHolder = (InstallViewHolder)itemView.getTag();
			}

			final InstalmentInfo info = getInstalment(position);
			//期数不大于1表示无分期
			if(Integer.valueOf(info.installPeriod) <= 1){
				viewHolder.periodText.setText(R.string.no_period);
				viewHolder.feeText.setVisibility(View.GONE);
			} else {
				viewHolder.periodText.setText(
						info.installPeriod + "期×￥" + 
								(Common.moneyTran(info.instalmentAmt,1)));
				viewHolder.feeText.setText("手续费￥"+Common.moneyTran(info.instalmentFee,1)+"/期");
				viewHolder.feeText.setVisibility(View.VISIBLE);
			}
			// Only the row matching selectedIndex shows the check icon; recycled views are reset
			// to hidden.
			if(position == selectedIndex){
				viewHolder.selectIcon.setVisibility(View.VISIBLE);
			}else{
				viewHolder.selectIcon.setVisibility(View.GONE);
			}
			return itemView;
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stores the selection before the redraw so getView moves the check icon to this row.
		selectedIndex = position;
		installAdapter.notifyDataSetChanged();
		InstalmentInfo info = installments.get(selectedIndex);
		//转换成金额格式
		DecimalFormat decimalFormat=new DecimalFormat("0.00");
		// The total fee is the period count times the per-period fee: 12 periods at a fee of 5.5
		// gives 66.0, formatted as 66.00.
		float brokerage = Integer.parseInt(info.installPeriod)*Float.parseFloat(info.instalmentFee);
		String formatBrokerage = decimalFormat.format(brokerage);
		brokerageView.setText("￥" + Common.moneyTran(formatBrokerage, 1));
		// A zero total fee hides the red line and the installment-fee value; any other value shows
		// both.
		if(brokerage == 0.0f){
			redLine.setVisibility(View.GONE);
			installmentFeeView.setVisibility(View.INVISIBLE);
		}else{
			redLine.setVisibility(View.VISIBLE);
			installmentFeeView.setVisibility(View.VISIBLE);
		}
		// The text is set even when the view is hidden, so it is already correct if a later
		// selection shows it.
		installmentFeeView.setText("￥" +  Common.moneyTran(info.realInstalmentFee,1));
	}
}
