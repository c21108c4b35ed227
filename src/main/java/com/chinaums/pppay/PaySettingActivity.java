/*
 * Settings hub: one entry opens the password-free amount page, the other opens the bound-card
 * list, and the back view closes the page.
 */
package com.chinaums.pppay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chinaums.pppay.model.UserBasicInfo;

/**
 * The plug-in's pay settings: the password-free amount and the bound cards.
 */
public class PaySettingActivity extends BasicActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pppay_activity_pay_setting);
		TextView title = (TextView) findViewById(R.id.uptl_title);
		title.setText(R.string.pppay_pay_setting_title);
		View back = findViewById(R.id.uptl_return);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		findViewById(R.id.pppay_setting_micro_free).setOnClickListener(this);
		findViewById(R.id.pppay_setting_cards).setOnClickListener(this);
	}

	/**
	 * Only three views get this listener, so the else branch is reached by the back view alone.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.pppay_setting_micro_free) {
			startActivity(new Intent(this, MicroFreePwdAvtivity.class));
		} else if (id == R.id.pppay_setting_cards) {
			Intent intent = new Intent(this, SelectBankCardActivity.class);
			// The card list receives this page's simple class name as pageFrom, along with the
			// mobile from UserBasicInfo.
			intent.putExtra("pageFrom", PaySettingActivity.class.getSimpleName());
			intent.putExtra("mobile", UserBasicInfo.MOBILE);
			startActivity(intent);
		} else {
			finish();
		}
	}
}
