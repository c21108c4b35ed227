/*
 * Request and reply that ask the state of a pay-code order. The reply returns the amounts, bank,
 * merchant and response fields.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Asks the state of the order paid with a pay code (msgType 11000189).
 */
public class GetPosStringCodePayStatusAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			// GetPosStringCodeAction and GetStrCodeAndTokenAction send the same function code.
			return "81010011";
		}

		public String msgType;
		/**
		 * Has the same name as the orderId in GetPosStringCodeAction's reply.
		 */
		public String orderId;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		public String orderState;
		public String amount;
		public String totalAmt;
		public String issBankName;
		public String merchantName;
		public String orderId;
		public String respCode;
		public String respInfo;

		@Override
		public boolean hasError() {
			// Only "0000" is success. orderState and respCode are not checked here.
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
