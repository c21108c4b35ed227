/*
 * Dialog handler that fills a DeleteTrustDeviceAction request with bizCode "2" and the ID from
 * Common.getDeviceId, then sends it through NetManager.sendWithDialog with the slow timeout.
 * IdentityVerifyActivity$17 handles the reply, and its failure paths can show a prompt holding
 * this handler again.
 */
package com.chinaums.pppay;

import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.net.action.DeleteTrustDeviceAction;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.HandleDialogData;

final class IdentityVerifyActivity$3 implements HandleDialogData {
	final IdentityVerifyActivity activity;

	IdentityVerifyActivity$3(IdentityVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handle() {
		DeleteTrustDeviceAction.Request request = new DeleteTrustDeviceAction.Request();
		request.msgType = "79901191";
		request.bizCode = "2";
		request.deviceId = Common
				.getDeviceId(activity.getApplicationContext());
		NetManager.sendWithDialog(activity, request,
				NetManager.TIMEOUT.SLOW, DeleteTrustDeviceAction.Response.class,
				new IdentityVerifyActivity$17(activity));
	}
}
