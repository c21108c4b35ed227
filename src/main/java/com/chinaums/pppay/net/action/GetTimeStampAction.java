/*
 * Request and reply for the server time stamp. The request sends only msgType.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Fetches the server time stamp before the token login.
 */
public class GetTimeStampAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			// The only shown action that uses this function code.
			return "40010030";
		}

		public String msgType;

	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		/**
		 * Returned as a string. Its format is not parsed here.
		 */
		public String timestamp;

		@Override
		public boolean hasError() {
			// Success only on "0000".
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
