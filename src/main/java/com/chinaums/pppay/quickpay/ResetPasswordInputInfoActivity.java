package com.chinaums.pppay.quickpay;

import android.content.Intent;
import android.os.Bundle;

import com.chinaums.pppay.AddCardActivity;
import com.chinaums.pppay.BasicActivity;
import com.chinaums.pppay.model.UserBasicInfo;

/**
 * Forgotten pay password in quick pay: the reset starts with the card details (AddCardActivity "forgetPwd",
 * then the card check, the SMS code and the new password).
 */
public class ResetPasswordInputInfoActivity extends BasicActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, AddCardActivity.class);
		intent.putExtra("pageFrom", "forgetPwd");
		intent.putExtra("mobile", UserBasicInfo.MOBILE);
		startActivity(intent);
		finish();
	}
}
