package com.chinaums.pppay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Wallet channel: the wallet app reports how many password digits were typed (extra "passwordLength"); the
 * field shows that many mask characters.
 */
final class IdentityVerifyActivity$9 extends BroadcastReceiver {
	final IdentityVerifyActivity activity;

	IdentityVerifyActivity$9(IdentityVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.setPasswordMask(intent.getIntExtra("passwordLength", -1));
	}
}
