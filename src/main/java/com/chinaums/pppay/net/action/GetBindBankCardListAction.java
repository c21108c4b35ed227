/*
 * Request and reply for the bound-card list. Besides the cards, the reply carries the user, the
 * settings, the balance and the password-free amounts, the same data the register-and-login reply
 * holds.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.SettingsControlInfo;
import com.chinaums.pppay.model.UserInfo;
import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * Lists the bound cards of the account (msgType 71000683).
 */
public class GetBindBankCardListAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			// Shared with the other card and login actions. msgType is what differs.
			return "81010014";
		}

		public String msgType;
		public String accountNo;
		public String acctCipher;
		public String amount;
		public String filter;
		public String isNeedSeed;
		public String keyId;
		public String merchantId;
		public String mode;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		/**
		 * Declared without an initializer, so it is null until something assigns it; check it
		 * before iterating.
		 */
		public ArrayList<SeedItemInfo> paymentMediaDetail;
		public String defaultPayCard;
		public String acctBalance;
		public UserInfo userInfo;
		public SettingsControlInfo settings;
		public String withoutPinAmt;
		/**
		 * A separate field from passLessAmt in RegisterVerifyTokenAction.Response. The two names
		 * are not interchangeable.
		 */
		public String passwordLessAmt;
		public String couponHexNo;
		public String invalidTime;

		@Override
		public boolean hasError() {
			// errCode must equal "0000" for success. Null is an error.
			return !"0000".equals(errCode);
		}

		@Override
		public String getErrorCode() {
			return errCode;
		}

		@Override
		public String getErrorMsg() {
			return errInfo;
		}
	}
}
