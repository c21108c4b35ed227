/*
 * Password upload request and response under function code "81010014". Success means errCode
 * "0000".
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

public class UploadPasswordAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			return "81010014";
		}

		/**
		 * 标号
		 */
		public String msgType;
		/**
		 * 账号
		 */
		public String accountNo;
		/**
		 * 令牌
		 */
		public String token;
		public String keyId;
		public String acctCipher;
	}

	public static class Response extends BaseResponse {
		/**
		 * 响应信息
		 */
		public String errInfo;
		public String errCode;

		/**
		 * A null errCode throws NullPointerException instead of reporting an error.
		 */
		@Override
		public boolean hasError() {
			return !errCode.equals("0000");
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
