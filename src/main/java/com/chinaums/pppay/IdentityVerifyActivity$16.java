package com.chinaums.pppay;

import com.chinaums.securitykeypad.KeypadListner;

/**
 * Keypad channel: the field shows the typed count itself; when the password is complete the focus moves on
 * to the SMS code field.
 */
final class IdentityVerifyActivity$16 implements KeypadListner {
	final IdentityVerifyActivity activity;

	IdentityVerifyActivity$16(IdentityVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(int count) {
	}

	@Override
	public final void onDelete(int count) {
	}

	@Override
	public final void onFinish() {
		activity.smsCodeInput.requestFocus();
	}

	@Override
	public final void onCancle() {
	}
}
