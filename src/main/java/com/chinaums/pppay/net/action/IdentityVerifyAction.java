/*
 * Request and response for identity verification under function code "40010031", which
 * TokenLoginAction's request also returns. The response carries the session token, sn, payment
 * media, user info and settings.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.SettingsControlInfo;
import com.chinaums.pppay.model.UserInfo;
import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

public class IdentityVerifyAction {
	public static class Request extends BaseRequest2 {
		/**
		 * Shares this code with TokenLoginAction, so the request fields are what distinguish the
		 * two calls.
		 */
		@Override
		public String getFunctionCode() {
			return "40010031";
		}

		public String msgType;
		public String agentMID;
		public String merchantId;
		public String deviceId;
		public String merOrderId;
		public String amount;
		public String authCode;
		public String keyId;
		public String acctCipher;
		public String mode;
		public String filter;
		public String mobileNo;
		public String notifyUrl;
		public String merchantUserId;
		//渠道编号
		public String channelId;
		public String deviceInfo;

	}

	public static class Response extends BaseResponse {
		public String orderId;
		public String sn;
		public String token;
		public String defaultPayCard;
		public String errCode;
		public String errInfo;
		public String isSaveDevice;
		/**
		 * A raw string, kept separately from the parsed SettingsControlInfo in settings below.
		 */
		public String setting;
		public String merchantType;
		public ArrayList<SeedItemInfo> paymentMediaDetail;
		public UserInfo userInfo;
		public SettingsControlInfo settings;
		// coupon type 时表示优惠券号（和优惠金额一一对应）
		public String couponHexNo;
		// 免密金额
		public String withoutPinAmt;
		// 优惠券的失效状态
		public String invalidTime;
		/**
		 * Plain field that no method here reads.
		 */
		public String endDate;
		// 免密金额
		public String passLessAmt;

		/**
		 * Success only when errCode is "0000". A null errCode throws NullPointerException.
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
