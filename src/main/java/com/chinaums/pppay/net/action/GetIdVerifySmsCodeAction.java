package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Sends an SMS code to the mobile for identity checks.
 */
public class GetIdVerifySmsCodeAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			return "40010031";
		}

		public String msgType;
		public String mobileNo;
		public String smsServiceId;
		/** the SMS service of the identity check on a new device */
		public static final String SMS_SERVICE_1 = "1";
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;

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
			return errInfo;
		}
	}
}
