package com.chinaums.pppay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chinaums.pppay.model.DefaultPayInfo;
import com.chinaums.pppay.service.CardService;
import com.chinaums.pppay.util.Common;

/**
 * The NFC pay page: it asks to hold the phone to the pos and shows the card that pays. When the card service
 * has exchanged the pay request with the pos (ACTION_PAY_COMPLETE) the confirm dialog opens.
 */
public class ActivityNFCPay extends BasicActivity implements View.OnClickListener {
	public static final String ACTION_PAY_COMPLETE = "qmfHceCardServicePayComplete";

	private final BroadcastReceiver payCompleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent dialog = new Intent(ActivityNFCPay.this, DialogPayActivity.class);
			dialog.setAction(DialogPayActivity.ACTION_SHOW_DIALOG);
			startActivity(dialog);
		}
	};

	/** ends a started NFC payment: the card service goes back to its first state */
	public static void reset() {
		CardService.setSeedPending(false);
		CardService.resetState();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pppay_activity_nfc_pay);
		TextView title = (TextView) findViewById(R.id.uptl_title);
		title.setText(R.string.pppay_nfc_pay_title);
		View back = findViewById(R.id.uptl_return);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		TextView cardText = (TextView) findViewById(R.id.pppay_nfc_card);
		DefaultPayInfo payInfo = Common.getDefaultPayInfo(getApplicationContext());
		if (payInfo != null) {
			cardText.setText(Common.getPreBankName(payInfo.bankName, 4) + "("
					+ Common.getCardTail4Nums(payInfo.cardNum) + ")");
		}
		registerReceiver(payCompleteReceiver, new IntentFilter(ACTION_PAY_COMPLETE));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.uptl_return) {
			reset();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(payCompleteReceiver);
		super.onDestroy();
	}
}
