package com.chinaums.pppay;

import com.chinaums.pppay.util.CommonRequest;
import com.chinaums.pppay.util.HandleDialogData;

/**
 * Cancel handler of the trusted-device delete prompt: the old trusted device stays, and the flow goes on as
 * after a delete (`$17`): pay type "1" to the pay code, other types to card selection.
 */
final class IdentityVerifyActivity$4 implements HandleDialogData {
	final IdentityVerifyActivity activity;

	IdentityVerifyActivity$4(IdentityVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handle() {
		if (BasicActivity.payType.equals("1")) {
			activity.finish();
			CommonRequest.fetchtPayCodeAndToken(activity, BasicActivity.defaultPayInfo, null);
		} else {
			activity.openPage(SelectBankCardActivity.class, WelcomeActivity.class.getSimpleName(), "");
		}
	}
}
