package com.chinaums.pppay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Wallet channel: a change of the password mask re-checks Next with the same rule as the keypad channel
 * (`passwordWatcher`).
 */
final class IdentityVerifyActivity$12 implements TextWatcher {
	final IdentityVerifyActivity activity;

	IdentityVerifyActivity$12(IdentityVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.passwordWatcher.afterTextChanged(s);
	}
}
