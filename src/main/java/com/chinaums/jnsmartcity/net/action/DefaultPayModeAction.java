/*
 * Request and response for querying the default payment method. The request carries no fields of
 * its own and supplies only its message type, its URI and a readable description through
 * IServerRequestDes.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;
import com.chinaums.jnsmartcity.net.okgoframe.IServerRequestDes;

public class DefaultPayModeAction {



	public static class DefaultPayModeRequest extends NormalRequest implements IServerRequestDes {


		@Override
		public String getMsgType() {
			return ActionCode.MsgType.DEFAULT_PAYMODE;
		}

		@Override
		public String getActionUri() {
			return ActionCode.ActionUri.DAILYMONEY_GETDATA;
		}

		@Override
		public String getRequestDes() {
			return "默认支付方式查询（仅动态支付有效）";
		}
	}

	/**
	 * The method and card details come back as strings; acctBalance is also a String, so it must
	 * be parsed before any arithmetic.
	 */
	public static class DefaultPayModeResponse extends NormalBaseResponse {
		public String memo;
		public String payMethod;
		public String bankCardNo;
		public String bankName;
		public String bankCode;
		public String cardType;
		public String cardPhone;

		public String acctBalance;//电子账户余额

	}
}
