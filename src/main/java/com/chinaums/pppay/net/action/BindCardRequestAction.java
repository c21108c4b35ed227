/*
 * Request and response message fields for bank-card binding under function code "81010014". That
 * code is also returned by the request classes in GetSnAndPasswordStatusAction and
 * UploadPasswordAction.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.SettingsControlInfo;
import com.chinaums.pppay.model.UserInfo;
import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

public class BindCardRequestAction {
	public static class Request extends BaseRequest2 {

		/**
		 * The same code as two other requests here, so the fields sent, such as msgType, are what
		 * set this call apart from those.
		 */
		@Override
		public String getFunctionCode() {
			return "81010014";
		}

		public String msgType;
		public String merchantId;
		public String mode;
		public String filter;
		public String notifyUrl;
		public String merchantUserId;
		public String mobileNo;
		public String sign;
		public String signType;
		public String signClass;
		public String merOrderId;
		public String amount;
		public String agentMID;
		public String identityValidStat;
		public String bindFlag;
		public String statusCode;
		public String authCode;
		public String licenseCode;
		public String expirationTime;
		public String acctCipher;
		public String keyId;
		public String confirmAcctCipher;
		public String retInfo;
		public String cacheId;
		/**
		 * Device identifier sent with the binding request; deviceInfo below carries the device
		 * features.
		 */
		public String deviceId;
		//设备特征
		public String deviceInfo;

	}

	// 绑定银行卡并返回sn及默认支付卡信息
	public static class Response extends BaseResponse {
		public String customerId;// 客户号
		public String errInfo;// 错误信息
		public String token;// 令牌
		public String defaultPayCard;// 设置回显的卡
		public String orderId;// 系统订单号
		public String sn;// 账户sn号
		public String errCode;// 错误码
		public String resultCode;
		public ArrayList<SeedItemInfo> paymentMediaDetail;
		public UserInfo userInfo;
		public SettingsControlInfo settings;

		/**
		 * Success only when errCode equals "0000". A null errCode throws NullPointerException
		 * rather than reporting an error.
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
		 * Coupon and amount fields that follow the error methods; they are plain fields and no
		 * method here reads them.
		 */
		public String endDate;
		public String couponHexNo;// coupon type 时表示优惠券号（和优惠金额一
		// 一对应）
		public String payAmt;
		public String origAmt;
		public String discountAmt;
		public String withoutPinAmt;
		public String invalidTime;// 优惠券的失效状态
	}
}
