/*
 * Collects a six-digit payment password twice through a secure keypad, encrypts both entries with
 * a server-issued random key, and submits them either as a pay-password reset or as the last step
 * of binding a card. onCreate reads the request data from intent extras and links the two fields
 * to the keypad, and the text watcher makes the next button clickable only while both entries
 * match. onClick checks the lengths and fetches a random key. Only when that key arrives are
 * acctCipher, confirmAcctCipher and keyId filled, and resetPayPassword or requestBindCard then
 * sends them. The bind-card reply decides which screen comes next, using static state shared with
 * WelcomeActivity and the static toastDialog.
 */
package com.chinaums.pppay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.pppay.app.AppManager;
import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.app.SessionManager2;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.BindCardRequestAction;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.action.ResetPayPwdAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.pppay.quickpay.PayResultHolder;
import com.chinaums.pppay.quickpay.ScanCodePayActivity;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.chinaums.pppay.storage.CardInfoStore;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;
import com.chinaums.pppay.util.HandleDialogData;
import com.chinaums.securitykeypad.SKEditText;
import com.chinaums.securitykeypad.SecurityKeypad;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

/**
 * Handles clicks for the back and next buttons itself. pageFrom picks between the
 * account-activation flow and the bind-card flow.
 */
public class SetPasswordActivity extends BasicActivity implements View.OnClickListener {
	// 来源页面的类型:bindCard/accountActivate
	String pageFrom;

	private TextView titleView;
	private ImageView backButton;
	private Button nextButton;

	SKEditText passwordEdit;
	SKEditText confirmPasswordEdit;

	/**
	 * Both ciphers stay null until the random-key request succeeds in onClick. They are then
	 * encrypted by the keypad under the same new key.
	 */
	String acctCipher;
	String confirmAcctCipher;
	private String mobile;
	private String merchantId;
	private String merchantUserId;
	private String cardType;
	private String cardNum;
	private String bankCode;
	private String userName;
	private String certNo;
	private String creditCardCvn2;
	private String debitCardPassword;
	private String authCode;
	private String cardExpire;
	private String cardPhoneNum;
	private String licenseCode;
	/**
	 * Id of the random key used for both ciphers. It is read in the same callback, so server and
	 * client refer to one key.
	 */
	protected String keyId;
	private String statusCode;

	/**
	 * 绑卡渠道
	 */
	private String cardBoundChannel;

	/**
	 * retInfo is sent in the bind request only when the channel is "01", and expirationTime only
	 * when it is "99". cacheId is sent on every bind request.
	 */
	public String retInfo;

	public String cacheId;

	public String expirationTime;

	/**
	 * Bundle keys under which a success result is handed to QuickPayService in the "pay_result"
	 * extra.
	 */
	String resultStatusKey = "resultStatus";
	String resultInfoKey = "resultInfo";
	/**
	 * This is static, so it is shared by all instances. The activity that owns it clears it in
	 * onDestroy.
	 */
	static Dialog toastDialog;

	private SecurityKeypad securityKeypad = null;

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String text1 = passwordEdit.getText().toString().trim();
			String text2 = confirmPasswordEdit.getText().toString().trim();
			// Entries are compared after trimming, and both must be non-empty. For example,
			// "123456" and "123456" make the button clickable, while "123456" and "12345" or an
			// empty field disable it again.
			if (!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2) && text1.equals(text2)) {
				nextButton.setClickable(true);
				nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
			} else {
				nextButton.setClickable(false);
				nextButton.setBackgroundResource(R.drawable.button_initail);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);

		// Each missing extra becomes an empty string. This lets later equals and trim calls, such
		// as cardBoundChannel.trim() in requestBindCard, work on a string.
		pageFrom = getIntent().hasExtra("pageFrom") ? getIntent().getStringExtra("pageFrom") : "bindCard";

		licenseCode = getIntent().hasExtra("licenseCode") ? getIntent().getStringExtra("licenseCode") : "";
		mobile = getIntent().hasExtra("mobile") ? getIntent().getStringExtra("mobile") : "";
		merchantId = getIntent().hasExtra("merchantId") ? getIntent().getStringExtra("merchantId") : "";
		merchantUserId = getIntent().hasExtra("merchantUserId") ? getIntent().getStringExtra("merchantUserId") : "";
		cardPhoneNum = getIntent().hasExtra("cardPhoneNum") ? getIntent().getStringExtra("cardPhoneNum") : "";
		cardType = getIntent().hasExtra("cardType") ? getIntent().getStringExtra("cardType") : "";
		cardNum = getIntent().hasExtra("cardNum") ? getIntent().getStringExtra("cardNum") : "";
		bankCode = getIntent().hasExtra("bankCode") ? getIntent().getStringExtra("bankCode") : "";
		userName = getIntent().hasExtra("userName") ? getIntent().getStringExtra("userName") : "";
		creditCardCvn2 = getIntent().hasExtra("creditCardCvn2") ? getIntent().getStringExtra("creditCardCvn2") : "";
		debitCardPassword = getIntent().hasExtra("debitCardPassword") ? getIntent().getStringExtra("debitCardPassword") : "";
		authCode = getIntent().hasExtra("authCode") ? getIntent().getStringExtra("authCode") : "";
		certNo = getIntent().hasExtra("certNo") ? getIntent().getStringExtra("certNo") : "";
		cardExpire = getIntent().hasExtra("cardExpire") ? getIntent().getStringExtra("cardExpire") : "";
		statusCode = getIntent().hasExtra("statusCode") ? getIntent().getStringExtra("statusCode") : "";

		cardBoundChannel = getIntent().hasExtra("key_cardBoundChannel") ? getIntent().getStringExtra(
				"key_cardBoundChannel") : "";
		expirationTime = getIntent().hasExtra("expirationTime") ? getIntent().getStringExtra("expirationTime") : "";
		retInfo = getIntent().hasExtra("retInfo") ? getIntent().getStringExtra("retInfo") : "";
		cacheId = getIntent().hasExtra("cacheId") ? getIntent().getStringExtra("cacheId") : "";

		titleView = (TextView) findViewById(R.id.uptl_title);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(16.0f);
		titleView.setText(R.string.ppplugin_set_password_title);

		backButton = (ImageView) findViewById(R.id.uptl_return);
		backButton.setVisibility(View.VISIBLE);

		passwordEdit = (SKEditText) findViewById(R.id.ppplugin_setpwd_edit);
		confirmPasswordEdit = (SKEditText) findViewById(R.id.ppplugin_confirmpwd_edit);
		nextButton = (Button) findViewById(R.id.ppplugin_setpwd_btn_next);

		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		nextButton.setClickable(false);
		nextButton.setBackgroundResource(R.drawable.button_initail);
		passwordEdit.addTextChangedListener(textWatcher);
		confirmPasswordEdit.addTextChangedListener(textWatcher);
		// Acts only on ACTION_UP. It returns false, so the field still gets its own touch
		// handling. securityKeypad is created further down in onCreate, before any touch can be
		// delivered.
		passwordEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Activation closes any open keypad, points it at this field and opens it with
					// openKeyPad2. Other flows restrict input to digits and open it with
					// openKeyPad.
					if (pageFrom.equals("accountActivate")) {
						if (securityKeypad != null) {
							securityKeypad.closeKeypad();
						}
						securityKeypad.setEditText(passwordEdit);
						securityKeypad.openKeyPad2(SetPasswordActivity.this);

					} else {
						securityKeypad.setInputRegEx(SecurityKeypad.REGEXINPUT_NUM);
						securityKeypad.openKeyPad(SetPasswordActivity.this);
					}
				}
				return false;
			}
		});
		// Same keypad handling as for the first field, with this field as the target.
		confirmPasswordEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (pageFrom.equals("accountActivate")) {
						if (securityKeypad != null) {
							securityKeypad.closeKeypad();
						}
						securityKeypad.setEditText(confirmPasswordEdit);
						securityKeypad.openKeyPad2(SetPasswordActivity.this);
					} else {
						securityKeypad.setInputRegEx(SecurityKeypad.REGEXINPUT_NUM);
						securityKeypad.openKeyPad(SetPasswordActivity.this);
					}
				}
				return false;
			}
		});

		// When the keypad finishes input on the first field, focus moves to the confirm field and
		// the keypad reopens. A finish on the confirm field does nothing here.
		securityKeypad = new SecurityKeypad();
		securityKeypad.setKeypadListner(new SecurityKeypad.KeyboardActionListener() {
			@Override
			public void onText(EditText editText, CharSequence text) {
			}

			@Override
			public void onKey(EditText editText, int primaryCode, int[] keyCodes) {
			}

			@Override
			public void onFinish(EditText editText) {
				if (editText == passwordEdit) {
					confirmPasswordEdit.requestFocus();
					securityKeypad.openKeyPad(SetPasswordActivity.this);
				}
			}
		});
		// Both fields are registered with the keypad, which opens as soon as the page is created.
		securityKeypad.addEditText(passwordEdit);
		securityKeypad.addEditText(confirmPasswordEdit);
		securityKeypad.openKeyPad(SetPasswordActivity.this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.uptl_return) {
			// In activation, back reports cancel code "1000" instead of finishing. Other flows
			// simply close the page.
			if (pageFrom.equals("accountActivate")) {
				sendCancelResult();
			} else {
				finish();
			}
		} else if (id == R.id.ppplugin_setpwd_btn_next) {
			String password = passwordEdit.getText().toString().trim();
			// The first entry must be exactly six characters after trimming. For example, "12345"
			// shows the hint and sends nothing.
			if (TextUtils.isEmpty(password) || password.length() != 6) {
				DialogUtil.showToast(SetPasswordActivity.this, getResources().getString(R.string.ppplugin_set_pwd_hint));
				return;
			}

			// The confirm entry gets separate prompts for empty and wrong length. Equality is not
			// checked again here, because the button only becomes clickable through the text
			// watcher.
			String confirmPassword = confirmPasswordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(confirmPassword)) {
				DialogUtil.showToast(SetPasswordActivity.this, getResources().getString(R.string.ppplugin_confirm_pwd_empty_prompt));
				return;
			} else if (confirmPassword.length() != 6) {
				DialogUtil.showToast(SetPasswordActivity.this, getResources().getString(R.string.ppplugin_confirm_pwd_length_prompt));
				return;
			}

			// Nothing is sent when there is no network. The keypad version goes with the key
			// request.
			if (Common.isNetworkConnected(this, true)) {
				GetRandomKeyAction.Request request = new GetRandomKeyAction.Request();
				request.msgType = "71000085";
				request.keyboardVer = securityKeypad.getVersion();
				NetManager.sendWithDialog(this, request, NetManager.TIMEOUT.SLOW, GetRandomKeyAction.Response.class,
						new NetCallback() {
					@Override
					public void onSuccess(Context context, BaseResponse response) {
						// The reply can arrive after the page began finishing. The check stops it
						// from touching the keypad or fields in that case.
						if (isFinishing()) {
							return;
						}

						GetRandomKeyAction.Response result = (GetRandomKeyAction.Response) response;
						// Order matters: the new key must be installed before encryption, so both
						// ciphers and keyId match. reset is called only after all three values are
						// taken.
						securityKeypad.updateRandomKey(result.randomKey);
						acctCipher = securityKeypad.getEncryptedData(passwordEdit);
						confirmAcctCipher = securityKeypad.getEncryptedData(confirmPasswordEdit);
						keyId = securityKeypad.getRandomKeyId();
						securityKeypad.reset();
						// Activation resets the pay password with the ciphers. Otherwise the bind
						// request reads the values from the fields just set.
						if (pageFrom.equals("accountActivate")) {
							resetPayPassword(acctCipher, confirmAcctCipher, keyId);
						} else {
							requestBindCard();
						}
					}
				});
			}
		}
	}

	/**
	 * 账户激活-重置支付密码
	 */
	protected final void resetPayPassword(String acctCipher, String confirmAcctCipher, String keyId) {
		// Customer and account numbers come from the static UserBasicInfo, and the license code
		// comes from the intent extras.
		ResetPayPwdAction.Request request = new ResetPayPwdAction.Request();
		request.msgType = "71000087";

		request.customerId = UserBasicInfo.USRSYSID;
		request.accountNo = UserBasicInfo.ACCOUNTNO;
		request.acctCipher = acctCipher;
		request.confirmAcctCipher = confirmAcctCipher;
		request.licenseCode = licenseCode;
		request.keyId = keyId;

		NetManager.sendWithDialog(SetPasswordActivity.this, request, NetManager.TIMEOUT.SLOW, ResetPayPwdAction.Response.class, new NetCallback() {
			@Override
			public void onSuccess(Context context, BaseResponse response) {
				DialogUtil.showToast(context, SetPasswordActivity.this.getResources().getString(R.string.ppplugin_resetpaypwd_ok));
				// On success the flag is set, AddCardActivity is brought forward with CLEAR_TOP
				// and isFinishCurPage, and this page finishes.
				IdentityVerifyActivity.resendPending = true;
				Intent intent = new Intent(SetPasswordActivity.this, AddCardActivity.class);
				intent.putExtra("isFinishCurPage", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}

			@Override
			public void onError(Context context, String errCode, String errInfo, BaseResponse response) {
				// Errors and timeouts only show a toast, so the page stays open and the user can
				// press next again.
				DialogUtil.showToast(context, errInfo);
			}

			@Override
			public void onTimeout(Context context) {
				DialogUtil.showToast(context, context.getResources().getString(R.string.connect_timeout));
			}
		});
	}

	/**
	 * Builds the bind request mostly from WelcomeActivity statics plus this page's extras and
	 * ciphers. It is sent with the longest timeout, and the reply decides the next screen.
	 */
	public final void requestBindCard() {
		BindCardRequestAction.Request request = new BindCardRequestAction.Request();
		request.msgType = "79903688";

		request.customerId = UserBasicInfo.USRSYSID;
		request.cacheId = cacheId;
		request.mode = payMode;
		request.agentMID = WelcomeActivity.agentMerchantId;
		request.merchantId = merchantId;
		request.merchantUserId = merchantUserId;
		request.mobileNo = WelcomeActivity.mobile;
		request.filter = WelcomeActivity.filter;
		request.deviceId = Common.getDeviceId(SetPasswordActivity.this);
		request.deviceInfo = Common.getDeviceInfo(SetPasswordActivity.this);
		request.merOrderId = WelcomeActivity.merOrderId;
		request.notifyUrl = WelcomeActivity.notifyUrl;
		request.signType = WelcomeActivity.signType;
		request.statusCode = WelcomeActivity.statusCode;
		// An empty identity-valid status is sent as "01".
		request.identityValidStat = TextUtils.isEmpty(UserBasicInfo.IDENTITYVALIDSTAT) ? "01"
				: UserBasicInfo.IDENTITYVALIDSTAT;

		// The amount is included only in pay mode "2".
		if (payMode.equals("2")) {
			request.amount = WelcomeActivity.amount;
		}
		request.authCode = authCode;
		// Channel "99" adds licenseCode and expirationTime. Channel "01" adds signClass, bindFlag
		// and retInfo, and other channels add none of these. The activity's own statusCode extra
		// picks signClass: "0004" gives "00", while "0003" gives "01". request.statusCode itself
		// comes from WelcomeActivity.
		if (cardBoundChannel.trim().equals("99")) {
			request.licenseCode = licenseCode;
			request.expirationTime = expirationTime;
		} else if (cardBoundChannel.trim().equals("01")) {
			if ("0002".equals(statusCode) || "0004".equals(statusCode) || "0005".equals(statusCode)
					|| "0007".equals(statusCode))
				request.signClass = "00";
			else
				request.signClass = "01";
			request.bindFlag = "0";
			request.retInfo = retInfo;
		}
		request.acctCipher = acctCipher;
		request.confirmAcctCipher = confirmAcctCipher;
		request.keyId = keyId;
		request.sign = WelcomeActivity.sign;

		NetManager.sendWithDialog(SetPasswordActivity.this, request, NetManager.TIMEOUT.VERY_SLOW, BindCardRequestAction.Response.class,
				new NetCallback() {
			@Override
			public void onSuccess(Context context, BaseResponse response) {
				BindCardRequestAction.Response result = (BindCardRequestAction.Response) response;
				// Only errCode "0000" takes the success path. Anything else goes to the error
				// branch below.
				if ("0000".equals(result.errCode)) {
					// Quick-bind mode reports success by broadcast and by broadcastResultAndExit, then
					// returns. It saves no user info and does not finish this activity.
					if (quickBindMode) {
						Intent intent = new Intent(WelcomeActivity.payResultAction);
						intent.putExtra("errCode", "0000");
						intent.putExtra("errInfo", getResources().getString(R.string.ppplugin_bindcard_success_prompt));
						SetPasswordActivity.this.sendBroadcast(intent);
						WelcomeActivity.broadcastResultAndExit("0000", getResources()
								.getString(R.string.ppplugin_bindcard_success_prompt));
						return;
					}
					// settings is replaced only when the reply carries a non-null value.
					Common.seedUserStatusUpdateBroadcast(getApplicationContext());
					if (result.settings != null) {
						settings = result.settings;
					}
					// 保存绑卡返回的信息
					ArrayList<SeedItemInfo> pml = result.paymentMediaDetail;
					// A success reply without userInfo or the card list shows a toast and returns.
					// The page stays open and nothing is saved.
					if (result.userInfo == null || pml == null) {
						DialogUtil.showToast(context, context.getResources().getString(R.string.empty_response));
						return;
					}
					// The balance saved with the user comes from the returned card list, not from
					// the reply's userInfo.
					result.userInfo.acctBalance = Common.getAcctBalanceFromCardList(pml); // 余额用绑卡返回的新余额
					SessionManager2.saveUserInfo(result.userInfo, result.userInfo.loginName);
					Common.refreshUserBasicInfo(result.userInfo);

					// A non-empty withoutPinAmt is stored twice, as the value and as the cache.
					if (!TextUtils.isEmpty(result.withoutPinAmt)) {
						withoutPinAmt = result.withoutPinAmt;
						CardInfoStore.saveWithoutPinAmt(context, withoutPinAmt);
					}
					if (!TextUtils.isEmpty(result.withoutPinAmt)) {
						withoutPinAmtCache = result.withoutPinAmt;
						CardInfoStore.saveWithoutPinAmtCache(context, withoutPinAmtCache);
					}
					Common.saveBindSeedCardInfo(SetPasswordActivity.this, result.userInfo, pml, result.defaultPayCard);
					Common.saveNfcCouponInfo(SetPasswordActivity.this, result.couponHexNo);
					Intent intent;
					// Pay mode "2" is quick pay. When resultCode is "0000", payment is already
					// done and the branch ends with a return, so the shared startActivity and
					// finish below are skipped.
					if (payMode.equals("2")) {
						quickPayCardList = result.paymentMediaDetail;
						defaultPayInfo = Common.getQuickPayDefaultPayInfo(SetPasswordActivity.this, result.userInfo,
								result.paymentMediaDetail, result.defaultPayCard);
						if (!Common.isNullOrEmpty(result.resultCode)
								&& "0000".equals(result.resultCode)) {
							// When a token was requested, the success bundle goes to
							// PayResultHolder and AddCardActivity is brought forward. This page
							// finishes.
							if (ScanCodePayActivity.tokenRequested) {
								Bundle bundle = new Bundle();
								bundle.putString("errCode", "0000");
								bundle.putString("errInfo", getResources().getString(R.string.param_success));
								// The jump to AddCardActivity and finish() run even if store()
								// throws.
								try {
									PayResultHolder.store(bundle);
								} catch (RemoteException e) {
									ThrowableExtension.printStackTrace(e);
								}

								Intent addCardIntent = new Intent(SetPasswordActivity.this, AddCardActivity.class);
								addCardIntent.putExtra("isFinishCurPage", true);
								addCardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(addCardIntent);
								finish();
							} else {
								// If any of origAmt, payAmt or discountAmt is empty, the plain
								// success dialog is shown. Otherwise a dialog shows the three
								// amounts passed through Common.moneyTran.
								if (Common.isNullOrEmpty(result.origAmt)
										|| Common.isNullOrEmpty(result.payAmt)
										|| Common.isNullOrEmpty(result.discountAmt)) {
									showPaySuccessDialog();
								} else {
									String title = getResources().getString(R.string.quick_pay_success);
									String info = "您享受了" + Common.moneyTran(result.discountAmt, 1)
											+ "元立减优惠，\n应付" + Common.moneyTran(result.origAmt, 1)
											+ "元，实付" + Common.moneyTran(result.payAmt, 1) + "元";
									Common.showSingleButtonsDialog(SetPasswordActivity.this, title,
											info, getResources().getString(R.string.confirm),
											Gravity.CENTER, 30.0f, false, new HandleDialogData() {
												@Override
												public void handle() {
													// Confirming clears the shared toastDialog and sends
													// the success bundle to QuickPayService. It then
													// calls AppManager.clearAll.
													if (toastDialog != null && toastDialog.isShowing()) {
														toastDialog.dismiss();
													}
													toastDialog = null;

													Bundle bundle = new Bundle();
													bundle.putString(resultStatusKey, "success");
													bundle.putString(resultInfoKey,
															getResources().getString(R.string.param_success));
													Intent serviceIntent = new Intent(SetPasswordActivity.this,
															QuickPayService.class);
													serviceIntent.putExtra("pay_result", bundle);
													startService(serviceIntent);
													AppManager.getInstance().clearAll();
												}
											});
								}
							}
							return;
						} else {
							// A quick-pay reply whose resultCode is not "0000" falls through.
							// DialogQuickPayActivity is started with the order arguments, and this
							// page finishes.
							intent = new Intent(SetPasswordActivity.this, DialogQuickPayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("amount", WelcomeActivity.amount);
							bundle.putString("merchantId", merchantId);
							bundle.putString("merOrderId", WelcomeActivity.merOrderId);
							bundle.putString("merchantUserId", merchantUserId);
							bundle.putString("notifyUrl", WelcomeActivity.notifyUrl);
							bundle.putString("sign", WelcomeActivity.sign);
							intent.putExtra("extra_args", bundle);
							intent.putExtra("pageFrom", SetPasswordActivity.class.getSimpleName());
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						}
					} else {
						// Outside quick pay, a "0000" resultCode that also passes
						// verifyRegisterTokenInfo leads to DisplayViewPayActivity with the token,
						// sn, dates and order id. That activity is started below and this page
						// finishes.
						String token = result.resultCode;
						if (!TextUtils.isEmpty(token) && token.equals("0000")
								&& Common.verifyRegisterTokenInfo(result)) {
							intent = new Intent(SetPasswordActivity.this, DisplayViewPayActivity.class);
							intent.putExtra("pageFrom", SetPasswordActivity.class.getSimpleName());
							intent.putExtra("isUseParamCode", true);
							intent.putExtra("cardNum", result.userInfo.cardNo);
							intent.putExtra("paySn", result.sn);
							intent.putExtra("payToken", result.token);
							intent.putExtra("payTokenEndDate", result.endDate);
							intent.putExtra("payTokenInvalidTime", result.invalidTime);
							intent.putExtra("payOrderId", result.orderId);
						} else {
							// Otherwise DialogInputPwdActivity is started and the method returns,
							// leaving this page open. Bank name and card type come from the first
							// listed card whose number equals userInfo.cardNo, and are absent when
							// none match.
							intent = new Intent(SetPasswordActivity.this, DialogInputPwdActivity.class);
							intent.putExtra("pageFrom", SetPasswordActivity.class.getSimpleName());
							intent.putExtra("cardNum", result.userInfo.cardNo);
							intent.putExtra("mobile", result.userInfo.mobile);
							for (int i = 0; i < pml.size(); i++) {
								if (pml.get(i).bankCardNo.equals(result.userInfo.cardNo)) {
									intent.putExtra("bankName", pml.get(i).bankName);
									intent.putExtra("cardType", pml.get(i).cardType);
									break;
								}
							}
							SetPasswordActivity.this.startActivity(intent);
							return;
						}
					}
					// Reached only by the DialogQuickPayActivity and DisplayViewPayActivity paths.
					// Both are followed by finish below.
					SetPasswordActivity.this.startActivity(intent);
				} else {
					// An empty errCode or "9999" shows a dialog, only when errInfo is non-empty,
					// and returns so the page stays. Other codes show a toast and fall through to
					// finish.
					if (TextUtils.isEmpty(result.errCode) || "9999".equals(result.errCode.trim())) {
						if (!TextUtils.isEmpty(result.errInfo))
							Common.showDefaultSingleDialog(context, result.errInfo);
						return;
					}
					if(!TextUtils.isEmpty(result.errInfo)){
						DialogUtil.showToast(context, result.errInfo);
					}
				} 
				// Runs after the navigation above or after an error other than "9999".
				SetPasswordActivity.this.finish();
			}
		});
	}

	public final void showPaySuccessDialog() {
		// The static dialog is reused if one exists, and a new one is built only when it is null.
		if (toastDialog == null) {
			toastDialog = new Dialog(this, R.style.POSPassportDialog);
			toastDialog.setContentView(R.layout.dialog_seem_toast);
		}
		toastDialog.setCanceledOnTouchOutside(true);
		toastDialog.setCancelable(true);
		// Cancelling by touching outside or pressing back clears the shared dialog and reports
		// success to QuickPayService. Then AppManager.clearAll is called.
		toastDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (toastDialog != null && toastDialog.isShowing()) {
					toastDialog.dismiss();
				}
				toastDialog = null;

				Bundle bundle = new Bundle();
				bundle.putString(resultStatusKey, "success");
				bundle.putString(resultInfoKey, getResources().getString(R.string.param_success));
				Intent intent = new Intent(SetPasswordActivity.this, QuickPayService.class);
				intent.putExtra("pay_result", bundle);
				startService(intent);
				AppManager.getInstance().clearAll();
			}
		});
		// The message text is set again each time the dialog is shown.
		TextView textView = (TextView) toastDialog.findViewById(R.id.toast_dialog_content_textview);
		textView.setText(getResources().getString(R.string.quick_pay_success));

		toastDialog.show();
	}

	/**
	 * Code "1000" is reported both by broadcast and by broadcastResultAndExit. This activity does not finish
	 * itself.
	 */
	private void sendCancelResult() {
		Intent broadcastIntent = new Intent(WelcomeActivity.payResultAction);
		broadcastIntent.putExtra("errCode", "1000");
		broadcastIntent.putExtra("errInfo", getResources().getString(R.string.pos_pay_status_1000));
		sendBroadcast(broadcastIntent);
		WelcomeActivity.broadcastResultAndExit("1000", getResources().getString(R.string.pos_pay_status_1000));
	}

	@Override
	protected void onDestroy() {	
		super.onDestroy();
		// The shared dialog is dismissed and cleared only when this activity is its recorded
		// owner. A dialog owned by another instance is left alone.
		if (toastDialog != null && toastDialog.getOwnerActivity() == this) {
			toastDialog.dismiss();
			toastDialog = null;
		}
		// Both password fields are cleared on every destroy, whichever path closed the page.
		if (passwordEdit != null) {
			passwordEdit.clear();
		}
		if (confirmPasswordEdit != null) {
			confirmPasswordEdit.clear();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In activation, the back key is consumed and reported as cancel, and the page does not
		// finish here. In other flows back keeps its default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (pageFrom.equals("accountActivate")) {
				sendCancelResult();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event); 
	}
}
