/*
 * Request names the account, card and order under function code 81010013, and Response returns the
 * original, discount and pay amounts as strings with the discount mode and msgSysSn; only errCode
 * "0000" means success.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Checks the order's coupon for the chosen card and returns the amount to pay (msgType 11000652).
 */
public class VerifyCouponAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			return "81010013";
		}

		public String msgType;
		public String accountNo;
		public String bankCardNo;
		public String mode;
		public String orderId;
		public String timeOut;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		public String discountMode;
		public String msgSysSn;
		public String payAmt;
		public String discountAmt;
		public String origAmt;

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
