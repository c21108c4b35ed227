/*
 * Request's public fields become the JSON body of a card-removal call sent under function code
 * 81010014; Response is decoded from the reply and carries the remaining cards as SeedItemInfo
 * entries plus defaultPayCard.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * Removes a bound card and returns the updated card list (msgType 71000680).
 */
public class RemoveBindCardAndUpdateAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			return "81010014";
		}

		public String msgType;
		public String accountNo;
		public String acctCipher;
		public String agentMID;
		public String bankCardNo;
		public String bankCode;
		public String keyId;
		public String merchantId;
		public String merchantUserId;
		public String mode;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		public ArrayList<SeedItemInfo> paymentMediaDetail;
		public String defaultPayCard;

		@Override
		public boolean hasError() {
			// Only the exact code "0000" means success; a missing errCode is null and so counts as
			// an error.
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
