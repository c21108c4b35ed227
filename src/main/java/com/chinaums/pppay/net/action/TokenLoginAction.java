/*
 * Token login request and response under function code "40010031". Unlike most requests here,
 * msgType, appendMemo and orderId have defaults, and the response type is named ResponseToken.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.SettingsControlInfo;
import com.chinaums.pppay.model.UserInfo;
import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

public class TokenLoginAction {
	public static class Request extends BaseRequest2 {

		@Override
		public String getFunctionCode() {

			// The same code as IdentityVerifyAction's request.
			return "40010031";
		}

		public String mobile;
		public String sign;
		public String prefix;
		public String agentMID;
		public String merchantId;
		public String deviceId;
		//设备特征
		public String deviceInfo;
		//渠道编号
		public String channelId;
		//设备类型
		public String deviceType;
		public String merOrderId;
		public String amount;
		public String mode;
		public String filter;
		/**
		 * A preset message type, so callers that do not set it send this value.
		 */
		public String msgType = "79901184";
		/**
		 * Preset to "", like orderId below, so these fields are never null unless reassigned.
		 */
		public String appendMemo = "";
		public String notifyUrl;
		public String merchantUserId;
		public String orderId = "";
		//附加字段
		public String appendField;

	}

	public static class ResponseToken extends BaseResponse {
		public String token;
		/**
		 * Defaults to "0" so that a missing balance reads as zero, not null.
		 */
		public String acctBalance = "0";
		public String orderId;
		public String sn;
		public String errInfo;
		public String errCode;
		public String defaultPayCard;
		public String statusCode;
		public ArrayList<SeedItemInfo> paymentMediaDetail;
		public UserInfo userInfo;
		public SettingsControlInfo settings;
		public String merchantType;
		//coupon type 时表示优惠券号（和优惠金额一一对应）
		public String couponHexNo;
		//免密金额
		public String withoutPinAmt;
		//优惠券的失效状态
		public String invalidTime;
		//免密金额
		public String passwordLessAmt;
		

		/**
		 * True unless errCode equals "0000". A null errCode throws NullPointerException.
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

		/**
		 * Includes only paymentMediaDetail, so the token and the other fields do not appear in
		 * logged output.
		 */
		@Override
		public String toString() {
			return "Response_Token [paymentMediaDetail=" + paymentMediaDetail + "]";
		}
	}
}
