/*
 * Request and reply for the user's password-free amount. The reply is a single string field
 * besides the error fields.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Reads the password-free amount of the user (msgType 71000645).
 */
public class GetUserFreePasswordThreshold {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			// Shared with GetCouponInfoAction and GetInstallInfoAction.
			return "81010012";
		}

		public String msgType;
		public String userCode;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		/**
		 * Has the same name as the request field that GetStrCodeAndTokenAction and
		 * GetPosStringCodeAction send.
		 */
		public String amountWithoutPIN;

		@Override
		public boolean hasError() {
			// A null errCode is an error.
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
