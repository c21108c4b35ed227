package com.chinaums.pppay;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keypad channel: a tap on the password field gives it the focus, which makes it the keypad's current field.
 * Returning false keeps the field's own touch handling.
 */
final class IdentityVerifyActivity$14 implements View.OnTouchListener {
	final IdentityVerifyActivity activity;

	IdentityVerifyActivity$14(IdentityVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (MotionEvent.ACTION_UP == event.getAction()) {
			activity.passwordInput.requestFocus();
		}
		return false;
	}
}
