/*
 * Request and reply for paying the placed order with a card. The reply returns the order id, paid
 * amount and order state, plus a separate loginErrCode.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Pays the placed order with the chosen card (msgType 29903189).
 */
public class QuickPayAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			// GetSalesInfoForQuickPayAction sends the same function code.
			return "81010013";
		}

		public String msgType;
		public String accountNo;
		public String issuerNo;
		public String merchantUserId;
		public String notifyUrl;
		public String orderId;
		public String pAccount;
		public String payChannel;
		public String personIdData1;
		public String requiredFactor;
		public String saleType;
		public String amount;
		public String merOrderId;
		public String keyId;
		public String mode;
		/**
		 * GetInstallInfoAction.Response offers a defaultInstallCode under a similar name.
		 */
		public String installCode;
		public String installFee;
		public String msgSysSn;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		/**
		 * Kept separate from errCode. hasError does not consult it.
		 */
		public String loginErrCode;
		public String orderId;
		public String payAmt;
		public String orderState;

		@Override
		public boolean hasError() {
			// Success only when errCode is "0000". Null is an error.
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
