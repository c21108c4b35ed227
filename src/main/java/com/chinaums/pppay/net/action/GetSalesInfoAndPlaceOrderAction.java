/*
 * Request and response for the order and sales-info call under function code "81010013". The
 * response prefers resp* values over err* values when reporting errors.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.Common;

public class GetSalesInfoAndPlaceOrderAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			return "81010013";
		}

		public String msgType;
		public String mobileId;
		public String agentMID;
		public String merchantUserId;
		public String mode;
		public String pAccount;
		public String amount;
		public String notifyUrl;
		public String orderId;
		public String merOrderId;
		public String accountNo;
		public String signType;
		public String sign;
		public String payChannel;
		public String requiredFactor;
		public String timeOut;
		public String appendMemo;
		public String installCode;
		public String installFee;

		/**
		 * Presets five optional fields to "" so they are not null. All other fields stay null
		 * until the caller sets them.
		 */
		public Request() {
			accountNo = "";
			requiredFactor = "";
			appendMemo = "";
			installCode = "";
			installFee = "";
		}
	}

	public static class Response extends BaseResponse {
		public String display;
		public String orderId;
		public String msgRspCode;
		public String msgRspDesc;
		public String msgSysSn;
		public String discountAmt;
		public String payAmt;
		public String origAmt;
		public String discountMode;

		/**
		 * Total deducted by points, alongside pointCost, the points that total costs.
		 */
		public String pointAmt;// 积分抵扣总额
		public String pointCost;// 抵扣总额对应的积分
		public String respCode;
		public String respInfo;
		public String errCode;
		public String errInfo;

		/**
		 * Uses errCode only, even though the methods below may report respCode instead. A null
		 * errCode throws NullPointerException.
		 */
		@Override
		public boolean hasError() {
			return !errCode.equals("0000");
		}

		/**
		 * Returns respCode when it is non-null and non-empty, otherwise errCode. For example,
		 * respCode "" and errCode "1001" gives "1001".
		 */
		@Override
		public String getErrorCode() {
			return Common.isNullOrEmpty(respCode) ? errCode : respCode;
		}

		/**
		 * Same choice as getErrorCode: respInfo when it is non-empty, otherwise errInfo.
		 */
		@Override
		public String getErrorMsg() {
			return Common.isNullOrEmpty(respInfo) ? errInfo : respInfo;
		}
	}
}
