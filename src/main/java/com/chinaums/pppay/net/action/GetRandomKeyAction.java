package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Fetches a random key to encrypt the pay password with (msgType 71000085): keyData is the 3DES key (hex) and
 * keyId names it; randomKey is the same pair as "keyId:keyData".
 */
public class GetRandomKeyAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			return "81010014";
		}

		public String msgType;
		public String keyboardVer;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		public String keyData;
		public String keyId;
		public String randomKey;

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
