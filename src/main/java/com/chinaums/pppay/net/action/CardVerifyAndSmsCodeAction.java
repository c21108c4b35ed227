/*
 * Request and reply for the card-element check that sends the SMS code. The reply's licenseCode,
 * cacheId and expirationTime come back beside errCode and errInfo.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Checks the card elements and sends the SMS code to the card phone (msgType 79903687).
 */
public class CardVerifyAndSmsCodeAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			// CardVerifyAuthAction, BindCardAction and others share this function code. Among the
			// shown fields, only msgType differs between them.
			return "81010014";
		}

		public String msgType;
		public String accountNo;
		public String authBusiType;
		public String bankCardCipher;
		public String bankCardNo;
		public String boundChannel;
		public String cardCvn2Cipher;
		public String cardExpireCipher;
		public String cardPhone;
		public String certNo;
		public String certType;
		public String dcType;
		/**
		 * Sent alongside the *Cipher fields. In the shown code, a keyId is obtained from
		 * GetRandomKeyAction.
		 */
		public String keyId;
		public String mobileNo;
		public String userName;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		public String cacheId;
		public String expirationTime;
		/**
		 * Has the same name as the licenseCode field carried by the BindCardAction and
		 * RegisterVerifyTokenAction requests.
		 */
		public String licenseCode;
		public String retInfo;

		@Override
		public boolean hasError() {
			// A null errCode counts as an error, because equals is called on "0000".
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
