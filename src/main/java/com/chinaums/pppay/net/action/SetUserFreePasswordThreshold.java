/*
 * Request sends the account's password cipher with its keyId, the setting type and the amount
 * under function code 81010012; Response counts any errCode but "0000", including none, as an
 * error.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Sets the password-free amount of the user after the pay password check (msgType 71000681).
 */
public class SetUserFreePasswordThreshold {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			return "81010012";
		}

		public String msgType;
		public String accountNo;
		public String acctCipher;
		public String keyId;
		public String settingType;
		public String transAmt;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		public String errMsg;

		@Override
		public boolean hasError() {
			return !"0000".equals(errCode);
		}

		@Override
		public String getErrorCode() {
			return errCode;
		}

		@Override
		public String getErrorMsg() {
			// errMsg wins when the reply carries it and errInfo is the fallback, so a reply with
			// neither gives null.
			return errMsg != null ? errMsg : errInfo;
		}
	}
}
