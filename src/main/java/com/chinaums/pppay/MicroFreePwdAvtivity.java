/*
 * Shows the password-free amount and starts the change flow. Each resume first shows the value
 * already held in passwordLessAmt, then asks the server for the current amount, saves it with
 * CardInfoStore and shows it again. A change picks an amount through a result and hands it to the
 * pay-password page without waiting for that page. The next resume then reloads the amount.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.GetUserFreePasswordThreshold;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.storage.CardInfoStore;
import com.chinaums.pppay.util.Common;

/**
 * The password-free ("micro-free") amount setting: shows the amount now set; changing it picks a new amount
 * (ActivitySelectMicroFreeAmount) and confirms it with the pay password (ActivityInputPayPassword, which sends
 * SetUserFreePasswordThreshold).
 */
public class MicroFreePwdAvtivity extends BasicActivity implements View.OnClickListener {
	/**
	 * Lets onActivityResult tell the amount picker's result apart.
	 */
	private static final int REQUEST_SELECT_AMOUNT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pppay_activity_micro_free_pwd);
		TextView title = (TextView) findViewById(R.id.uptl_title);
		title.setText(R.string.pppay_micro_free_title);
		View back = findViewById(R.id.uptl_return);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		findViewById(R.id.pppay_micro_free_change).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The value already held is shown before the request runs, so the field is filled while
		// the reply is pending.
		showAmount();
		// the amount set on the server (it changes after the pay password page confirmed a new one)
		GetUserFreePasswordThreshold.Request request = new GetUserFreePasswordThreshold.Request();
		request.msgType = "71000645";
		request.userCode = UserBasicInfo.USRSYSID;
		NetManager.send(this, request, NetManager.TIMEOUT.SLOW, GetUserFreePasswordThreshold.Response.class, false,
				new NetCallback() {
					@Override
					public void onSuccess(Context context, BaseResponse response) {
						// The reply replaces the held value and is saved, so the showAmount below
						// and later readers see the same amount.
						passwordLessAmt = ((GetUserFreePasswordThreshold.Response) response).amountWithoutPIN;
						CardInfoStore.savePasswordLessAmt(context, passwordLessAmt);
						showAmount();
					}
				});
	}

	/**
	 * A null or empty amount shows "0.00" after the currency sign; any other amount is formatted
	 * by Common.moneyTran with argument 1.
	 */
	private void showAmount() {
		TextView amount = (TextView) findViewById(R.id.pppay_micro_free_amount);
		amount.setText(getResources().getString(R.string.ppplugin_flag_rmb)
				+ (Common.isNullOrEmpty(passwordLessAmt) ? "0.00" : Common.moneyTran(passwordLessAmt, 1)));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pppay_micro_free_change) {
			startActivityForResult(new Intent(this, ActivitySelectMicroFreeAmount.class), REQUEST_SELECT_AMOUNT);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries data continues; cancelling the picker starts nothing and
		// leaves the amount as it was.
		if (requestCode == REQUEST_SELECT_AMOUNT && resultCode == RESULT_OK && data != null) {
			Intent intent = new Intent(this, ActivityInputPayPassword.class);
			// pageFrom names this page for the password page, and the chosen amount is passed on
			// unchanged under the same key.
			intent.putExtra("pageFrom", MicroFreePwdAvtivity.class.getSimpleName());
			intent.putExtra("userFreePwdValue", data.getStringExtra("userFreePwdValue"));
			startActivity(intent);
		}
	}
}
