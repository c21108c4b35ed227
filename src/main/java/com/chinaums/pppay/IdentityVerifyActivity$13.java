/*
 * Watches the SMS code field outside the wallet channel. Each change re-decides the next button
 * from both the code and the password being non-blank. It then reformats the text with
 * StringUtil.separateString(str, 3, 3, ' ') and places the cursor using the start, count and prior
 * selection saved by the two earlier callbacks.
 */
package com.chinaums.pppay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.chinaums.pppay.util.StringUtil;

/**
 * 短信验证码输入监听：按3位分隔显示，并控制下一步按钮状态
 */
final class IdentityVerifyActivity$13 implements TextWatcher {
	String text;
	int index;
	int changeCount;
	int curPos;
	final IdentityVerifyActivity activity;

	IdentityVerifyActivity$13(IdentityVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(activity.smsCodeInput.getText().toString().trim())
				|| TextUtils.isEmpty(activity.passwordInput.getText().toString().trim())) {
			activity.nextButton.setClickable(false);
			activity.nextButton.setBackgroundResource(R.drawable.button_initail);
		} else {
			activity.nextButton.setClickable(true);
			activity.nextButton
					.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
		}

		String str = s.toString();
		// setText below triggers this watcher again; comparing against the last formatted text
		// makes that nested pass return before it formats a second time.
		if (this.text != null && this.text.equals(str)) {
			return;
		}
		this.text = StringUtil.separateString(str, 3, 3, ' ');
		if (!this.text.equals(str)) {
			activity.smsCodeInput.setText(this.text);
			// Cursor placement runs only for edits that started at offset 0; other edits keep
			// whatever position setText leaves.
			if (this.index == 0) {
				if (s.length() == this.changeCount - 1) {
					activity.smsCodeInput.setSelection(this.text.length());
				} else if (s.length() == this.changeCount) {
					activity.smsCodeInput.setSelection(this.curPos);
				}
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
		this.curPos = activity.smsCodeInput.getSelectionStart();
	}

	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
		this.index = start;
		this.changeCount = count;
	}
}
