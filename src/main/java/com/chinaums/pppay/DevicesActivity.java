/*
 * Shows this phone's device info and, after a two-button confirm dialog, sends a request to delete
 * the trusted device for this phone's device id. A tap on any view other than the delete button
 * closes the page. The request goes through NetManager.sendWithDialog with the SLOW timeout.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.DeleteTrustDeviceAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;
import com.chinaums.pppay.util.HandleDialogData;

/**
 * The trusted device: shows this phone's device id and can remove the account's trusted device
 * (DeleteTrustDeviceAction, bizCode "2"), after which the next login asks for the identity check again.
 */
public class DevicesActivity extends BasicActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pppay_activity_devices);
		TextView title = (TextView) findViewById(R.id.uptl_title);
		title.setText(R.string.pppay_devices_title);
		View back = findViewById(R.id.uptl_return);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		TextView device = (TextView) findViewById(R.id.pppay_device_id);
		device.setText(Common.getDeviceInfo(this));
		findViewById(R.id.pppay_device_delete).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.pppay_device_delete) {
			finish();
			return;
		}
		Common.showTwoButtonsDialog(this, getResources().getString(R.string.ppplugin_device_delete_prompt),
				getResources().getString(R.string.cancel), getResources().getString(R.string.confirm),
				Gravity.CENTER, 30, false, null, new HandleDialogData() {
					@Override
					public void handle() {
						// Runs only from the dialog's confirm handler; the click itself sends
						// nothing.
						deleteTrustDevice();
					}
				});
	}

	private void deleteTrustDevice() {
		DeleteTrustDeviceAction.Request request = new DeleteTrustDeviceAction.Request();
		// msgType and bizCode are fixed values sent with every delete request from this page.
		request.msgType = "79901191";
		request.bizCode = "2";
		// getDeviceId supplies the id that is sent, while the page displays getDeviceInfo.
		request.deviceId = Common.getDeviceId(getApplicationContext());
		NetManager.sendWithDialog(this, request, NetManager.TIMEOUT.SLOW, DeleteTrustDeviceAction.Response.class,
				new NetCallback() {
					@Override
					public void onSuccess(Context context, BaseResponse response) {
						DialogUtil.showToast(context, R.string.pppay_device_deleted);
						finish();
					}
				});
	}
}
