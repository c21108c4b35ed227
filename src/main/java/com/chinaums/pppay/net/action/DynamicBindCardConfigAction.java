/*
 * Request and reply that ask a bank's binding rules. The reply fields each hold a per-element flag
 * rather than data.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Asks which card elements a bank needs for binding (forgot-password flow); each element is "1" when required.
 */
public class DynamicBindCardConfigAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			return "81010014";
		}

		public String msgType;
		public String bankCode;
		public String bizType;
		public String cardType;
		public String subBizType;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		/**
		 * These flags are strings. Comparing with "1".equals(flag) makes a null flag read as not
		 * required instead of throwing.
		 */
		public String bankCardPin;
		public String bankCode;
		public String cardExpire;
		public String cardPhone;
		public String certNo;
		public String cvn2;

		@Override
		public boolean hasError() {
			// Only "0000" is success. A null errCode is an error.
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
