/*
 * Card-entry step of the binding and payment flows: it collects a cardholder name and card number,
 * checks them locally, asks the server about the card and then opens InputCardInfoActivity,
 * forwarding its context. onCreate reads the intent extras and shared static state
 * (BasicActivity.payMode, UserBasicInfo, WelcomeActivity filters) into fields that later drive
 * both the requests and the forwarded extras. The pageFrom value picks the path. The "forgetPwd"
 * path only accepts the card already stored in UserBasicInfo and requests
 * DynamicBindCardConfigAction. Other paths check for duplicate cards and request
 * VerifyCardAddAction. Back or return on first binding or registration asks whether to give up the
 * payment.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.app.AppManager;
import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.timeout.TimeoutMonitor;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.DynamicBindCardConfigAction;
import com.chinaums.pppay.net.action.VerifyCardAddAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;
import com.chinaums.pppay.util.HandleDialogData;
import com.chinaums.pppay.util.PanEditTextUtil;

import java.util.ArrayList;

public class AddCardActivity extends BasicActivity implements View.OnClickListener {
	private TextView titleView;
	private ImageView returnButton;
	ImageView clearButton;
	private LinearLayout savedNameLayout;
	EditText cardNameEdit, cardNumEdit;
	private TextView supportCardLink;
	Button nextButton;

	String mobile;
	String merchantId;
	String merchantUserId;
	/**
	 * When the extra is absent, onCreate replaces this default with "bindCard".
	 */
	String pageFrom = "";
	private String cardNum;
	String statusCode;
	String signFlag;
	/**
	 * onCreate recomputes this from payMode and signFlag. The initializer only applies before
	 * that.
	 */
	private String businessType = "06";
	private String subBizType = "";
	/**
	 * Only forwarded to SupportCardActivity. onCreate sets it to "2" again.
	 */
	private String cardType = "2";

	String userName;

	private String payChannel;

	String umsOrderId = "";
	String appendMemo = ""; // 附言
	/**
	 * Static, so every instance shares it, and each onCreate overwrites it with its own intent's
	 * value.
	 */
	static String timeOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcard);

		// finish() only schedules the close. The setup below still runs for this instance.
		if (getIntent().getBooleanExtra("isFinishCurPage", false)) {
			finish();
		}

		titleView = (TextView) findViewById(R.id.uptl_title);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(16);
		titleView.setText(R.string.ppplugin_add_cardnum_title);
		returnButton = (ImageView) findViewById(R.id.uptl_return);
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(AddCardActivity.this);

		savedNameLayout = (LinearLayout) findViewById(R.id.ppplugin_addcard_savedname_layout);
		cardNameEdit = (EditText) findViewById(R.id.ppplugin_addcard_savedname_edit);
		clearButton = (ImageView) findViewById(R.id.ppplugin_input_card_clear_img);
		cardNumEdit = (EditText) findViewById(R.id.ppplugin_add_cardnum_input);
		cardNumEdit.addTextChangedListener(new PanEditTextUtil(cardNumEdit));
		supportCardLink = (TextView) findViewById(R.id.ppplugin_add_card_supportcard_tv);
		supportCardLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		nextButton = (Button) findViewById(R.id.ppplugin_add_cardnum_btn_next);
		// Next starts grey and disabled. The two watchers below enable it only once both fields
		// have text.
		nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_gray);
		clearButton.setOnClickListener(this);
		supportCardLink.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so disabling must come after it or the button
		// would accept taps while grey.
		nextButton.setClickable(false);

		// Only enables Next, and only when a number is present. Clearing the name does not disable
		// it. onClick catches an empty name with a toast instead.
		cardNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (cardNumEdit.getText().toString().length() > 0) {
					nextButton.setBackgroundResource(R.drawable.ppplugin_btn_add_card_selector);
					nextButton.setClickable(true);
				}
			}
		});

		// An empty number always hides the clear icon and greys Next. A non-empty number shows the
		// icon, and enables Next only if a name is also present.
		cardNumEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (cardNumEdit.getText().toString().length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
					if (cardNameEdit.getText().toString().length() > 0) {
						nextButton.setBackgroundResource(R.drawable.ppplugin_btn_add_card_selector);
						nextButton.setClickable(true);
					}
				} else {
					clearButton.setVisibility(View.GONE);
					nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_gray);
					nextButton.setClickable(false);
				}
			}
		});

		mobile = getIntent().hasExtra("mobile") ? getIntent().getStringExtra("mobile") : "";
		merchantId = getIntent().hasExtra("merchantId") ? getIntent().getStringExtra("merchantId") : "";
		merchantUserId = getIntent().hasExtra("merchantUserId") ? getIntent().getStringExtra("merchantUserId") : "";
		// A missing pageFrom is treated as an ordinary card binding.
		pageFrom = getIntent().hasExtra("pageFrom") ? getIntent().getStringExtra("pageFrom") : "bindCard";

		if (pageFrom.equals("bindCard") || pageFrom.equals("bindFirstCard")) {
			cardNumEdit.setHint(getResources().getString(R.string.ppplugin_addcard_card_hint));
		}

		statusCode = getIntent().hasExtra("statusCode") ? getIntent().getStringExtra("statusCode") : "";
		signFlag = getIntent().hasExtra("signFlag") ? getIntent().getStringExtra("signFlag") : "";
		payChannel = getIntent().hasExtra("payChannel") ? getIntent().getStringExtra("payChannel") : "";
		cardNum = getIntent().hasExtra("cardNum") ? getIntent().getStringExtra("cardNum") : "";
		// A number passed in is prefilled, and this triggers the watchers above.
		if (!TextUtils.isEmpty(cardNum)) {
			cardNumEdit.setText(cardNum);
		}
		umsOrderId = getIntent().hasExtra("umsOrderId") ? getIntent().getStringExtra("umsOrderId") : "";
		appendMemo = getIntent().hasExtra("appendMemo") ? getIntent().getStringExtra("appendMemo") : "";
		timeOut = getIntent().hasExtra("timeOut") ? getIntent().getStringExtra("timeOut") : "";
		// payMode "2" or "5" gives "20" when signFlag is "1" and "07" otherwise. Any other mode
		// gives "06". For example, payMode "5" with signFlag "0" yields "07".
		businessType = (BasicActivity.payMode.equals("2") || BasicActivity.payMode.equals("5")) ? (signFlag.equals("1") ? "20" : "07") : "06";
		userName = UserBasicInfo.REALNAME;
		// A known real name is shown locked and focus moves to the number. Without one, the user
		// types the name.
		if (!TextUtils.isEmpty(userName)) {
			savedNameLayout.setVisibility(View.VISIBLE);
			cardNameEdit.setText(userName);
			cardNameEdit.setEnabled(false);
			cardNumEdit.requestFocus();
		} else {// 无用户姓名，可编辑
			cardNameEdit.setEnabled(true);
		}

		// Binding flows use subBizType "2" and all others "1". "forgetPwd" also retitles the page
		// and hides the supported-cards link. It then either names the stored card's last four
		// digits and bank, or clears the hint when no card is stored.
		if (pageFrom.equals("bindCard") || pageFrom.equals("bindFirstCard")) {
			subBizType = "2";
		} else {
			subBizType = "1";
			if (pageFrom.equals("forgetPwd")) {
				titleView.setText(R.string.ppplugin_forgetpwd_prompt);
				supportCardLink.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(UserBasicInfo.CARDNO)) {
					findViewById(R.id.layout_forget_passord_hit).setVisibility(View.VISIBLE);
					TextView mTextView = (TextView) findViewById(R.id.tv_forget_passord_hit);
					mTextView.setVisibility(View.VISIBLE);
					mTextView.setText(
							getResources().getString(R.string.ppplugin_cardinfo_card_prompt_front) + Common.getCardTail4Nums(UserBasicInfo.CARDNO) + "的" + UserBasicInfo.BANKNAME + getResources().getString(R.string.ppplugin_cardinfo_card_prompt_after));
				} else {
					cardNumEdit.setHint("");
				}

			}
		}
		// 补签约状态
		if ((payMode.equals("2") || payMode.equals("5")) && signFlag.equals("1")) {
			titleView.setText("补签约");
			subBizType = payChannel;
		}

		cardType = "2";

		// 页面超时监听
		TimeoutMonitor timeoutMonitor = new TimeoutMonitor(this, null, 40000L);
		timeoutMonitor.start();
		activityList.add(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ppplugin_add_cardnum_btn_next) {
			String hint = "";
			// The name is checked first. An empty trimmed name falls to the toast at the bottom of
			// this branch.
			if (!TextUtils.isEmpty(cardNameEdit.getText().toString().trim())) {
				// Spaces are removed before counting, so "6222 0200 1234 5678" counts as 16
				// digits.
				cardNum = cardNumEdit.getText().toString().replace(" ", "");
				if (TextUtils.isEmpty(cardNum)) {
					DialogUtil.showToast(AddCardActivity.this, R.string.ppplugin_add_card_input_prompt);
				} else if (cardNum.length() < 14 || cardNum.length() > 19) { // 卡号位数14-19
					DialogUtil.showToast(AddCardActivity.this, R.string.ppplugin_add_card_input_wrong_prompt);
				} else {
					if (!pageFrom.equals("forgetPwd")) {
						Common.hiddenInput(this);

						// payMode "1" checks posCardList and other modes check payCardList. The
						// check is skipped when re-signing or when the list is null. A matching
						// card number is refused unless that entry's paymentMedium is "7".
						ArrayList<SeedItemInfo> cardList = payMode.equals("1") ? posCardList : payCardList;
						if (signFlag.equals("1") || cardList == null) {
						} else {
							for (SeedItemInfo cardInfo : cardList) {
								if (cardInfo.bankCardNo.equals(cardNum)) {
									if (!cardInfo.paymentMedium.equals("7")) {
										DialogUtil.showToast(AddCardActivity.this, "不能重复绑卡");
										return;
									}
								}
							}
						}
						if (Common.isNetworkConnected(AddCardActivity.this, true)) {

							// A local final copy, so the callback uses the number sent now even if
							// a later click reassigns the field.
							final String cardNum = this.cardNum;

							VerifyCardAddAction.Request verifyCardAddReq = new VerifyCardAddAction.Request();
							verifyCardAddReq.bankCardNo = cardNum;
							verifyCardAddReq.msgType = "71000074";
							verifyCardAddReq.bizType = businessType;
							verifyCardAddReq.subBizType = subBizType;
							verifyCardAddReq.cardName = cardNameEdit.getText().toString().trim();

							// Binding flows use bindCardFilter, or payFilter when it reads "NAN".
							// Other flows use payFilter. If the chosen filter is empty, no filter
							// is set.
							if (pageFrom.equals("bindCard") || pageFrom.equals("bindFirstCard")) {
								if (!Common.isNullOrEmpty(WelcomeActivity.bindCardFilter)) {
									if (!WelcomeActivity.bindCardFilter.equals("NAN")) {// 为NAN时改用支付过滤条件
										verifyCardAddReq.filter = WelcomeActivity.bindCardFilter;
									} else {
										if (!Common.isNullOrEmpty(WelcomeActivity.payFilter)) {
											verifyCardAddReq.filter = WelcomeActivity.payFilter;
										}
									}
								}
							} else {//其他
								if (!Common.isNullOrEmpty(WelcomeActivity.payFilter)) {
									verifyCardAddReq.filter = WelcomeActivity.payFilter;
								}
							}

							NetManager.sendWithDialog(AddCardActivity.this, verifyCardAddReq, NetManager.TIMEOUT.SLOW, VerifyCardAddAction.Response.class, new NetCallback() {

								@Override
								public void onSuccess(Context context, BaseResponse response) {
									VerifyCardAddAction.Response verifyResponse = (VerifyCardAddAction.Response) response;
									// Only "0000" counts as success. Any other code shows the
									// unsupported-card toast. The name is re-read here because the
									// user can edit it while the request runs.
									if (verifyResponse.errCode.equals("0000")) {
										userName = cardNameEdit.getText().toString().trim();
										if (!TextUtils.isEmpty(userName)) {
											if (Common.isNetworkConnected(AddCardActivity.this, true)) {
												// When dynamicElements is null, nothing further
												// happens: no toast and no navigation.
												if (verifyResponse.dynamicElements != null) {
													Bundle bundle = new Bundle();
													bundle.putString("key_bankCode", verifyResponse.dynamicElements.bankCode);// 银行代码
													bundle.putString("key_certNo", verifyResponse.dynamicElements.certNo);// 证件号
													bundle.putString("key_bankCardPin", verifyResponse.dynamicElements.bankCardPin);// pin
													bundle.putString("key_cvn2", verifyResponse.dynamicElements.cvn2);// cvn
													bundle.putString("key_cardExpire", verifyResponse.dynamicElements.cardExpire);// 卡效期
													bundle.putString("key_cardPhone", verifyResponse.dynamicElements.cardPhone);// 手机号
													// These keys carry the server's dynamic field
													// settings on to InputCardInfoActivity.
													bundle.putString("key_cardBoundChannel", verifyResponse.boundChannel);

													String canVerifyFlag = verifyResponse.canVerifyFlag;
													String cardTypeTemp = verifyResponse.cardType;
													String bankName = verifyResponse.bankName;
													String bankCode = verifyResponse.bankCode;
													String tips = verifyResponse.tips;

													// Continues only when canVerifyFlag is "1" and a
													// card type is given. Types normalise
													// case-insensitively: "1"/"c" become "1" and "0"/"d"
													// become "0". For example, "C" becomes "1". Other
													// values pass through unchanged.
													if (!TextUtils.isEmpty(canVerifyFlag) && canVerifyFlag.equals("1") && !TextUtils.isEmpty(cardTypeTemp)) {
														if (cardTypeTemp.equalsIgnoreCase("1") || cardTypeTemp.equalsIgnoreCase("c")) {
															cardTypeTemp = "1";
														}
														if (cardTypeTemp.equalsIgnoreCase("0") || cardTypeTemp.equalsIgnoreCase("d")) {
															cardTypeTemp = "0";
														}

														// Every context field read in onCreate is forwarded,
														// so the next screen continues the same flow and
														// mode.
														Intent intent = new Intent(AddCardActivity.this, InputCardInfoActivity.class);
														intent.putExtras(bundle);
														intent.putExtra("cardNum", cardNum);
														intent.putExtra("cardType", cardTypeTemp);
														intent.putExtra("bankName", bankName);
														intent.putExtra("bankCode", bankCode);
														intent.putExtra("addCardHint", tips);
														intent.putExtra("userName", userName);
														intent.putExtra("mobile", mobile);
														intent.putExtra("merchantId", merchantId);
														intent.putExtra("merchantUserId", merchantUserId);
														intent.putExtra("pageFrom", pageFrom);
														intent.putExtra("statusCode", statusCode);
														intent.putExtra("signFlag", signFlag);
														intent.putExtra("umsOrderId", umsOrderId);
														intent.putExtra("appendMemo", appendMemo);
														intent.putExtra("timeOut", timeOut);
														startActivity(intent);
													} else {
														String hint = "";
														String canVerifyFlagHint = getResources().getString(R.string.ppplugin_not_supportcard_prompt);
														hint = canVerifyFlagHint;
														DialogUtil.showToast(AddCardActivity.this, hint);
													}
												}
											}
										} else {
											String hint = getResources().getString(R.string.ppplugin_request_cardname_empty_hint);
											DialogUtil.showToast(AddCardActivity.this, hint);
										}
									} else {
										String hint = getResources().getString(R.string.ppplugin_not_supportcard_prompt);
										DialogUtil.showToast(AddCardActivity.this, hint);
									}
								}

								@Override
								public void onError(Context context, String errCode, String errMsg, BaseResponse response) {
									// Shows the server's own error message.
									DialogUtil.showToast(context, errMsg);
								}

								@Override
								public void onTimeout(Context context) {
									DialogUtil.showToast(context, context.getResources().getString(R.string.connect_timeout));
								}
							});
						}
					} else {
						// Forgot-password accepts only the stored card. A different number gets a
						// toast naming the stored card's last four digits and bank. With no stored
						// card, any valid number continues.
						if (!TextUtils.isEmpty(UserBasicInfo.CARDNO) && !cardNum.equals(UserBasicInfo.CARDNO)) {
							String autoBankInfo = getResources().getString(R.string.ppplugin_cardinfo_card_prompt_front) + Common.getCardTail4Nums(UserBasicInfo.CARDNO) + "的" + UserBasicInfo.BANKNAME
									+ getResources().getString(R.string.ppplugin_cardinfo_card_prompt_after);
							hint = autoBankInfo;
							DialogUtil.showToast(AddCardActivity.this, hint);
						} else {

							final String cardNum = this.cardNum;
							// Card type, bank name and bank id come from UserBasicInfo rather than
							// from a verify request. An empty DCTYPE ends in the unsupported-card
							// toast below.
							String bankChannelCode = UserBasicInfo.DCTYPE;
							final String bankName = UserBasicInfo.BANKNAME;
							final String bankId = UserBasicInfo.BANKID;

							if (!TextUtils.isEmpty(bankChannelCode)) {
								// The same normalisation as the verify path, for example "d"
								// becomes "0".
								if (bankChannelCode.equalsIgnoreCase("1") || bankChannelCode.equalsIgnoreCase("c")) {
									bankChannelCode = "1";
								}
								if (bankChannelCode.equalsIgnoreCase("0") || bankChannelCode.equalsIgnoreCase("d")) {
									bankChannelCode = "0";
								}

								final String bankChannelCodeCp = bankChannelCode;

								DynamicBindCardConfigAction.Request dynamicBindCardConfigReq = new DynamicBindCardConfigAction.Request();
								dynamicBindCardConfigReq.bankCode = bankId;
								dynamicBindCardConfigReq.cardType = bankChannelCode;
								dynamicBindCardConfigReq.bizType = businessType;
								// Fixed at "1", unlike the verify path, which uses the subBizType
								// field.
								dynamicBindCardConfigReq.subBizType = "1";
								NetManager.sendWithDialog(AddCardActivity.this, dynamicBindCardConfigReq, NetManager.TIMEOUT.SLOW, DynamicBindCardConfigAction.Response.class, new NetCallback() {
									@Override
									public void onSuccess(Context context, BaseResponse response) {
										DynamicBindCardConfigAction.Response dynamicBindCardConfigResp = (DynamicBindCardConfigAction.Response) response;
										if (dynamicBindCardConfigResp.errCode.equals("0000")) {
											// Fills the same extras as the verify path. Card type
											// and bank details come from UserBasicInfo and the
											// hint is empty.
											Bundle bundle = new Bundle();
											bundle.putString("key_bankCode", dynamicBindCardConfigResp.bankCode);// 银行代码
											bundle.putString("key_certNo", dynamicBindCardConfigResp.certNo);// 证件号
											bundle.putString("key_bankCardPin", dynamicBindCardConfigResp.bankCardPin);// pin
											bundle.putString("key_cvn2", dynamicBindCardConfigResp.cvn2);// cvn
											bundle.putString("key_cardExpire", dynamicBindCardConfigResp.cardExpire);// 卡效期
											bundle.putString("key_cardPhone", dynamicBindCardConfigResp.cardPhone);// 手机号

											String canVerifyFlag = "1";
											String cardTypeTemp = bankChannelCodeCp;
											String bankName_bid = bankName;
											String bankCode = bankId;
											String tips = "";

											if (!TextUtils.isEmpty(canVerifyFlag) && canVerifyFlag.equals("1") && !TextUtils.isEmpty(cardTypeTemp)) {
												if (cardTypeTemp.equalsIgnoreCase("1") || cardTypeTemp.equalsIgnoreCase("c")) {
													cardTypeTemp = "1";
												}
												if (cardTypeTemp.equalsIgnoreCase("0") || cardTypeTemp.equalsIgnoreCase("d")) {
													cardTypeTemp = "0";
												}

												Intent intent = new Intent(AddCardActivity.this, InputCardInfoActivity.class);
												intent.putExtras(bundle);
												intent.putExtra("cardNum", cardNum);
												intent.putExtra("cardType", cardTypeTemp);
												intent.putExtra("bankName", bankName_bid);
												intent.putExtra("bankCode", bankCode);
												intent.putExtra("addCardHint", tips);
												// The name is read when the response arrives,
												// matching the verify path.
												userName = cardNameEdit.getText().toString().trim();
												intent.putExtra("userName", userName);
												intent.putExtra("mobile", mobile);
												intent.putExtra("merchantId", merchantId);
												intent.putExtra("merchantUserId", merchantUserId);
												intent.putExtra("pageFrom", pageFrom);
												intent.putExtra("statusCode", statusCode);
												intent.putExtra("signFlag", signFlag);
												intent.putExtra("umsOrderId", umsOrderId);
												intent.putExtra("appendMemo", appendMemo);
												intent.putExtra("timeOut", timeOut);
												startActivity(intent);
											} else {
												String hint = "";
												String canVerifyFlagHint = getResources().getString(R.string.ppplugin_not_supportcard_prompt);
												hint = canVerifyFlagHint;
												DialogUtil.showToast(AddCardActivity.this, hint);
											}
										} else {
											// A non-"0000" code shows the server's errInfo text.
											DialogUtil.showToast(AddCardActivity.this, dynamicBindCardConfigResp.errInfo);
										}
									}

									@Override
									public void onError(Context context, String errCode, String errMsg, BaseResponse response) {
										super.onError(context, errCode, errMsg, response);
									}

									@Override
									public void onTimeout(Context context) {
										super.onTimeout(context);
									}
								});

							} else {
								hint = getResources().getString(R.string.ppplugin_not_supportcard_prompt);
								DialogUtil.showToast(AddCardActivity.this, hint);
							}
						}
					}
				}
			} else {
				hint = getResources().getString(R.string.ppplugin_cardname_empty_prompt);
				DialogUtil.showToast(this, hint);
			}
		} else if (id == R.id.uptl_return) {
			// First binding and registration treat leaving as giving up the payment. Other flows
			// just go back.
			if (pageFrom.equals("bindFirstCard") || "registerOrRealName".equals(pageFrom)) {
				showGiveUpDialog();
			} else {
				onBackPressed();
			}
		} else if (id == R.id.ppplugin_input_card_clear_img) {
			// Clearing fires the number watcher, which hides this icon and disables Next.
			cardNumEdit.setText("");
		} else if (id == R.id.ppplugin_add_card_supportcard_tv) {
			// The supported-cards page gets the same business parameters a verify request would
			// use.
			Intent intent = new Intent();
			intent.putExtra("pageFrom", pageFrom);
			intent.putExtra("businessType", businessType);
			intent.putExtra("subBizType", subBizType);
			intent.putExtra("cardType", cardType);
			intent.setClass(this, SupportCardActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on ACTION_DOWN by returning true, so the default key handling does not
		// run as well. The routing matches the return icon.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (pageFrom.equals("bindFirstCard") || "registerOrRealName".equals(pageFrom)) {
				showGiveUpDialog();
				return true;
			} else {
				onBackPressed();
				return true;
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 放弃支付提示框
	 */
	private void showGiveUpDialog() {
		// The cancel handler does nothing. Confirm ends the payment as described inside it.
		Common.showTwoButtonsDialog(AddCardActivity.this, getResources().getString(R.string.ppplugin_if_giveup_pay), getResources().getString(R.string.cancel),
				getResources().getString(R.string.confirm), getResources().getColor(R.color.bg_red), getResources().getColor(R.color.color_blue_light_3295E8), 17, 60, false, new HandleDialogData() {
					@Override
					public void handle() {
					}
				}, new HandleDialogData() {
					@Override
					public void handle() {
						// payMode "2" or "5" reports "cancel" through QuickPayService and closes
						// every activity. Other modes broadcast errCode "1000" and also pass it to
						// WelcomeActivity.broadcastResultAndExit.
						if (BasicActivity.payMode.equals("2") || BasicActivity.payMode.equals("5")) {
							Bundle bundle = new Bundle();
							bundle.putString("resultStatus", "cancel");
							bundle.putString("resultInfo", getResources().getString(R.string.param_cancel));
							Intent i = new Intent(getApplicationContext(), QuickPayService.class);
							i.putExtra("pay_result", bundle);
							startService(i);
							AppManager.getInstance().finishAllActivities();
						} else {
							Intent intent = new Intent(WelcomeActivity.payResultAction);
							intent.putExtra("errCode", "1000");
							intent.putExtra("errInfo", getResources().getString(R.string.pos_pay_status_1000));
							sendBroadcast(intent);
							WelcomeActivity.broadcastResultAndExit("1000", getResources().getString(R.string.pos_pay_status_1000));
						}
					}
				});

	}
}
