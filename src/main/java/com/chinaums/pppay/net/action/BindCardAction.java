/*
 * Request and reply for binding a card. The reply gives back one SeedItemInfo and the default pay
 * card, and it signals failure through errCode and errInfo.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Binds the verified card to the account (msgType 71000682).
 */
public class BindCardAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			// The front-server function code is 8 characters, the width of the function-code field
			// in the MessagePacker header.
			return "81010014";
		}

		public String msgType;
		public String accountNo;
		public String licenseCode;
		public String merchantId;
		public String mode;
		public String filter;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		/**
		 * Holds a single card, unlike the ArrayList that GetBindBankCardListAction.Response holds.
		 */
		public SeedItemInfo paymentMediaDetail;
		public String defaultPayCard;

		@Override
		public boolean hasError() {
			// Only "0000" counts as success. equals is called on the constant, so a null errCode
			// reports an error instead of throwing.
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
