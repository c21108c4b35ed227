/*
 * Home screen with three tappable rows, and the activity is the click listener for all of them.
 * The bind-card row opens AddCardActivity only when a network is connected; otherwise it shows a
 * toast. The devices row opens DevicesActivity. The detail row does nothing.
 */
package com.chinaums.pppay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;

public class HomeActivity extends BasicActivity implements View.OnClickListener{

	private TextView homeTitle;
	private LinearLayout bindCardLayout;
	private LinearLayout detailLayout;
	private LinearLayout devicesLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_home);

		homeTitle = (TextView)findViewById(R.id.uptl_title);
		// The title shows a drawable background instead of text.
		homeTitle.setBackgroundResource(R.drawable.zlogonew);

		bindCardLayout = (LinearLayout)findViewById(R.id.liner_bind_card);
		bindCardLayout.setOnClickListener(this);
		detailLayout = (LinearLayout)findViewById(R.id.liner_detail);
		detailLayout.setOnClickListener(this);
		devicesLayout = (LinearLayout)findViewById(R.id.liner_devices);
		devicesLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are matched by comparing the view with the fields set in onCreate.
		if(v == bindCardLayout){
			// Without a network, a toast warns that some features won't work, and no screen opens.
			if(!Common.isNetworkConnected(getApplicationContext(), false)){
				DialogUtil.showToast(getApplicationContext(), "本设备未连接任何网络，部分功能将不能使用！");
			}else{
				Intent addCardIntent = new Intent(HomeActivity.this, AddCardActivity.class);
				startActivity(addCardIntent);
			}
		}else if(v == detailLayout){
			
		}else if(v == devicesLayout){
			// Opening the devices screen needs no network check.
			Intent devicesIntent = new Intent(HomeActivity.this, DevicesActivity.class);
			startActivity(devicesIntent);
		}
	}
}
