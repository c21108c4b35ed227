/*
 * Request and response for fetching an order's status and password state under function code
 * "81010014". Success means errCode "0000".
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

public class GetSnAndPasswordStatusAction {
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
		 * 交易流水号
		 */
		public String orderId;
		/**
		 * 令牌
		 */
		public String token;

	}

	public static class Response extends BaseResponse {
		/**
		 * 响应信息
		 */
		public String errInfo;
		public String errCode;
		/**
		 * token
		 */
		public String token;
		/**
		 * Both orderId and order are separate fields, and the comment marks order as the
		 * transaction serial number.
		 */
		public String orderId;
		/**
		 * 交易流水号
		 */
		public String order;
		/**
		 * 支付金额
		 */
		public String amount;
		/**
		 * 发卡行名称
		 */
		public String issBankName;
		/**
		 * 商户名称
		 */
		public String merchantName;
		public String totalAmt;
		public String bizType;// 业务类型

		public String orderState;// 订单状态
		public String mid;// 商户号
		public String tid;// 终端号
		public String deviceId;// 设备号

		/**
		 * True unless errCode is "0000". A null errCode throws NullPointerException.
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
