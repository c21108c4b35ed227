package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Fetches a pay code (sn) for the pos: the string shown as barcode and QR (msgType 11000396).
 */
public class GetPosStringCodeAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			return "81010011";
		}

		public String msgType;
		public String acctCode;
		public String amountWithoutPIN;
		public String merOrderId;
		public String mobileId;
		public String notifyMerchantId;
		public String notifyUrl;
		public String token;
		public String tokenType;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		public String invalidTime;
		public Order order;
		public String orderId;
		public String respInfo;
		public String sn;

		/** the order paid with the code, once the pos has used it */
		public static class Order {
			public String state;
			public String orderAmt;
			public String totalamt;
			public String accBankName;
			public String orderId;
		}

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
