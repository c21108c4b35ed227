/*
 * Shows whose account is to be verified and opens the card-binding page in its real-name mode.
 */
package com.chinaums.pppay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.util.Common;

/**
 * Real-name verification of the account: the user's name and id are confirmed by binding a bank card in his
 * name (the card flow's real-name variant, AddCardActivity "registerOrRealName").
 */
public class RealNameRechargeActivity extends BasicActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pppay_activity_real_name);
		TextView title = (TextView) findViewById(R.id.uptl_title);
		title.setText(R.string.pppay_real_name_title);
		View back = findViewById(R.id.uptl_return);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		TextView name = (TextView) findViewById(R.id.pppay_real_name_user);
		// With a real name, its first character is replaced by "*"; e.g. a three-character name
		// keeps its last two. With no real name, the mobile number is shown as
		// Common.changePhoneNumber returns it.
		name.setText(Common.isNullOrEmpty(UserBasicInfo.REALNAME) ? Common.changePhoneNumber(UserBasicInfo.MOBILE)
				: "*" + UserBasicInfo.REALNAME.substring(1));
		findViewById(R.id.pppay_real_name_bind).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both the bind button and the back view finish this page. The bind button first starts
		// AddCardActivity, so going back from there skips this page.
		if (v.getId() == R.id.pppay_real_name_bind) {
			Intent intent = new Intent(this, AddCardActivity.class);
			intent.putExtra("pageFrom", "registerOrRealName");
			intent.putExtra("mobile", UserBasicInfo.MOBILE);
			startActivity(intent);
		}
		finish();
	}
}
