/*
 * Callback for the DeleteTrustDeviceAction request that IdentityVerifyActivity$3 sends. An errCode
 * of "0000" moves the flow on toward payment. Every other outcome (error callback, timeout or a
 * different errCode) first shows a toast. Then payType "2" or "5" opens SelectBankCardActivity,
 * and any other payType shows the same delete prompt again. That prompt's first handler is
 * IdentityVerifyActivity$3, so confirming retries this request with a fresh callback.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.DeleteTrustDeviceAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.CommonRequest;
import com.chinaums.pppay.util.DialogUtil;

final class IdentityVerifyActivity$17 extends NetCallback {
	final IdentityVerifyActivity activity;

	IdentityVerifyActivity$17(IdentityVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, String errorCode,
			String errorMessage, BaseResponse response) {
		DialogUtil.showToast(context, errorMessage);
		if ((BasicActivity.payType.equals("2"))
				|| (BasicActivity.payType.equals("5"))) {
			// openPage's diversion applies only to payType "1", so with "2"/"5" this starts
			// SelectBankCardActivity with pageFrom set to WelcomeActivity's simple name plus the
			// mobile and merchant extras, then finishes this screen.
			activity.openPage(SelectBankCardActivity.class,
					WelcomeActivity.class.getSimpleName(), "");
			return;
		}
		// Gravity.CENTER is the constant 17, the value confirmDeleteTrustDevice passes, so the
		// retry prompt is laid out like the first one.
		Common.showTwoButtonsDialog(
				activity,
				activity.getResources()
						.getString(R.string.ppplugin_device_delete_prompt),
				activity.getResources().getString(
						R.string.confirm),
				activity.getResources().getString(
						R.string.cancel),
				activity.getResources()
						.getColor(R.color.bg_red),
				activity.getResources().getColor(R.color.color_blue_light_3295E8),
				Gravity.CENTER, 30, false,
				new IdentityVerifyActivity$3(
						activity), new IdentityVerifyActivity$4(activity));
	}

	@Override
	public final void onSuccess(Context context,
			BaseResponse response) {
		// The cast relies on NetManager having been given DeleteTrustDeviceAction.Response.class,
		// as IdentityVerifyActivity$3 does.
		DeleteTrustDeviceAction.Response resp = (DeleteTrustDeviceAction.Response) response;
		// The isEmpty test keeps a missing errCode from reaching equals; such a reply takes the
		// failure branch below.
		if (!TextUtils.isEmpty(resp.errCode)
				&& resp.errCode
						.equals("0000")) {
			// `payType` `"1"` finishes this screen first. Mode 256 then only shows a success
			// toast; other modes fetch the pay code for `defaultPayInfo`.
			if (WelcomeActivity.payType
					.equals("1")) {
				activity.finish();
				if (activity.mode == 256) {
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_download_seed_success), Toast.LENGTH_LONG).show();
				} else {
					CommonRequest.fetchtPayCodeAndToken(
							activity,
							BasicActivity.defaultPayInfo,
							null);
				}
			} else {
				activity.openPage(SelectBankCardActivity.class,
						WelcomeActivity.class.getSimpleName(), "");
			}
		} else {
			DialogUtil.showToast(context,resp.errInfo);
			if ((BasicActivity.payType.equals("2"))
					|| (BasicActivity.payType.equals("5"))) {
				activity.openPage(SelectBankCardActivity.class,
						WelcomeActivity.class.getSimpleName(), "");
			} else {
				Common.showTwoButtonsDialog(
						activity,
						activity.getResources()
								.getString(R.string.ppplugin_device_delete_prompt),
						activity.getResources()
								.getString(R.string.confirm),
						activity.getResources()
								.getString(R.string.cancel),
						activity.getResources()
								.getColor(R.color.bg_red),
						activity.getResources().getColor(R.color.color_blue_light_3295E8),
						Gravity.CENTER, 30, false,
						new IdentityVerifyActivity$3(
								activity),
						new IdentityVerifyActivity$4(
								activity));
			}
		}
	}

	@Override
	public void onTimeout(Context context) {
		// A timeout gets the same handling as an error, with the connect_timeout text as the
		// toast.
		DialogUtil.showToast(context, context.getResources().getString(R.string.connect_timeout));
		if ((BasicActivity.payType.equals("2"))
				|| (BasicActivity.payType.equals("5"))) {
			activity.openPage(SelectBankCardActivity.class,
					WelcomeActivity.class.getSimpleName(), "");
		} else {
			Common.showTwoButtonsDialog(
					activity,
					activity.getResources().getString(R.string.ppplugin_device_delete_prompt),
					activity.getResources().getString(R.string.confirm),
					activity.getResources().getString(R.string.cancel),
					activity.getResources().getColor(R.color.bg_red),
					activity.getResources().getColor(R.color.color_blue_light_3295E8),
					Gravity.CENTER, 30, false,
					new IdentityVerifyActivity$3(activity),
					new IdentityVerifyActivity$4(activity));
		}
	}
}
