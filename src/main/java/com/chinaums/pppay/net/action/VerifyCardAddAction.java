package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Checks a card number before binding: bank, card type and the elements the bank asks for (msgType 71000074).
 */
public class VerifyCardAddAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			return "81010014";
		}

		public String msgType;
		public String bankCardNo;
		public String bizType;
		public String cardName;
		public String filter;
		public String subBizType;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		public String bankCode;
		public String bankName;
		public String boundChannel;
		public String canVerifyFlag;
		public String cardType;
		public DynamicElements dynamicElements;
		public String tips;

		/** the card elements the bank asks for; "1" means the element must be given */
		public static class DynamicElements implements java.io.Serializable {
			public String bankCode;
			public String certNo;
			public String bankCardPin;
			public String cvn2;
			public String cardExpire;
			public String cardPhone;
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
