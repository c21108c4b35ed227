/*
 * Collects the extra card details the binding flow asks for and passes them on to the SMS-code
 * page. onCreate shows one field for each "key_*" extra that is "1" and hides the others. onClick
 * checks only the shown fields, then either goes on at once or, when the PIN is asked, first
 * fetches a random key and encrypts the PIN under it. goOn copies all incoming extras and adds the
 * typed values.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;
import com.chinaums.securitykeypad.SKEditText;
import com.chinaums.securitykeypad.SecurityKeypad;

/**
 * The card details the bank asks for when a card is bound (the "key_*" extras of AddCardActivity, "1" =
 * asked): the card's phone, CVN2, expiry (MMYY), id number and the card PIN. The PIN is typed on the security
 * keypad and sent encrypted under a random key. The details and all the extras go on to VerifySmsCodeActivity.
 */
public class InputCardInfoActivity extends BasicActivity implements View.OnClickListener {
	/**
	 * goOn reads all four text fields whether shown or hidden, so each extra is sent even for a
	 * detail the bank did not ask for.
	 */
	private EditText phoneEdit;
	private EditText cvn2Edit;
	private EditText expireEdit;
	private EditText certNoEdit;
	private SKEditText pinEdit;
	/**
	 * Created only when the PIN is asked; onClick reaches it only after the same check, so it is
	 * never read while null.
	 */
	private SecurityKeypad securityKeypad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pppay_activity_input_card_info);
		TextView title = (TextView) findViewById(R.id.uptl_title);
		title.setText(R.string.ppplugin_input_cardinfo_title);
		View back = findViewById(R.id.uptl_return);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		findViewById(R.id.pppay_ici_next).setOnClickListener(this);

		TextView card = (TextView) findViewById(R.id.pppay_ici_card);
		// A missing extra reads as "", so the label still builds without a bank name or card
		// number.
		card.setText(extra("bankName") + " " + getResources().getString(R.string.ppplugin_cardtail_prompt)
				+ Common.getCardTail4Nums(extra("cardNum")));
		TextView hint = (TextView) findViewById(R.id.pppay_ici_hint);
		hint.setText(extra("addCardHint"));

		phoneEdit = (EditText) findViewById(R.id.pppay_ici_phone);
		cvn2Edit = (EditText) findViewById(R.id.pppay_ici_cvn2);
		expireEdit = (EditText) findViewById(R.id.pppay_ici_expire);
		certNoEdit = (EditText) findViewById(R.id.pppay_ici_certno);
		pinEdit = (SKEditText) findViewById(R.id.pppay_ici_pin);
		show(phoneEdit, "key_cardPhone");
		show(cvn2Edit, "key_cvn2");
		show(expireEdit, "key_cardExpire");
		show(certNoEdit, "key_certNo");
		show(pinEdit, "key_bankCardPin");
		if (asked("key_bankCardPin")) {
			securityKeypad = new SecurityKeypad();
			securityKeypad.addEditText(pinEdit);
		}
	}

	private String extra(String key) {
		String value = getIntent().getStringExtra(key);
		return value == null ? "" : value;
	}

	/**
	 * Only the exact string "1" counts; any other value, or a missing extra, leaves the field
	 * hidden and unchecked.
	 */
	private boolean asked(String key) {
		return "1".equals(extra(key));
	}

	private void show(View view, String key) {
		view.setVisibility(asked(key) ? View.VISIBLE : View.GONE);
	}

	private static String text(EditText edit) {
		return edit.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.pppay_ici_next) {
			finish();
			return;
		}
		// Checks stop at the first failure: the phone format comes first with its own message,
		// then the length rules, which share one message.
		if (asked("key_cardPhone") && !Common.isPhoneNum(text(phoneEdit))) {
			DialogUtil.showToast(this, R.string.ppplugin_cardphonenum_error_prompt);
			return;
		}
		// Fixed lengths are CVN2 3, expiry 4 and PIN 6; e.g. "1225" passes as expiry and "12/25"
		// (5) fails. The ID number only needs to be non-empty, and the PIN length is taken
		// untrimmed from the keypad field.
		if ((asked("key_cvn2") && text(cvn2Edit).length() != 3)
				|| (asked("key_cardExpire") && text(expireEdit).length() != 4)
				|| (asked("key_certNo") && TextUtils.isEmpty(text(certNoEdit)))
				|| (asked("key_bankCardPin") && pinEdit.getText().length() != 6)) {
			DialogUtil.showToast(this, R.string.pppay_card_info_incomplete);
			return;
		}
		// With no PIN there is nothing to encrypt, so the page goes on directly without a cipher.
		if (!asked("key_bankCardPin")) {
			goOn(null, null);
			return;
		}
		GetRandomKeyAction.Request request = new GetRandomKeyAction.Request();
		request.msgType = "71000085";
		request.keyboardVer = securityKeypad.getVersion();
		// The next page is started only from onSuccess, once the random key has arrived.
		NetManager.sendWithDialog(this, request, NetManager.TIMEOUT.SLOW, GetRandomKeyAction.Response.class,
				new NetCallback() {
					@Override
					public void onSuccess(Context context, BaseResponse response) {
						GetRandomKeyAction.Response key = (GetRandomKeyAction.Response) response;
						goOn(pinEdit.getEncryptPassword(key.keyData, key.keyId), key.keyId);
					}
				});
	}

	private void goOn(String pinCipher, String keyId) {
		Intent intent = new Intent(this, VerifySmsCodeActivity.class);
		// All incoming extras, including the key_* flags, bank name and card number, are copied
		// before the new keys are added.
		intent.putExtras(getIntent());
		intent.putExtra("cardPhoneNum", text(phoneEdit));
		intent.putExtra("creditCardCvn2", text(cvn2Edit));
		intent.putExtra("cardExpire", text(expireEdit));
		intent.putExtra("certNo", text(certNoEdit));
		// The PIN extras are added only when a cipher exists, so they are absent rather than null
		// when no PIN was asked.
		if (pinCipher != null) {
			intent.putExtra("debitCardPassword", pinCipher);
			intent.putExtra("keyId", keyId);
		}
		startActivity(intent);
	}
}
