/*
 * Request and reply of the password check that issues a pay code. The reply brings back the sn,
 * token, order id and validity times together with the card list and default card.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * Checks the pay password and returns the pay code and its token (msgType 71000686).
 */
public class GetStrCodeAndTokenAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			// GetPosStringCodeAction and GetPosStringCodePayStatusAction use the same function
			// code.
			return "81010011";
		}

		public String msgType;
		public String accountNo;
		/**
		 * Sent together with keyId. In the shown code, GetRandomKeyAction is where a keyId comes
		 * from.
		 */
		public String acctCipher;
		public String amountWithoutPIN;
		public String bankCardNo;
		public String bankCode;
		public String keyId;
		public String merOrderId;
		public String merchantId;
		public String merchantUserId;
		public String mobileNo;
		public String notifyUrl;
		public String ticket;
		public String tokenType;
		public String amount;
		public String mode;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		/**
		 * Has no initializer, so it is null until assigned. Check it before use.
		 */
		public ArrayList<SeedItemInfo> paymentMediaDetail;
		public String defaultPayCard;
		public String endDate;
		public String invalidTime;
		public String orderId;
		public String resultCode;
		/**
		 * The reply's sn and token sit beside resultCode. hasError does not look at resultCode.
		 */
		public String sn;
		public String token;

		@Override
		public boolean hasError() {
			// Success is only errCode "0000". Null is an error.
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
