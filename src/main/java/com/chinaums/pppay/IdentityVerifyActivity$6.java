/*
 * Handles the IdentityVerifyAction reply. When errCode is "0000" and both userInfo and the card
 * list are present, it saves settings, the session and a card-derived balance, then branches on
 * payType and the cards. The main path picks a default pay card and ends in either the
 * trusted-device delete prompt or deleteTempDeviceOrFetchCode. payType "2"/"5" with several cards
 * opens DialogQuickPayActivity, and the remaining cases open AddCardActivity. Failures that carry
 * a message, and every timeout, call getSmsCodeButton.resetTime with -1 and show a toast.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinaums.pppay.app.SessionManager2;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.IdentityVerifyAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;

import java.util.ArrayList;

final class IdentityVerifyActivity$6 extends NetCallback {
	final IdentityVerifyActivity activity;

	IdentityVerifyActivity$6(IdentityVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, String errorCode,
			String errorMessage, BaseResponse response) {
		if (!TextUtils.isEmpty(errorMessage)) {
			this.activity.getSmsCodeButton.resetTime(this.activity, -1, this.activity.smsCodeInput, null);
			DialogUtil.showToast(context, errorMessage);
		}
	}

	@Override
	public final void onSuccess(Context context, BaseResponse baseResponse) {
		IdentityVerifyAction.Response response = (IdentityVerifyAction.Response) baseResponse;
		if (response.errCode.equals("0000")) {
			ArrayList<SeedItemInfo> cardList = response.paymentMediaDetail;
			// settings is replaced only when the reply has one, so deleteTempDeviceOrFetchCode may
			// read a value left from an earlier reply.
			if (response.settings != null) {
				BasicActivity.settings = response.settings;
			}
			// With userInfo or the card list null, a "0000" reply ends here with no toast and no
			// page change.
			if ((response.userInfo != null) && (cardList != null)) {
				// 保存银行卡列表和余额
				response.userInfo.acctBalance = Common
						.getAcctBalanceFromCardList(cardList);
				// acctBalance is set from the card list first, so the saved session and
				// refreshUserBasicInfo both carry it.
				SessionManager2.save(response.userInfo,
						response.userInfo.loginName);
				Common.refreshUserBasicInfo(response.userInfo);
				if (!TextUtils.isEmpty(response.withoutPinAmt)) {
					BasicActivity.withoutPinAmt = response.withoutPinAmt;
				}
				String defaultPayCard = response.defaultPayCard;
				// A defaultPayCard of "-1", or no displayable card, skips default-card selection;
				// the card list is stored in the branches below and AddCardActivity opens.
				if (!"-1".equals(defaultPayCard)
						&& Common.isHaveDisplayCard(cardList)) {
					if (!BasicActivity.payType.equals("2")
							&& !BasicActivity.payType.equals("5")) {
						// When isShouldBindCardFromCardList is true, the code after this block
						// stores the list and the default info, and the flow still ends at
						// AddCardActivity.
						if ((cardList == null || !Common.isShouldBindCardFromCardList(cardList))
								&& Common.isHaveDisplayCard(cardList)) {
							// 没有默认卡时取第一张
							if (Common.isNullOrEmpty(response.defaultPayCard)) {
								BasicActivity.defaultPayInfo = Common
										.getTempDefaultPayInfo(this.activity,
												response.userInfo, cardList, "0");
							} else {
								BasicActivity.defaultPayInfo = Common
										.getTempDefaultPayInfo(this.activity,
												response.userInfo, cardList,
												response.defaultPayCard);
							}
							// 一钱包渠道进入时缓存支付令牌信息
							if (!Common.isNullOrEmpty(BasicActivity.payChannel)
									&& "1".equals(BasicActivity.payChannel)
									&& Common.verifyIdentityTokenInfo(response)) {
								// openPage later forwards these values to DisplayViewPayActivity
								// when verifyPayOnlineTokenInfo accepts them.
								this.activity.payOnlineTokenInfo.clear();
								this.activity.payOnlineTokenInfo.paySn = response.sn;
								this.activity.payOnlineTokenInfo.payToken = response.token;
								this.activity.payOnlineTokenInfo.payTokenEndDate = response.endDate;
								this.activity.payOnlineTokenInfo.payTokenInvalidTime = response.invalidTime;
							}
							// openPage sends fullCardNo as cardNum whenever hasCardList is false.
							this.activity.fullCardNo = Common.getDefaultPayFullCardNo(
									this.activity, response.userInfo, cardList,
									response.defaultPayCard);
							// && binds tighter than ||. Example: statusCode "0001" where
							// isSupportHCE is true makes the test false, so
							// deleteTempDeviceOrFetchCode runs. An empty statusCode, or
							// isSupportHCE false, shows the delete prompt instead.
							if (!this.activity.statusCode.equals("0001")
									&& !this.activity.statusCode.equals("0003")
									|| !Common.isSupportHCE(this.activity
											.getApplicationContext())) {
								if (ActivityNFCPay.class.getSimpleName().equals(
										this.activity.pageFrom)) {
									Common.saveBindSeedCardInfo(this.activity,
											response.userInfo, cardList,
											response.defaultPayCard);
								}
								Common.saveNfcCouponInfo(this.activity, response.couponHexNo);
								// payType is neither "2" nor "5" here, so confirmDeleteTrustDevice
								// always shows the prompt rather than opening
								// SelectBankCardActivity.
								IdentityVerifyActivity.confirmDeleteTrustDevice(this.activity);
								return;
							}
							IdentityVerifyActivity.deleteTempDeviceOrFetchCode(
									this.activity, response, cardList,
									defaultPayCard);
							return;
						}
						// hasCardList tells openPage to take card data from defaultPayInfo rather
						// than from the stored default.
						BasicActivity.hasCardList = true;
						BasicActivity.cardList = cardList;
						BasicActivity.defaultPayInfo = Common
								.isNullOrEmpty(response.defaultPayCard)
								? Common.getTempDefaultPayInfo(this.activity,
										response.userInfo, cardList, "0")
								: Common.getTempDefaultPayInfo(this.activity,
										response.userInfo, cardList,
										response.defaultPayCard);
					} else {
						BasicActivity.quickPayCardList = cardList;
						BasicActivity.quickPayDefaultPayInfo = Common
								.getQuickPayDefaultPayInfo(this.activity,
										response.userInfo, cardList,
										defaultPayCard);
						// With at most one card no dialog opens, and the flow falls through to
						// AddCardActivity.
						if (cardList.size() > 1) {
							Intent intent = new Intent(this.activity,
									DialogQuickPayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("amount",
									WelcomeActivity.amount);
							bundle.putString("merchantId", this.activity.merchantId);
							bundle.putString("merOrderId",
									WelcomeActivity.merOrderId);
							bundle.putString("merchantUserId",
									this.activity.merchantUserId);
							bundle.putString("notifyUrl",
									WelcomeActivity.notifyUrl);
							bundle.putString("sign",
									WelcomeActivity.sign);
							bundle.putString("timeOut",
									WelcomeActivity.timeOut);
							intent.putExtra("extra_args", bundle);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							this.activity.startActivity(intent);
							this.activity.finish();
							return;
						}
					}
				} else if (!BasicActivity.payType.equals("2")
						&& !BasicActivity.payType.equals("5")) {
					BasicActivity.hasCardList = true;
					BasicActivity.cardList = cardList;
				} else {
					BasicActivity.quickPayCardList = cardList;
					BasicActivity.quickPayDefaultPayInfo = Common
							.getQuickPayDefaultPayInfo(this.activity,
									response.userInfo, cardList,
									defaultPayCard);
					if (WelcomeActivity.nanFlag != null) {
						WelcomeActivity.nanFlag.equals("NAN");
					}
				}
				// Every branch above that does not return reaches this call, which goes through
				// openPage's generic path and finishes this screen.
				this.activity
						.openPage(AddCardActivity.class, "bindFirstCard", "");
				return;
			}
		} else if (!TextUtils.isEmpty(response.errInfo)) {
			// A non-"0000" reply with an empty errInfo changes nothing.
			this.activity.getSmsCodeButton.resetTime(this.activity, -1,
					this.activity.smsCodeInput, null);
			DialogUtil.showToast(context, response.errInfo);
		}
	}

	@Override
	public final void onTimeout(Context context) {
		this.activity.getSmsCodeButton.resetTime(this.activity, -1, this.activity.smsCodeInput, null);
		DialogUtil.showToast(context, context.getResources().getString(R.string.connect_timeout));
	}
}
