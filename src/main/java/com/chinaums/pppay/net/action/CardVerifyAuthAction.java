/*
 * Request and reply for the SMS-code check of a card. The request repeats the card elements of
 * CardVerifyAndSmsCodeAction without accountNo, mobileNo or boundChannel, and it adds authCode and
 * mode.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Checks the SMS code of a card verification and returns the licence code of the bind (msgType 71000086).
 */
public class CardVerifyAuthAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			// This function code is shared with the other card actions, so msgType is the field
			// that differs.
			return "81010014";
		}

		public String msgType;
		public String authBusiType;
		public String authCode;
		public String bankCardCipher;
		public String bankCardNo;
		public String cardCvn2Cipher;
		public String cardExpireCipher;
		public String cardPhone;
		public String certNo;
		public String certType;
		public String dcType;
		public String keyId;
		public String mode;
		public String userName;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		public String expirationTime;
		/**
		 * Has the same name as the licenseCode field in the BindCardAction and
		 * RegisterVerifyTokenAction requests.
		 */
		public String licenseCode;

		@Override
		public boolean hasError() {
			// Any errCode other than "0000", including null, counts as an error.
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
