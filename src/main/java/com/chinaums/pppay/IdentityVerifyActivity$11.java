/*
 * Touch listener for the password field in the wallet channel. On ACTION_UP it calls
 * openPursePasswordInput, and returning false leaves the touch to the view's own handling.
 */
package com.chinaums.pppay;

import android.view.MotionEvent;
import android.view.View;

final class IdentityVerifyActivity$11 implements View.OnTouchListener {
	final IdentityVerifyActivity activity;

	IdentityVerifyActivity$11(IdentityVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// 手指抬起时调起一钱包密码输入
		if (MotionEvent.ACTION_UP == event.getAction()) {
			IdentityVerifyActivity.openPursePasswordInput(activity);
		}
		return false;
	}
}
