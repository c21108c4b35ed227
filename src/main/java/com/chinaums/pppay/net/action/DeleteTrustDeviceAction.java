/*
 * Request and reply for deleting the trusted device. The reply carries only errCode and errInfo,
 * so success is judged by errCode alone.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Deletes the trusted device of the account (msgType 79901191); bizCode "2" confirms the delete.
 */
public class DeleteTrustDeviceAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			// Shared with DeleteTempTrustDeviceAction. Only msgType and the extra bizCode separate
			// the two requests.
			return "40010031";
		}

		public String msgType;
		public String bizCode;
		public String deviceId;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;

		@Override
		public boolean hasError() {
			// Returns true for any errCode but "0000", null included.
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
