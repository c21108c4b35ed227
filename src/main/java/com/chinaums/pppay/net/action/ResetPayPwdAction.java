/*
 * Request carries the account and the new pay password twice as ciphers, with the keyId they were
 * encrypted under, sent under function code 81010014; Response reports success only when errCode
 * is exactly "0000".
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Sets a new pay password, typed twice (msgType 71000087).
 */
public class ResetPayPwdAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			return "81010014";
		}

		public String msgType;
		public String accountNo;
		public String acctCipher;
		public String confirmAcctCipher;
		public String keyId;
		public String licenseCode;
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
