/*
 * Request and reply for dropping the temporary trust. The reply holds only errCode and errInfo.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Drops the temporary trust of this device (msgType 79901186).
 */
public class DeleteTempTrustDeviceAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			// DeleteTrustDeviceAction and GetIdVerifySmsCodeAction send the same function code.
			return "40010031";
		}

		public String msgType;
		public String deviceId;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;

		@Override
		public boolean hasError() {
			// Success is only errCode "0000". A null value reports an error.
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
