package com.chinaums.pppay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chinaums.pppay.model.UserBasicInfo;

/**
 * Shown when the offline (NFC) pay seed has expired: the user confirms his identity again (identity check in
 * seed mode 256), which downloads a new seed.
 */
public class SeedDueIdentifyActivity extends BasicActivity implements View.OnClickListener {
	/** IdentityVerifyActivity's mode that downloads the seed */
	static final int MODE_DOWNLOAD_SEED = 256;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pppay_activity_seed_due);
		TextView title = (TextView) findViewById(R.id.uptl_title);
		title.setText(R.string.pppay_seed_due_title);
		View back = findViewById(R.id.uptl_return);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		findViewById(R.id.pppay_seed_due_verify).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pppay_seed_due_verify) {
			Intent intent = new Intent(this, IdentityVerifyActivity.class);
			intent.putExtra("MODE", MODE_DOWNLOAD_SEED);
			intent.putExtra("mobile", UserBasicInfo.MOBILE);
			intent.putExtra("pageFrom", SeedDueIdentifyActivity.class.getSimpleName());
			startActivity(intent);
		}
		finish();
	}
}
