/*
 * Collects the payment password and, outside the wallet channel, an SMS code, then verifies
 * identity in steps. onCreate wires the views and requests the code, and the next button asks for
 * a random key. IdentityVerifyActivity$5 hands that key to requestIdentityVerify, and
 * IdentityVerifyActivity$6 routes on the reply. payChannel "1" switches to an external wallet app:
 * the SMS layout is hidden, no security keypad is made, and the password arrives in
 * onActivityResult. Package-private fields such as smsCodeInput, pursePassword, fullCardNo and
 * payOnlineTokenInfo are shared with the numbered listener classes, and openPage holds the shared
 * page-change logic.
 */
package com.chinaums.pppay;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.pppay.app.AppManager;
import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.data.UserSession;
import com.chinaums.pppay.model.DefaultPayInfo;
import com.chinaums.pppay.model.PayOnlineTokenInfo;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.DeleteTempTrustDeviceAction;
import com.chinaums.pppay.net.action.GetIdVerifySmsCodeAction;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.action.IdentityVerifyAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.CommonRequest;
import com.chinaums.pppay.util.DialogUtil;
import com.chinaums.pppay.util.HandleDialogData;
import com.chinaums.pppay.util.TimerButton;
import com.chinaums.securitykeypad.SKEditText;
import com.chinaums.securitykeypad.SecurityKeypad;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 身份验证：校验支付密码与短信验证码
 */
public class IdentityVerifyActivity extends BasicActivity implements
		View.OnClickListener {
	private ImageView backButton;
	private Button registerButton;
	private TextView titleView;
	/**
	 * Outside the wallet channel this field is tied to the security keypad and supplies the
	 * cipher. In the wallet channel it shows only the star mask from setPasswordMask, while the
	 * real value sits in pursePassword.
	 */
	SKEditText passwordInput;
	private TextView forgetPwdPrompt;
	private RelativeLayout smsVerifyLayout;
	EditText smsCodeInput;
	/**
	 * resetTime is called with 60 after a code is sent, and with -1 after some failed verification
	 * replies and every verification timeout.
	 */
	TimerButton getSmsCodeButton;
	Button nextButton;
	private TextView smsPhonePrompt;
	private String mobile;
	String merchantId;
	String merchantUserId;
	/**
	 * Empty when the extra is absent. "0003" changes the forgot-password text and hides register,
	 * and IdentityVerifyActivity$6 tests "0001" and "0003" to choose between the delete prompt and
	 * deleteTempDeviceOrFetchCode.
	 */
	String statusCode;
	/**
	 * -1 when the MODE extra is absent. 256 makes back call onBackPressed instead of the give-up
	 * dialog, and in IdentityVerifyActivity$17 it replaces the pay-code fetch with a toast.
	 */
	int mode;
	/**
	 * Set by IdentityVerifyActivity$6; openPage sends it as cardNum when hasCardList is false.
	 */
	String fullCardNo;
	/**
	 * Registered only in the wallet channel.
	 */
	private BroadcastReceiver passwordLengthReceiver = null;
	/**
	 * Stays null in the wallet channel, which is why onClick checks it before reading the keypad
	 * version.
	 */
	private SecurityKeypad securityKeypad = null;
	/**
	 * The SMS field text with spaces removed, sent as authCode. Only the non-wallet branch of
	 * onClick assigns it.
	 */
	String smsCode;
	/**
	 * Password taken from the result intent in onActivityResult. requestIdentityVerify sends it as
	 * acctCipher in the wallet channel, and clearPassword empties it.
	 */
	String pursePassword;
	private TimerTask countdownTask;
	private Timer countdownTimer;
	String pageFrom;
	private Dialog progressDialog;
	/**
	 * Static flag that onResume checks and clears before restoring the get-code button's label and
	 * color and re-enabling it.
	 */
	public static boolean resendPending;
	/**
	 * Filled by IdentityVerifyActivity$6 in the wallet channel; openPage sends its fields to
	 * DisplayViewPayActivity when verifyPayOnlineTokenInfo accepts them.
	 */
	PayOnlineTokenInfo payOnlineTokenInfo = new PayOnlineTokenInfo();
	/**
	 * Message what 0 must carry an IdentityVerifyAction.Response in obj. It stops the timers,
	 * dismisses a showing progress dialog and continues with deleteTempDeviceAndProceed; other
	 * what values are ignored.
	 */
	Handler resultHandler = new Handler() {
		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
			case 0: {
				IdentityVerifyAction.Response resp = ((IdentityVerifyAction.Response) message.obj);
				ArrayList<SeedItemInfo> cardList = resp.paymentMediaDetail;
				String defaultPayCard = resp.defaultPayCard;
				cancelTimers();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				deleteTempDeviceAndProceed(resp, cardList, defaultPayCard);
				return;
			}
			default: {
				return;
			}
			}
		}

	};
	/**
	 * The next button depends on both fields, so each field needs a watcher. This one covers the
	 * password, while IdentityVerifyActivity$13 applies the same rule to the SMS field. Without
	 * it, typing the password last would leave the button disabled.
	 */
	TextWatcher passwordWatcher = new TextWatcher() {

		@Override
		public final void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(smsCodeInput.getText().toString().trim())
					|| TextUtils.isEmpty(passwordInput.getText().toString()
							.trim())) {
				nextButton.setClickable(false);
				nextButton.setBackgroundResource(R.drawable.button_initail);
			} else {
				nextButton.setClickable(true);
				nextButton
						.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
			}
		}

		@Override
		public final void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		@Override
		public final void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	final void clearPassword() {
		passwordInput.setText("");
		pursePassword = "";
	}

	/**
	 * Length 0 clears the field and pursePassword. Lengths 1 to 6 write that many stars and put
	 * the cursor at the end, so 4 gives "****" with the cursor at 4. Any other value leaves the
	 * field unchanged.
	 */
	final void setPasswordMask(int length) {
		if (length == 0) {
			clearPassword();
		} else if (length > 0 && length < 7) {
			StringBuffer maskBuffer = new StringBuffer("");
			for (int i = 0; i < length; i++) {
				maskBuffer = maskBuffer.append("*");
			}
			passwordInput.setText(new String(maskBuffer));
			passwordInput.setSelection(maskBuffer.length());
		}
	}

	/**
	 * Builds the identity check from the session, device data, the SMS code and the password
	 * cipher, then sends it with IdentityVerifyActivity$6 as the callback. payType goes out as
	 * mode. For "2" or "5" the amount is added, plus agentMID when WelcomeActivity.agentMid is
	 * set.
	 */
	static void requestIdentityVerify(IdentityVerifyActivity activity,
			String keyId, String keyData) {
		IdentityVerifyAction.Request request = new IdentityVerifyAction.Request();
		request.msgType = "71000685";
		request.keyId = keyId;
		UserSession.getInstance();
		request.mobileNo = UserSession.getMobile();
		request.deviceId = Common.getDeviceId(activity);
		UserSession.getInstance();
		request.merchantId = UserSession.getMerchantId();
		UserSession.getInstance();
		request.merchantUserId = UserSession.getMerchantUserId();
		request.deviceInfo = Common.getDeviceInfo(activity);
		// 一钱包渠道直接使用一钱包返回的密码，否则使用安全键盘加密后的密码
		request.acctCipher = !Common.isNullOrEmpty(payChannel)
				&& "1".equals(payChannel) ? activity.pursePassword
				: activity.passwordInput.getEncryptPassword(keyData, keyId);
		request.authCode = activity.smsCode;
		request.mode = payType;
		if (payType.equals("2") || payType.equals("5")) {
			request.amount = WelcomeActivity.amount;
			if (!Common.isNullOrEmpty(WelcomeActivity.agentMid)) {
				request.agentMID = WelcomeActivity.agentMid;
			}
		}
		// filter is sent only when WelcomeActivity.filter is non-empty, so an empty filter leaves
		// the request field unset.
		if (!Common.isNullOrEmpty(WelcomeActivity.filter)) {
			request.filter = WelcomeActivity.filter;
		}
		request.channelId = Common.pluginChannel;
		NetManager.sendWithDialog(activity, request, NetManager.TIMEOUT.SLOW,
				IdentityVerifyAction.Response.class,
				new IdentityVerifyActivity$6(activity));
	}

	/**
	 * When `settings.unSuportOffline` is `"1"` after trimming, this sends the temp-device
	 * delete. Otherwise it goes straight to fetching the pay code for `BasicActivity.defaultPayInfo`.
	 */
	static void deleteTempDeviceOrFetchCode(IdentityVerifyActivity activity,
			IdentityVerifyAction.Response verifyResponse,
			ArrayList<SeedItemInfo> cardList, String defaultPayCard) {
		// The trim lets a padded value count: " 1 " becomes "1" and takes the delete path, while
		// "0" or an empty value fetches the pay code directly.
		if (!TextUtils.isEmpty(settings.unSuportOffline)
				&& "1".equals(settings.unSuportOffline.trim())) {
			activity.deleteTempDeviceAndProceed(verifyResponse, cardList,
					defaultPayCard);
			return;
		}
		CommonRequest.fetchtPayCodeAndToken(activity, BasicActivity.defaultPayInfo, null);
	}

	/**
	 * Three outcomes are possible. A missing wallet package shows a toast, and a failed
	 * isPurseRight check shows another. Otherwise the CHECK_PAY_PASSWORD action starts with
	 * request code 101, which onActivityResult matches.
	 */
	static void openPursePasswordInput(IdentityVerifyActivity activity) {
		if (!Common.isAppInstalled(activity, "com.paic.zhifu.wallet.activity")) {
			DialogUtil.showToast(activity.getApplicationContext(), activity
					.getResources().getString(
							R.string.ppplugin_dialog_purse_app_not_installed_yiqianbao));
		} else if (Common.isPurseRight(activity)) {
			// Clearing first means a result without a password leaves pursePassword empty instead
			// of holding the previous value.
			activity.clearPassword();
			activity.startActivityForResult(new Intent(
					"com.paic.zhifu.wallet.action.CHECK_PAY_PASSWORD"), 101);
		} else {
			DialogUtil.showToast(activity.getApplicationContext(), activity
					.getResources().getString(
							R.string.ppplugin_dialog_purse_not_right_yiqianbao));
		}
	}

	static void confirmDeleteTrustDevice(IdentityVerifyActivity activity) {
		if (!payType.equals("2") && !payType.equals("5")) {
			// 17 is Gravity.CENTER, the constant IdentityVerifyActivity$17 passes by name for this
			// same prompt. The first handler, IdentityVerifyActivity$3, sends the delete request.
			Common.showTwoButtonsDialog(activity,
					activity.getResources().getString(R.string.ppplugin_device_delete_prompt),
					activity.getResources().getString(R.string.confirm),
					activity.getResources().getString(R.string.cancel),
					activity.getResources().getColor(R.color.bg_red),
					activity.getResources().getColor(R.color.color_blue_light_3295E8), 17, 30, false,
					new IdentityVerifyActivity$3(activity), new IdentityVerifyActivity$4(activity));
			return;
		}
		// payType "2"/"5" skip the prompt. openPage's payType "1" diversion does not apply to
		// them, so SelectBankCardActivity opens and this screen finishes.
		activity.openPage(SelectBankCardActivity.class,
				WelcomeActivity.class.getSimpleName(), "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (101 == requestCode) {
			// 一钱包密码校验返回后保存密码
			if (RESULT_OK == resultCode) {
				// An OK result with an empty payPassword shows a toast and keeps pursePassword
				// empty, as clearPassword left it.
				String Passwordtemp = data.getStringExtra("payPassword");
				if (Common.isNullOrEmpty(Passwordtemp)) {
					DialogUtil.showToast(getApplicationContext(), getResources()
							.getString(
									R.string.ppplugin_dialog_purse_not_get_pwdinfo_yiqianbao));
					return;
				} else {
					pursePassword = Passwordtemp;
				}
			} else {
				// Cancel or any other non-OK result clears the mask and pursePassword through
				// setPasswordMask(0).
				setPasswordMask(0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		if (id == R.id.uptl_return) {
			// Same choice as onKeyDown: mode 256 goes back directly, and other modes show the
			// give-up dialog.
			if (mode == 256) {
				onBackPressed();
			} else {
				showGiveUpDialog();
			}
		} else if (id == R.id.uptl_exit) {
			// AddCardActivity starts on top without finishing this screen, so back returns here.
			intent = new Intent(this, AddCardActivity.class);
			intent.putExtra("pageFrom", "registerOrRealName");
			intent.putExtra("mobile", mobile);
			intent.putExtra("merchantId", merchantId);
			intent.putExtra("merchantUserId", merchantUserId);
			startActivity(intent);
		} else if (id == R.id.posplugin_get_verifycode_btn) {
			if (Common.isNetworkConnected(this, true)) {
				requestSmsCode();
			}
		} else if (id == R.id.posplugin_id_verify_btn_next) {
			// Checks run in order: empty password, a length other than 6, then the SMS code
			// outside the wallet channel. The first failure shows a toast and nothing is sent, so
			// a five-character password shows the fail prompt. In the wallet channel the field
			// holds the star mask, so six stars pass the length test.
			boolean checkPwd = false;
			// 1. 校验密码格式
			if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
				DialogUtil.showToast(
						this,
						getResources().getString(
								R.string.ppplugin_password_empty_prompt));
			} else if (passwordInput.getText().toString().trim().length() != 6) {
				DialogUtil.showToast(
						this,
						getResources().getString(
								R.string.ppplugin_password_fail_prompt));
			} else if (Common.isNullOrEmpty(payChannel)
					|| !"1".equals(payChannel)) {
				// 2. 校验短信验证码
				smsCode = smsCodeInput.getText().toString().trim()
						.replace(" ", "");
				if (TextUtils.isEmpty(smsCode)) {
					DialogUtil.showToast(this,
							R.string.ppplugin_verifycode_empty_prompt);
				} else if (Common.checkSmsCodeLength(this, smsCode, 6)) {
					checkPwd = true;
					Common.hiddenInput(this);
				}
			} else {// 一钱包渠道不校验短信验证码
				checkPwd = true;
			}

			if (!checkPwd) {
				return;
			}

			// 从服务器获取密码加密key
			GetRandomKeyAction.Request request = new GetRandomKeyAction.Request();
			// The reply's keyId and keyData reach requestIdentityVerify through
			// IdentityVerifyActivity$5.
			request.msgType = "71000085";
			// 一钱包渠道未创建安全键盘
			if (securityKeypad != null) {
				request.keyboardVer = securityKeypad.getVersion();
			}
			NetManager.sendWithDialog(this, request,
					NetManager.TIMEOUT.SLOW, GetRandomKeyAction.Response.class,
					new IdentityVerifyActivity$5(this));
		} else if (id == R.id.posplugin_forget_pwd_prompt) {
			// Opens AddCardActivity with pageFrom "forgetPwd" and keeps this screen.
			intent = new Intent(this, AddCardActivity.class);
			intent.putExtra("pageFrom", "forgetPwd");
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identity_verify);
		titleView = (TextView) findViewById(R.id.uptl_title);
		backButton = (ImageView) findViewById(R.id.uptl_return);
		backButton.setVisibility(View.VISIBLE);
		registerButton = (Button) findViewById(R.id.uptl_exit);
		registerButton.setVisibility(View.VISIBLE);
		passwordInput = (SKEditText) findViewById(R.id.posplugin_password_input);
		forgetPwdPrompt = (TextView) findViewById(R.id.posplugin_forget_pwd_prompt);
		smsVerifyLayout = (RelativeLayout) findViewById(R.id.posplugin_smsverify_layout);
		smsCodeInput = (EditText) findViewById(R.id.posplugin_smsverify_input);
		getSmsCodeButton = (TimerButton) findViewById(R.id.posplugin_get_verifycode_btn);
		nextButton = (Button) findViewById(R.id.posplugin_id_verify_btn_next);
		smsPhonePrompt = (TextView) findViewById(R.id.posplugin_input_smsphone_prompt);

		backButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		getSmsCodeButton.setOnClickListener(this);
		forgetPwdPrompt.setOnClickListener(this);
		nextButton.setOnClickListener(this); // 绑定点击事件
		// 输入完成之前，将下一步按钮设置为不可用
		nextButton.setClickable(false);
		nextButton.setBackgroundResource(R.drawable.button_initail);

		if (!Common.isNullOrEmpty(payChannel) && "1".equals(payChannel)) {
			// 一钱包渠道：监听一钱包密码长度变化，点击密码框时调起一钱包密码输入
			passwordLengthReceiver = new IdentityVerifyActivity$9(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.paic.zhifu.wallet.broadcast.PASSWORD_LENGTH_CHANGE");
			registerReceiver(passwordLengthReceiver, filter);
			passwordInput.setOnTouchListener(new IdentityVerifyActivity$11(this));
			passwordInput.addTextChangedListener(new IdentityVerifyActivity$12(this));
		} else {
			smsCodeInput.addTextChangedListener(new IdentityVerifyActivity$13(this));
			passwordInput.addTextChangedListener(passwordWatcher);
			passwordInput.setOnTouchListener(new IdentityVerifyActivity$14(this));
			securityKeypad = new SecurityKeypad();
			securityKeypad.setKeypadListner(new IdentityVerifyActivity$16(this));
			securityKeypad.addEditText(passwordInput);
		}
		titleView.setText(getResources().getString(
				R.string.ppplugin_idverify_title));
		registerButton.setText(getResources().getString(
				R.string.ppplugin_idverify_new_register));

		// Falls back to UserBasicInfo.MOBILE when the extra is missing or empty. The result feeds
		// the SMS request and the masked phone prompt.
		mobile = getIntent().hasExtra("mobile") ? getIntent().getStringExtra(
				"mobile") : "";
		if (TextUtils.isEmpty(mobile)) {
			mobile = UserBasicInfo.MOBILE;
		}
		merchantId = getIntent().hasExtra("merchantId") ? getIntent()
				.getStringExtra("merchantId") : "";
		merchantUserId = getIntent().hasExtra("merchantUserId") ? getIntent()
				.getStringExtra("merchantUserId") : "";
		// Missing extras default to empty strings, so the equals calls on statusCode and
		// merchantId below do not meet null from an absent extra.
		statusCode = getIntent().hasExtra("statusCode") ? getIntent()
				.getStringExtra("statusCode") : "";
		mode = getIntent().hasExtra("MODE") ? getIntent().getIntExtra("MODE",
				-1) : -1;
		pageFrom = getIntent().hasExtra("pageFrom") ? getIntent()
				.getStringExtra("pageFrom") : "";

		if (!Common.isNullOrEmpty(payChannel)
				&& "1".equals(payChannel)) {
			smsVerifyLayout.setVisibility(View.GONE); // 若为一钱包渠道，隐藏短信验证码相关布局
			forgetPwdPrompt.setVisibility(View.GONE); // 若为一钱包渠道，隐藏忘记密码提示按钮
			registerButton.setVisibility(View.GONE); // 若为一钱包渠道，隐藏注册按钮
			passwordInput
					.setHint(getResources()
							.getString(
									R.string.ppplugin_password_input_hint_yiqianbao));
		} else {
			smsVerifyLayout.setVisibility(View.VISIBLE); // 显示短信验证码相关布局
			forgetPwdPrompt.setVisibility(View.VISIBLE); // 显示忘记密码提示按钮
			passwordInput.setHint(getResources().getString(
					R.string.ppplugin_password_input_hint));
			if (!TextUtils.isEmpty(mobile)) {
				smsPhonePrompt.setVisibility(View.VISIBLE);
				smsPhonePrompt.setText(getResources().getString(
						R.string.ppplugin_smsphone_prompt_left)
						+ Common.changePhoneNumber(mobile)
						+ getResources().getString(
								R.string.ppplugin_smsphone_prompt_right));
			}
			if (statusCode.equals("0003")) {
				forgetPwdPrompt
						.setText(R.string.ppplugin_forget_pos_password_prompt);
				registerButton.setVisibility(View.GONE);
			} else {
				forgetPwdPrompt
						.setText(R.string.ppplugin_forget_password_prompt);
			}
			if (merchantId.equals("000000000000000")) {
				registerButton.setVisibility(View.GONE);
			}
		}
		// Offline, setup stops before the automatic SMS request. The listeners are already
		// attached, so the get-code button can retry later.
		if (!Common.isNetworkConnected(IdentityVerifyActivity.this, true)) {
			return;
		}
		if (Common.isNullOrEmpty(payChannel)
				|| !"1".equals(payChannel)) {
			requestSmsCode();
		}
	}

	/**
	 * 请求短信验证码
	 */
	private void requestSmsCode() {
		final GetIdVerifySmsCodeAction.Request request = new GetIdVerifySmsCodeAction.Request();
		request.mobileNo = mobile;
		request.smsServiceId = GetIdVerifySmsCodeAction.Request.SMS_SERVICE_1;
		NetManager.sendWithDialog(this, request, NetManager.TIMEOUT.SLOW, GetIdVerifySmsCodeAction.Response.class, new NetCallback() {
			@Override
			public void onSuccess(Context context, BaseResponse response) {
				GetIdVerifySmsCodeAction.Response resp = (GetIdVerifySmsCodeAction.Response) response;
				// On errCode "0000" the button restarts with resetTime(…, 60, …) and a toast
				// confirms. Another code shows errInfo only when it is non-empty; otherwise
				// nothing appears.
				if (resp.errCode.equals("0000")) {
					IdentityVerifyActivity.this.getSmsCodeButton.resetTime(IdentityVerifyActivity.this, 60, IdentityVerifyActivity.this.smsCodeInput, null);
					DialogUtil.showToast(context, context.getResources().getString(R.string.ppplugin_getsmscode_ok_prompt));
					return;
				}
				if (!TextUtils.isEmpty(resp.errInfo)) {
					DialogUtil.showToast(context, resp.errInfo);
					return;
				}
			}

			@Override
			public void onError(Context context, String errorCode, String errorMessage, BaseResponse response) {
				DialogUtil.showToast(context, errorMessage);
			}

			@Override
			public void onTimeout(Context context) {
				DialogUtil.showToast(context, context.getResources().getString(R.string.connect_timeout));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelTimers();
		if (null != passwordInput) {
			passwordInput.clear();
		}

		// The null check matters because the receiver exists only in the wallet channel, and
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		if (null != passwordLengthReceiver) {
			unregisterReceiver(passwordLengthReceiver);
			passwordLengthReceiver = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event is always consumed, so back leaves the screen only through `onBackPressed`
		// in mode 256.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (mode == 256) {
				onBackPressed();
			} else {
				showGiveUpDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Button order here is cancel then confirm, the reverse of the device-delete prompt, and the
	 * first handler does nothing. On confirm, `payType` `"2"`/`"5"` report `"cancel"` through
	 * `QuickPayService` and finish every activity. Others broadcast errCode `"1000"` to
	 * `payResultAction` and notify `WelcomeActivity`.
	 */
	private void showGiveUpDialog() {
		Common.showTwoButtonsDialog(this, getResources().getString(R.string.ppplugin_if_giveup_pay), getResources().getString(R.string.cancel), getResources().getString(R.string.confirm), getResources().getColor(R.color.bg_red), getResources().getColor(R.color.color_blue_light_3295E8), 17, 60, false, new HandleDialogData() {
			@Override
			public void handle() {}
		}, new HandleDialogData() {
			@Override
			public void handle() {
				if ((WelcomeActivity.payType.equals("2")) || (WelcomeActivity.payType.equals("5"))) {
					Bundle bundle = new Bundle();
					bundle.putString("resultStatus", "cancel");
					bundle.putString("resultInfo", IdentityVerifyActivity.this.getResources().getString(R.string.param_cancel));
					Intent intent = new Intent(IdentityVerifyActivity.this.getApplicationContext(), QuickPayService.class);
					intent.putExtra("pay_result", bundle);
					IdentityVerifyActivity.this.startService(intent);
					// Finishing all activities through AppManager ends the flow right after the
					// cancel result is handed to QuickPayService.
					AppManager.getInstance().finishAll();
					return;
				}
				Intent intent = new Intent(WelcomeActivity.payResultAction);
				intent.putExtra("errCode", "1000");
				intent.putExtra("errInfo", IdentityVerifyActivity.this.getResources().getString(R.string.pos_pay_status_1000));
				IdentityVerifyActivity.this.sendBroadcast(intent);
				WelcomeActivity.broadcastResultAndExit("1000", IdentityVerifyActivity.this.getResources().getString(R.string.pos_pay_status_1000));
			}
		});
	}

	/**
	 * Each cancel is guarded because the timer fields may be null. resultHandler and onDestroy
	 * both call this, and a repeated cancel on Timer or TimerTask has no further effect.
	 */
	private void cancelTimers() {
		if (countdownTask != null)
			countdownTask.cancel();
		if (countdownTimer != null)
			countdownTimer.cancel();
	}

	/**
	 * With `payType` `"1"`, a move to `SelectBankCardActivity` is diverted. The wallet channel
	 * with a valid token goes to `DisplayViewPayActivity` and finishes. Otherwise
	 * `DialogInputPwdActivity` opens and this screen stays. Card data comes from
	 * `BasicActivity.defaultPayInfo` when `hasCardList` is set, else from the stored defaults plus
	 * `fullCardNo`.
	 */
	void openPage(Class<?> targetClass, String from, String statusCodeExtra) {
		Intent intent = new Intent(this, targetClass);
		// Only AddCardActivity and SelectBankCardActivity receive pageFrom; other targets go
		// straight to the shared extras below.
		if ((targetClass == AddCardActivity.class)
				|| (targetClass == SelectBankCardActivity.class)) {
			intent.putExtra("pageFrom", from);
			if (payType.equals("1")
					&& targetClass == SelectBankCardActivity.class) {
				if (!Common.isNullOrEmpty(payChannel)
						&& "1".equals(payChannel)
						&& payOnlineTokenInfo != null
						&& Common.verifyPayOnlineTokenInfo(payOnlineTokenInfo)) {
					Intent payIntent = new Intent(this, DisplayViewPayActivity.class);
					payIntent.putExtra("pageFrom",
							SetPasswordActivity.class.getSimpleName());
					payIntent.putExtra("isUseParamCode", true);
					payIntent.putExtra("paySn", payOnlineTokenInfo.paySn);
					payIntent.putExtra("payToken", payOnlineTokenInfo.payToken);
					payIntent.putExtra("payTokenEndDate",
							payOnlineTokenInfo.payTokenEndDate);
					payIntent.putExtra("payTokenInvalidTime",
							payOnlineTokenInfo.payTokenInvalidTime);
					payIntent.putExtra("cardNum",
							hasCardList ? BasicActivity.defaultPayInfo.cardNum : fullCardNo);
					startActivity(payIntent);
					finish();
					return;
				}
				Intent payIntent = new Intent(this, DialogInputPwdActivity.class);
				payIntent.putExtra("pageFrom",
						IdentityVerifyActivity.class.getSimpleName());
				payIntent.putExtra("accBalance", UserBasicInfo.ACCOUNTBALANCE);
				if (hasCardList) {
					payIntent.putExtra("paymentMedium",
							BasicActivity.defaultPayInfo.paymentMedium);
					payIntent.putExtra("cardNum", BasicActivity.defaultPayInfo.cardNum);
					payIntent.putExtra("mobile", BasicActivity.defaultPayInfo.mobile);
					payIntent.putExtra("bankName", BasicActivity.defaultPayInfo.bankName);
					payIntent.putExtra("bankCode", BasicActivity.defaultPayInfo.bankCode);
					payIntent.putExtra("cardType", BasicActivity.defaultPayInfo.cardType);
				} else {
					DefaultPayInfo payinfo = Common
							.getDefaultPayInfo(getApplicationContext());
					payIntent.putExtra("paymentMedium", payinfo.paymentMedium);
					payIntent.putExtra("cardNum", fullCardNo);
					payIntent.putExtra("mobile", payinfo.mobile);
					payIntent.putExtra("bankName", payinfo.bankName);
					payIntent.putExtra("bankCode", payinfo.bankCode);
					payIntent.putExtra("cardType", payinfo.cardType);
				}
				startActivity(payIntent);
				return;
			}
		}
		// Worked case: openPage(AddCardActivity.class, "bindFirstCard", "") from
		// IdentityVerifyActivity$6 sets pageFrom and skips statusCode because it is empty. It then
		// adds mobile and both merchant IDs, starts the page and finishes this one.
		if (!TextUtils.isEmpty(statusCodeExtra)) {
			intent.putExtra("statusCode", statusCodeExtra);
		}
		intent.putExtra("mobile", mobile);
		intent.putExtra("merchantId", merchantId);
		intent.putExtra("merchantUserId", merchantUserId);
		startActivity(intent);
		finish();
	}

	/**
	 * Any outcome other than errCode `"0000"` (error, timeout or another code) shows its message
	 * and leaves the user on this screen. On success the card list and default card are stored in
	 * `BasicActivity` before moving on.
	 */
	private void deleteTempDeviceAndProceed(final IdentityVerifyAction.Response verifyResponse, final ArrayList<SeedItemInfo> cardList, final String defaultPayCard) {
		// 删除临时信任设备
		DeleteTempTrustDeviceAction.Request request = new DeleteTempTrustDeviceAction.Request();
		request.msgType = "79901186";
		request.deviceId = Common.getDeviceId(getApplicationContext());
		NetManager.sendWithDialog(this, request, NetManager.TIMEOUT.SLOW, DeleteTempTrustDeviceAction.Response.class, new NetCallback() {
			@Override
			public void onError(Context context, String errorCode, String errorMessage, BaseResponse response) {
				DialogUtil.showToast(context, errorMessage);
			}

			@Override
			public void onSuccess(Context context, BaseResponse response) {
				DeleteTempTrustDeviceAction.Response resp = (DeleteTempTrustDeviceAction.Response) response;
				if (!TextUtils.isEmpty(resp.errCode)
						&& resp.errCode.equals("0000")) {
					// These globals are written only after errCode "0000", so a failed delete
					// leaves earlier card state untouched. defaultPayCard goes to
					// getTempDefaultPayInfo as given, without the "0" substitution
					// IdentityVerifyActivity$6 applies to empty values.
					BasicActivity.hasCardList = true;
					BasicActivity.cardList = cardList;
					BasicActivity.defaultPayInfo = Common.getTempDefaultPayInfo(IdentityVerifyActivity.this, verifyResponse.userInfo, cardList, defaultPayCard);
					// payType "1" fetches the pay code for the stored default card; any other
					// payType continues to SelectBankCardActivity through openPage.
					if (WelcomeActivity.payType.equals("1")) {
						CommonRequest.fetchtPayCodeAndToken(IdentityVerifyActivity.this, BasicActivity.defaultPayInfo, null);
						return;
					}
					openPage(SelectBankCardActivity.class, WelcomeActivity.class.getSimpleName(), "");
					return;
				}
				DialogUtil.showToast(context, resp.errInfo);
			}

			@Override
			public void onTimeout(Context context) {
				DialogUtil.showToast(context, context.getResources().getString(R.string.connect_timeout));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked and cleared together, so the button is restored once each time the flag is set.
		if (resendPending) {
			resendPending = false;
			getSmsCodeButton.setText(getResources().getString(
					R.string.ppplugin_get_prompt));
			getSmsCodeButton.setTextColor(getResources().getColor(
					R.color.public_color_textcolor_darkblue_two));
			getSmsCodeButton.setEnabled(true);
		}
	}
}
