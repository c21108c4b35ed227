/*
 * Request and reply that register with a verified card and log in. The reply merges the login data
 * (user, settings, cards) with the pay-code data (sn, token, order id) and the amounts before and
 * after discount.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.SettingsControlInfo;
import com.chinaums.pppay.model.UserInfo;
import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * Registers the account with the verified card and logs in by token (msgType 71000684).
 */
public class RegisterVerifyTokenAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			// Shared with the other card actions. msgType separates them.
			return "81010014";
		}

		public String msgType;
		public String acctCipher;
		public String agentMID;
		public String amount;
		public String channelId;
		/**
		 * Sent together with acctCipher and keyId as a second field.
		 */
		public String confirmAcctCipher;
		public String deviceId;
		public String deviceInfo;
		public String filter;
		public String keyId;
		/**
		 * Has the same name as the licenseCode that CardVerifyAuthAction and
		 * CardVerifyAndSmsCodeAction return.
		 */
		public String licenseCode;
		public String merOrderId;
		public String merchantId;
		public String merchantUserId;
		public String mobileNo;
		public String mode;
		public String notifyUrl;
		/**
		 * sign and signType are plain strings; no signing is done in this class.
		 */
		public String sign;
		public String signType;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		public String couponHexNo;
		public String defaultPayCard;
		public String discountAmt;
		public String endDate;
		public String invalidTime;
		public String orderId;
		public String origAmt;
		/**
		 * Spelled differently from passwordLessAmt in GetBindBankCardListAction.Response. The two
		 * are separate fields.
		 */
		public String passLessAmt;
		public String payAmt;
		/**
		 * Null until assigned, as it has no initializer.
		 */
		public ArrayList<SeedItemInfo> paymentMediaDetail;
		public String resultCode;
		public SettingsControlInfo settings;
		public String sn;
		public String token;
		public UserInfo userInfo;
		public String withoutPinAmt;

		@Override
		public boolean hasError() {
			// errCode "0000" is success. Null or any other code is an error, whatever resultCode
			// holds.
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
