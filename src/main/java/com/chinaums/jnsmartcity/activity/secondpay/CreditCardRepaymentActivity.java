/*
 * Runs a card-to-card repayment or transfer: it takes the paying and receiving cards from the
 * launching intent, shows their banks, card tails and the paying card's limits, and keeps the
 * amount field in a money format. Tapping pay checks the amount against the smallest limit and
 * places an order; on success a password dialog opens. When the secure keyboard broadcasts that
 * six digits are in, myHandler closes the dialog and fetches a server timestamp used to read the
 * password. The code then queries the pay channel, calls pay-prepare and finally pay, each step
 * only after the previous response has no error. The steps share orderId, mDialog, passwordEd,
 * timeStamp, password, payChannel and payPrepareRequest as fields.
 */
package com.chinaums.jnsmartcity.activity.secondpay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.secondpay.util.PinKeyboardUtil;
import com.chinaums.jnsmartcity.cons.EncryptConstantDefine;
import com.chinaums.jnsmartcity.callback.HandleDialogData;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.BankCode;
import com.chinaums.jnsmartcity.model.BindBankCard;
import com.chinaums.jnsmartcity.net.BaseResponse;
import com.chinaums.jnsmartcity.net.action.GetTimeStampAction;
import com.chinaums.jnsmartcity.net.action.SecondBizChannelAction;
import com.chinaums.jnsmartcity.net.action.SecondOrderAction;
import com.chinaums.jnsmartcity.net.action.SecondPayAction;
import com.chinaums.jnsmartcity.net.action.ThirdBizPayPrepareAction;
import com.chinaums.jnsmartcity.net.base.RequestCallback;
import com.chinaums.jnsmartcity.net.okgoframe.ServerAPI;
import com.chinaums.jnsmartcity.utils.DialogUtil;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.utils.ViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.csii.powerenter.PEEditText;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 信用卡还款 / 转账：输入金额并校验限额后下单，再输入密码完成支付
 */
public class CreditCardRepaymentActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {
	@BindView(R.id.pay_bank_icon)
	ImageView payBankIcon;
	@BindView(R.id.receive_bank_icon)
	ImageView receiveBankIcon;
	@BindView(R.id.pay_bank)
	TextView payBank;
	@BindView(R.id.receive_bank)
	TextView receiveBank;
	@BindView(R.id.pay_bank_tail_number)
	TextView payBankTailNumber;
	@BindView(R.id.receive_bank_tail_number)
	TextView receiveBankTailNumber;
	@BindView(R.id.pay_money)
	ClearEditText payMoney;
	@BindView(R.id.btn_pay)
	Button btnPay;

	@BindView(R.id.limitMoney)
	TextView limitMoney;

	@BindView(R.id.transferType)
	TextView transferType;

	/**
	 * Secure password input, created only when an order succeeds in sendOrder; it stays null until
	 * then, and getTimeStamp reads the password from it.
	 */
	private PEEditText passwordEd;

	/**
	 * Set from the order response and carried into both the pay-prepare and the pay request.
	 */
	private String orderId;

	/**
	 * Both cards come from the "pay" and "receive" intent extras; initView reads their fields with
	 * no null check, so both extras must be present.
	 */
	BindBankCard payAcc;
	BindBankCard receiveAcc;

	/**
	 * maxValue caps what the amount field accepts while typing. After initView, minValue holds the
	 * smallest of maxValue and the card limits, and sendOrder rejects larger amounts; its initial
	 * 0.0 is always replaced.
	 */
	private double maxValue = 9999999999.99;
	private double minValue = 0.0;

	/**
	 * Set only after the pay response carries respCode "00"; onBackPressed checks it to return
	 * RESULT_OK.
	 */
	private boolean isSuccess = false;

	/**
	 * Receives a copy of the paying card's fields when that card has no phone number.
	 */
	BindBankCard item = new BindBankCard();

	/**
	 * Request code that onActivityResult matches before it takes a returned phone number.
	 */
	private int ADD_CARD_PHONE = 101;

	/**
	 * Formats with at least one integer digit and exactly two decimals, so 12.5 becomes "12.50"
	 * and 0.5 becomes "0.50".
	 */
	DecimalFormat df = new DecimalFormat("#####0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.second_pay, this);
		init();
	}

	/**
	 * initData must run before initView, because initView reads receiveAcc and payAcc.
	 */
	private void init() {
		initData();
		initView();
		initClick();
		// The receiver registered here is unregistered in onDestroy.
		registerBroadcastReciver();
	}

	private void initData() {
		receiveAcc = (BindBankCard) getIntent().getSerializableExtra("receive");
		payAcc = (BindBankCard) getIntent().getSerializableExtra("pay");
	}

	private void initClick() {

		// Hides the keyboard before sendOrder, so the soft input does not cover the password
		// dialog that may follow.
		RxViewUtils.click(btnPay, view -> {
			ViewUtils.hiddenSoftInput(CreditCardRepaymentActivity.this,
					payMoney);

			sendOrder();
		});
	}

	private void registerBroadcastReciver() {
		// Listens for the secure keyboard's broadcast; the "length" extra defaults to 0 when it is
		// absent.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				int length = intent.getIntExtra("length", 0);
				// Only a length of exactly 6 acts. After the delay the dialog is checked again, so
				// a dialog closed in the meantime is not handled twice; message 0 makes myHandler
				// fetch the timestamp and dismiss it.
				if (length == 6) {
					myHandler.postDelayed(() -> {
						if (mDialog.isShowing()) {
							Message msg = new Message();
							msg.obj = mDialog;
							msg.what = 0;
							myHandler.sendMessage(msg);
						}
					}, 50);// 密码输入满6位后，延迟50毫秒关闭密码对话框
				}
			}

		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.csii.powerenter.action.Send_msg");
		registerReceiver(receiver, filter);
	}

	@SuppressLint("NewApi")
	private void initView() {
		// The receiving bank name is cut to its first four characters, while the paying bank name
		// is shown in full.
		receiveBank.setText(receiveAcc.bankName.length() > 4 ? receiveAcc.bankName.substring(0, 4)
				: receiveAcc.bankName);
		payBank.setText(payAcc.bankName);
		// The card tail is the last four characters of the card number, so the number must have at
		// least four.
		receiveBankTailNumber.setText(getString(R.string.ppplugin_cardtail_prompt) + (receiveAcc.bankCardNo.substring(receiveAcc.bankCardNo.length() - 4)));
		payBankTailNumber.setText( getString(R.string.ppplugin_cardtail_prompt)  + (payAcc.bankCardNo.substring(payAcc.bankCardNo.length() - 4)));

		// The bank logo resource is looked up from the card's bank code through BankCode.getBank.
		payBankIcon.setBackgroundResource(BankCode.getBank(payAcc.bankCode).bankLog);
		receiveBankIcon.setBackgroundResource(BankCode
				.getBank(receiveAcc.bankCode).bankLog);

		// The map keys read below are "0" for the single limit, "1" for the daily limit and "2"
		// for the monthly limit.
		Map<String, String> limitMap = payAcc.limitDetail;

		// Start the effective limit at the input cap. Each limit present below then lowers it
		// to that limit when smaller, so the smallest of single, daily and monthly decides what
		// sendOrder accepts.
		minValue = maxValue;

		// Collects the limit texts, joined by commas, for both the amount hint and the limit
		// label.
		StringBuffer buffer = new StringBuffer();

		String singeLimit = limitMap.get("0");
		String singeDayLimit = limitMap.get("1");
		String singeMonthLimit = limitMap.get("2");

		// With no limits at all, the transfer prompt is shown and minValue stays at maxValue.
		if (limitMap.size() == 0)
			buffer.append(getResources().getString(R.string.second_pay_transfer_prompt));

		if (!TextUtils.isEmpty(singeLimit)) {
			// Each limit goes through Common.moneyTran(..., 1) before it is parsed. For example,
			// limits that become 5000, 20000 and 100000 leave minValue at 5000 after the three
			// steps.
			minValue= Double.parseDouble(Common.moneyTran(singeLimit, 1))<maxValue?Double.parseDouble(Common
							.moneyTran(singeLimit, 1)) : maxValue ;

			buffer.append(getResources().getString(R.string.second_pay_single_quota_prompt) + df.format(Double.parseDouble(Common
					.moneyTran(singeLimit, 1))) + getResources().getString(R.string.unit_yuan));
		}

		if (!TextUtils.isEmpty(singeDayLimit)) {
			minValue= Double.parseDouble(Common.moneyTran(singeDayLimit, 1))<minValue?Double.parseDouble(Common
					.moneyTran(singeDayLimit, 1)
			) : minValue ;

			// A comma is added only when some text is already there, so the first limit present
			// has no leading comma.
			if(buffer.length() != 0){
				buffer.append(",");
			}

			buffer.append(getResources().getString(R.string.second_pay_single_day_quota_prompt) +
					df.format(Double.parseDouble(Common.moneyTran(singeDayLimit,
					1))) + getResources().getString(R.string.unit_yuan)
			);
		}

		if (!TextUtils.isEmpty(singeMonthLimit)) {
			if(buffer.length() != 0){
				buffer.append(",");
			}
			minValue= Double.parseDouble(Common.moneyTran(singeMonthLimit, 1))<minValue?Double.parseDouble(Common
					.moneyTran(singeMonthLimit, 1)
			) : minValue;

			buffer.append(getResources().getString(R.string.second_pay_single_month_quota_prompt) +
					df.format(Double.parseDouble(Common.moneyTran(singeMonthLimit,
					1))) + getResources().getString(R.string.unit_yuan));

		}

		payMoney.setHint(buffer.toString());
		limitMoney.setText(buffer.toString());

		// Prefills the amount only when invoiceAmount is positive whole-number text. This setText
		// runs before the watcher is added, so the reshaping below does not touch the prefilled
		// value.
		if (!TextUtils.isEmpty(receiveAcc.invoiceAmount) && Integer.valueOf(receiveAcc.invoiceAmount) > 0) {
			payMoney.setText(df.format(Double.valueOf(Common.moneyTran(receiveAcc.invoiceAmount.trim(), 1))));
		}

		// Turning off long clicks removes the long-press text menu from the amount field.
		payMoney.setLongClickable(false);
		payMoney.addTextChangedListener(new TextWatcher() {
			// beforeTextLengh holds the length before each edit, buffer the latest text, and
			// isChange whether afterTextChanged should reshape it.
			private int beforeTextLengh = 0;
			//控制只能输入两位小数
			private boolean isChange = false;
			//记录最新的字符串
			private String buffer = new String();
			private int num = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// isChange turns true only on a length change while it was false. The watcher's
				// own setText re-enters here with isChange true and so turns it false, which makes
				// afterTextChanged return early instead of looping. Edits that keep the length are
				// not reshaped.
				num = s.length();
				buffer = s.toString();
				if (num == 0) {
					isChange = false;
				} else {
					if (num != beforeTextLengh && isChange == false) {
						isChange = true;
					} else {
						isChange = false;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				beforeTextLengh = s.length();
				if (buffer.length() > 0) {
					buffer = "";
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (isChange == false) {
						return;
					}
					// index keeps the length before reshaping; the cursor shift is later derived
					// from it.
					int index = buffer.length();
					int selectionStart = payMoney.getSelectionEnd();

					if (!TextUtils.isEmpty(buffer)) {
						// Text that starts with "." skips this check and goes to the dot handling
						// below.
						if (!buffer.startsWith(".")
								&& Double.valueOf(buffer) > maxValue) {
							//动态删减，直至符合要求
							if (beforeTextLengh > index) {
								//直接删除
								deleteText(payMoney, true);
							} else {
								// A longer text means a digit was typed, so deleteText removes
								// characters before the cursor. For example, an eleventh integer
								// digit exceeds maxValue and is removed again.
								deleteText(payMoney, false);
							}
							isChange = false;
							return;
						}
					}

					//去掉小数点之后的后两位
					if (buffer.contains(".")) {
						//保存EditText最新小数点的位置
						int lastPostion = buffer.indexOf(".");
						// A leading dot gets a zero and at most two decimals: "." becomes "0.0",
						// ".5" becomes "0.5" and ".567" becomes "0.56".
						if (lastPostion == 0) {
							if (buffer.length() > 1) {
								//防止乱输入小数点后面作处理
								if (buffer.length() > 3) {
									buffer = "0" + "." + buffer.substring(1, 3);
								} else {
									buffer = "0" + "." + buffer.substring(1);
								}
							} else {
								buffer = "0.0";
							}
						} else if (lastPostion > 0) { //任意位置输入小数点处理
							// Leading zeros are stripped from the integer part, later dots are
							// dropped and the decimals are cut to two. For example, "007.123"
							// becomes "7.12" and "1.2.3" becomes "1.23".
							String formerTmp = buffer.substring(0,
									lastPostion);
							if (TextUtils.isEmpty(formerTmp)) {
								formerTmp = "0";
							} else if (formerTmp.length() > 1 && formerTmp.startsWith("0")) {
								StringBuffer stringBuffer = new StringBuffer(
										formerTmp);
								for (int i = 0; i < stringBuffer.length() &&
												stringBuffer.length() > 1 && stringBuffer.charAt(i) == '0'; i++) {
									// i-- keeps the index at 0, so zeros keep being removed from
									// the front until one character is left; "0050" becomes "50"
									// and "000" becomes "0".
									stringBuffer.deleteCharAt(i--);
								}
								formerTmp = stringBuffer.toString();
							}

							String latterTmp = buffer.substring(
									lastPostion + 1, buffer.length());

							latterTmp = latterTmp.replace(".", "");
							//小数点之后的位数大于2
							if (latterTmp.length() > 2) {
								latterTmp = latterTmp.substring(0, 2);
								// Added before the length shift, which then subtracts what was
								// cut. For example, "7.123" with the cursor at 5 becomes "7.12":
								// 5+1+(4-5)=5, which is clamped to 4.
								selectionStart += 1;
							}
							buffer = "";
							buffer = formerTmp + "." + latterTmp;
						}
					} else if (buffer.startsWith("0") && buffer.length() > 1) {
						StringBuffer stringBuffer = new StringBuffer(buffer);

						for (int i = 0; i < stringBuffer.length() &&
										stringBuffer.length() > 1 && stringBuffer.charAt(i) == '0'; i++) {
							stringBuffer.deleteCharAt(i--);
						}

						buffer = stringBuffer.toString();
					}

					// Moves the cursor by however much the text shrank or grew.
					selectionStart += buffer.length() - index;

					//选择位置不能小于0，且不能大于刚才设置的字符串的长度
					if (selectionStart > buffer.length()) {
						selectionStart = buffer.length();
					} else if (selectionStart < 0) {
						selectionStart = 0;
					}
					payMoney.setText(buffer);
					Selection.setSelection(payMoney.getText(), selectionStart);

					isChange = false;
				} catch (Exception e) {
					e.printStackTrace();
					isChange = false;
				}
			}

			private int getEditTextCursorIndex(EditText mEditText) {
				return mEditText.getSelectionStart();
			}

			//动态删除的具体逻辑
			private void deleteText(EditText editText, boolean flag) {
				// With flag false, characters before the cursor are removed one at a time until
				// the value is no more than maxValue or the field is empty. With flag true,
				// characters are removed from the end, then leading zeros are stripped and the
				// text is set again.
				String backMoney = buffer;
				if (!flag) {
					while (!TextUtils.isEmpty(editText.getText().toString()
					) && Double.valueOf(backMoney) > maxValue) {
						editText.getText().delete(
								getEditTextCursorIndex(editText) - 1,
								getEditTextCursorIndex(editText));
						backMoney = editText.getText().toString();
					}
				} else {
					while (!TextUtils.isEmpty(editText.getText().toString()
					) && Double.valueOf(backMoney) > maxValue) {
						String text = editText.getText().toString();
						editText.getText().delete(text.length() - 1,
								text.length());
						backMoney = editText.getText().toString();
					}

					StringBuffer stringBuffer = new StringBuffer(
							backMoney);
					for (int i = 0; i < stringBuffer.length()
							&& stringBuffer.length() > 1
							&& stringBuffer.charAt(i) == '0'; i++) {
						stringBuffer.deleteCharAt(i--);
					}

					editText.setText(stringBuffer.toString());
				}


				// The cursor always ends up after the last character.
				Selection.setSelection(editText.getText(), editText.getText()
						.length());
			}
		});


		// A debitCreditFlag of "1" labels the flow as repayment and anything else as transfer; the
		// same flag decides setResult later.
		transferType.setText(getString("1".equals(receiveAcc.debitCreditFlag)? R.string.repayment : R.string.transfer));
	}


	/**
	 * Asks the server for its time. On success the milliseconds, as text, are passed to
	 * passwordEd.getValue to get the password value, and then the channel query starts. Errors
	 * show a toast only when errInfo is not empty.
	 */
	public void getTimeStamp() {
		GetTimeStampAction.GetTimeStampRequest getTimeStampRequest = new GetTimeStampAction.GetTimeStampRequest();
		getTimeStampRequest.accountNo = UserInfoManager.getInstance().getAccountNo();
		getTimeStampRequest.pVer = "1.0";

		ServerAPI.umsRequest(this,getTimeStampRequest, true, new RequestCallback() {
			@Override
			public void onSuccess(BaseResponse response) {

				GetTimeStampAction.GetTimeStampResponse getTimeStampResponse = response.fromJsonString(GetTimeStampAction.GetTimeStampResponse.class);

				if (getTimeStampResponse.hasError()) {
					if (!TextUtils.isEmpty(getTimeStampResponse.errInfo)) {
						showToast(getTimeStampResponse.errInfo);
					}
				} else {
					timeStamp = String.valueOf(getTimeStampResponse.unixTimestampInMilliseconds);
					password = passwordEd.getValue(timeStamp);

					queryBizChannel();

				}
			}
		});
	}

	/**
	 * Takes six characters of the certificate ID ending before any X. For example, "ABC123456X"
	 * gives "123456" and "ABC1234567" gives "234567". An X or x anywhere in the ID drops the last
	 * character.
	 */
	private String getUserId(String id) {
		String resultId = "";
		if (id.contains("X") || id.contains("x")) {
			resultId = id.substring(id.length() - 7, id.length() - 1);
		} else {
			resultId = id.substring(id.length() - 6);
		}
		return resultId;
	}


	/**
	 * The checks run in order and the first failure is shown as a toast at the end: empty amount,
	 * a bare "0." or leading dot, which also resets the field to "0", a zero amount, and an amount
	 * above minValue, whose message appends minValue, for example "5000.0".
	 */
	private void sendOrder() {

		String error = "";

		if (TextUtils.isEmpty(payMoney.getText().toString().trim())) {
			error = getResources().getString(R.string.second_pay_money_empty_prompt);
		} else if (payMoney.getText().toString().trim().equals("0.")
				|| payMoney.getText().toString().trim().charAt(0) == '.') {
			payMoney.setText("0");
			error = getResources().getString(R.string.repay_waring_input_money_wrong_prompt);

		} else if (Double.valueOf(payMoney.getText().toString().trim()) == 0) {
			error = getResources().getString(R.string.second_pay_money_wrong_prompt);
		} else if (Double.valueOf(payMoney.getText().toString().trim()) > minValue) {
			error = getResources().getString(R.string.repay_waring_input_money_prompt) + minValue;
		} else {

			// A trailing dot is padded, so "12." becomes "12.00" before the order.
			if (payMoney.getText().toString().endsWith(".")) {
				payMoney.setText(payMoney.getText().toString() + "00");
			}

			if (Double.parseDouble(payMoney.getText().toString().trim()) > 0
					&& Double.parseDouble(payMoney.getText().toString().trim()) <= minValue) {
			} else {
				error = "请输入金额";
				showToast(error);
				return;
			}


			// An order is placed only when the paying card has a phone number; otherwise its
			// fields are copied into item and the method returns with no toast.
			if (!TextUtils.isEmpty(payAcc.cardPhone)) {

				SecondOrderAction.SecondOrderRequest secondOrderRequest = new SecondOrderAction.SecondOrderRequest();

				// The amount goes through Common.moneyTran(..., 0) before it is sent.
				secondOrderRequest.amount = Common.moneyTran(payMoney.getText().toString().trim(), 0);
				secondOrderRequest.transferAccount = receiveAcc.bankCardNo;
				secondOrderRequest.transferCardType = receiveAcc.debitCreditFlag;
				secondOrderRequest.userName = UserInfoManager.getInstance().getRealName();
				secondOrderRequest.bankName = payAcc.bankName;
				secondOrderRequest.transferBankName = receiveAcc.bankName;
				secondOrderRequest.userId = getUserId(UserInfoManager.getInstance().getCertifID());
				secondOrderRequest.certType = UserInfoManager.getInstance().getCertifType();


				ServerAPI.umsRequest(this, secondOrderRequest, true, new RequestCallback() {
					@Override
					public void onSuccess(BaseResponse response) {

						SecondOrderAction.SecondOrderResponse secondOrderResponse = response.fromJsonString(SecondOrderAction.SecondOrderResponse.class);

						if (secondOrderResponse.hasError()) {
							if (!TextUtils.isEmpty(secondOrderResponse.errInfo)) {
								showToast(secondOrderResponse.errInfo);
							}
						} else {

							// On success the dialog is built around the secure input, and its six
							// dot views echo how many digits are in.
							orderId = secondOrderResponse.orderId;

							mDialog = DialogUtil.getDialog(CreditCardRepaymentActivity.this);
							mDialog.setContentView(R.layout.dialog_pay);
							passwordEd = (PEEditText) mDialog.findViewById(R.id.pay_password);
							PinKeyboardUtil.initPeEditText(true, getClass().getSimpleName() + "password", passwordEd,
									EncryptConstantDefine.PARA_OLD_N_CER.value(), 8, false);
							final List<TextView> tvArr = new ArrayList<TextView>();
							tvArr.add((TextView) mDialog.findViewById(R.id.pwd1));
							tvArr.add((TextView) mDialog.findViewById(R.id.pwd2));
							tvArr.add((TextView) mDialog.findViewById(R.id.pwd3));
							tvArr.add((TextView) mDialog.findViewById(R.id.pwd4));
							tvArr.add((TextView) mDialog.findViewById(R.id.pwd5));
							tvArr.add((TextView) mDialog.findViewById(R.id.pwd6));

							showSecondPayDialog();

							passwordEd.addTextChangedListener(new TextWatcher() {

								int length = 0;
								int beforeLength = 0;

								@SuppressLint("NewApi")
								@Override
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									// Growing input shows the dot at index length-1 and shrinking
									// input hides the dot at index length. For example, going from
									// 2 to 3 digits shows pwd3. Empty input hides all six, and an
									// unchanged length does nothing.
									length = s.length();

									if (0 == length) {

										for (int i = 0; i < 6; i++) {
											TextView tempTv = tvArr.get(i);
											tempTv.setVisibility(View.INVISIBLE);
										}

										return;
									}


									Message msg = new Message();

									if (beforeLength < length) {

										msg.what = 1;
										msg.obj = tvArr.get(length - 1);
									} else if (beforeLength > length) {
										msg.what = 2;
										msg.obj = tvArr.get(length);
									} else {
										return;
									}

									myHandler.sendMessage(msg);
								}

								@Override
								public void beforeTextChanged(CharSequence s,
															  int start, int count, int after) {
									beforeLength = s.length();
								}

								@Override
								public void afterTextChanged(Editable s) {

								}
							});
						}
					}
				});
				// Returning here keeps the empty error from being shown as a toast.
				return;

			} else {
				item.bankName = payAcc.bankName;
				item.cardPhone = payAcc.cardPhone;
				item.bankCardNo = payAcc.bankCardNo;
				item.bankCode = payAcc.bankCode;
				item.debitCreditFlag = payAcc.debitCreditFlag;
				return;
			}
		}

		showToast(error);

	}

	/**
	 * Message 0 fetches the timestamp and then dismisses the dialog passed as obj; message 1 shows
	 * the passed dot view and message 2 hides it.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				getTimeStamp();
				((Dialog) msg.obj).dismiss();
			} else if (msg.what == 1) {
				TextView tempTv = (TextView) msg.obj;
				tempTv.setVisibility(View.VISIBLE);
			} else if (msg.what == 2) {
				TextView tempTv = (TextView) msg.obj;
				tempTv.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * After a successful repayment, back returns RESULT_OK and finishes; any other case keeps the
	 * default behaviour.
	 */
	@Override
	public void onBackPressed() {

		if (isSuccess && receiveAcc.debitCreditFlag.equals("1")) {
			setResult(RESULT_OK);
			finish();
		}else
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		PinKeyboardUtil.destoryPeEditText(passwordEd);
		unregisterReceiver(receiver);
		// Drops the pending 50 ms close task and any queued dot messages, so they do not run after
		// the activity is gone.
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A non-empty "mobile" result fills in the paying card's phone, which lets the next
		// sendOrder place the order.
		if (requestCode == ADD_CARD_PHONE) {
			if (data != null && !TextUtils.isEmpty(data.getStringExtra("mobile"))) {
				payAcc.cardPhone = data.getStringExtra("mobile");
			}
		}

	}


	@Override
	public void initTitleBar(TitleBarBean titleBarBean) {
		// The back icon goes through onBackPressed, so the same result rule applies; the title
		// comes from the "type" extra.
		RxViewUtils.click(titleBarBean.getIv_back(), new Consumer<Object>() {
			@Override
			public void accept(Object o) throws Exception {
				onBackPressed();
			}
		});
		titleBarBean.getTv_titleText().setText(getIntent().getStringExtra("type"));
	}


	private BroadcastReceiver receiver;

	private String timeStamp;

	private String payChannel;

	/**
	 * Kept as a field so the pay request can copy its factors and bill fields.
	 */
	private ThirdBizPayPrepareAction.ThirdBizPayPrepareRequest payPrepareRequest;

	/**
	 * Read from passwordEd with the server timestamp and sent in both the pay-prepare and the pay
	 * request.
	 */
	private String password;

	/**
	 * Reused by showSecondPayDialog when a pay attempt fails.
	 */
	private Dialog mDialog;

	private void queryBizChannel() {

		SecondBizChannelAction.SecondBizChannelRequest secondBizChannelRequest = new SecondBizChannelAction.SecondBizChannelRequest();
		// Sends the amount times 100, rounded to whole cents, as a double string. For example,
		// "12.5" becomes "1250.0".
		secondBizChannelRequest.amount = String.valueOf((double) Math.round(Double.valueOf(payMoney.getText().toString()) * 100));
		secondBizChannelRequest.pAccount = payAcc.bankCardNo;
		secondBizChannelRequest.saleType = "34";


		ServerAPI.umsRequest(this, secondBizChannelRequest, true, new RequestCallback() {
			@Override
			public void onSuccess(BaseResponse response) {
				SecondBizChannelAction.SecondBizChannelResponse secondBizChannelResponse
						= response.fromJsonString(SecondBizChannelAction.SecondBizChannelResponse.class);
				if (secondBizChannelResponse.hasError()) {
					if (!TextUtils.isEmpty(secondBizChannelResponse.errInfo)) {
						showToast(secondBizChannelResponse.errInfo);
					}
				} else {

					// On success the channel and the response's factor fields go into the prepare
					// request along with orderId and password; the user name is added only when
					// requiredFactor contains "NM".
					payChannel = secondBizChannelResponse.payChannel;

					payPrepareRequest = new ThirdBizPayPrepareAction.ThirdBizPayPrepareRequest();

					payPrepareRequest.pAccount = payAcc.bankCardNo;
					payPrepareRequest.accountNo = UserInfoManager.getInstance().getAccountNo();
					payPrepareRequest.payChannel = payChannel;
					payPrepareRequest.issuerNo = payAcc.bankCode;
					payPrepareRequest.orderId = orderId;
					payPrepareRequest.personIdData = password;
					payPrepareRequest.requiredFactor = secondBizChannelResponse.requiredFactor;
					payPrepareRequest.optionalFactor = secondBizChannelResponse.optionalFactor;
					payPrepareRequest.callFlow = secondBizChannelResponse.callFlow;
					payPrepareRequest.billsMID = secondBizChannelResponse.billsMID;
					payPrepareRequest.voucherId = UserInfoManager.getInstance().getCertifID();
					payPrepareRequest.saleType = "34";

					String requiredFactor = secondBizChannelResponse.requiredFactor;
					if (!TextUtils.isEmpty(requiredFactor) && requiredFactor.contains("NM")) {
						payPrepareRequest.userName = UserInfoManager.getInstance().getRealName();
					}


					if (!TextUtils.isEmpty(requiredFactor) && requiredFactor.contains("ID")) {
					}


					ServerAPI.umsRequest(CreditCardRepaymentActivity.this, payPrepareRequest, true, new RequestCallback() {
						@Override
						public void onSuccess(BaseResponse response) {
							ThirdBizPayPrepareAction.ThirdBizPayPrepareResponse payPrepareResponse
									= response.fromJsonString(ThirdBizPayPrepareAction.ThirdBizPayPrepareResponse.class);
							if (payPrepareResponse.hasError()) {
								if (!TextUtils.isEmpty(payPrepareResponse.errInfo)) {
									showToast(payPrepareResponse.errInfo);
								}
							} else {

								SecondPayAction.SecondPayRequest payRequest = new SecondPayAction.SecondPayRequest();

								// Clearing the input does not affect the password already saved in
								// the password field.
								passwordEd.clear();
								payRequest.personIdData = password;
								payRequest.pAccount = payAcc.bankCardNo;
								payRequest.payChannel = payChannel;
								// The pay request uses saleType "36", while the channel query and
								// pay-prepare use "34".
								payRequest.saleType = "36";
								payRequest.orderId = orderId;
								payRequest.accountNo = UserInfoManager.getInstance().getAccountNo();
								payRequest.mobileId = UserInfoManager.getInstance().getPhone();
								payRequest.requiredFactor = payPrepareRequest.requiredFactor;
								payRequest.optionalFactor = payPrepareRequest.optionalFactor;
								payRequest.callFlow = payPrepareRequest.callFlow;
								payRequest.billsMID = payPrepareRequest.billsMID;

								ServerAPI.umsRequest(CreditCardRepaymentActivity.this, payRequest, true, new RequestCallback() {
									@Override
									public void onSuccess(BaseResponse response) {

										SecondPayAction.SecondPayResponse payResponse = response.fromJsonString(SecondPayAction.SecondPayResponse.class);
										String respCode = payResponse.respCode;
										// Success needs no error and a respCode of exactly "00". A
										// failure with errInfo shows it and then reopens the
										// password dialog; a failure without errInfo shows
										// nothing.
										if (payResponse.hasError() || TextUtils.isEmpty(respCode) || !respCode.equals("00")) {
											if (!TextUtils.isEmpty(payResponse.errInfo)) {
												Common.showHintDialog(CreditCardRepaymentActivity.this, getResources().getString(R.string.prompt),
														payResponse.errInfo, () -> showSecondPayDialog());
											}
										} else {
											isSuccess = true;
											Common.showHintDialogWithOk(CreditCardRepaymentActivity.this, getResources().getString(R.string.prompt),
													"交易成功", () -> {
														if (receiveAcc.debitCreditFlag.equals("1")) {
															setResult(RESULT_OK);
														}
														finish();
													});
										}
									}


									@Override
									public void onError(BaseResponse baseResponse, String errorCode, String errorMsg) {

										SecondPayAction.SecondPayResponse payResponse = baseResponse.fromJsonString(SecondPayAction.SecondPayResponse.class);
										String respCode = payResponse.respCode;
										// A respCode of "HQ" gets the forgot-password and re-enter
										// buttons, and other errors with errInfo get retry and
										// cancel. Both confirm actions call sendOrder, which
										// places a new order.
										if (!TextUtils.isEmpty(respCode) && respCode.equals("HQ")) {
											Common.showHintDialog(CreditCardRepaymentActivity.this, getResources().getString(R.string.prompt),
													payResponse.errInfo, getResources().getString(R.string.ppplugin_forgetpwd_prompt), getResources().getString(R.string.again_enter),
													() -> sendOrder());
										} else {
											if (!TextUtils.isEmpty(payResponse.errInfo)) {
												Common.showHintDialog(CreditCardRepaymentActivity.this, getResources().getString(R.string.prompt),
														payResponse.errInfo, getResources().getString(R.string.again_pay), getResources().getString(R.string.cancel),
														() -> sendOrder());
											}
										}
									}
								});

							}
						}
					});
				}
			}
		});
	}

	private void showSecondPayDialog() {
		// Shows mDialog with passwordEd, a title and the current amount formatted by df after the
		// currency prefix; the handler passed in does nothing.
		DialogUtil.showSecondPayDialog(this, mDialog, passwordEd, 8,
				getResources().getString(R.string.ppplugin_inputpwddialog_title_prompt), "",
				getResources().getString(R.string.second_pay_select_repayment_amount), getResources().getString(R.string.identification_yuan) + df.format(Double.valueOf(payMoney.getText().toString())), 80,
				new HandleDialogData() {
					@Override
					public void handle() {
					}
				});
	}
}
