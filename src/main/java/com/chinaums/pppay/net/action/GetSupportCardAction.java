/*
 * Request and reply for the bank lists. The reply class is named BankListResponse rather than
 * Response, so callers must use that name.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.BankInfo;
import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * Lists the banks that can be bound, supported and not supported (msgType 79903194).
 */
public class GetSupportCardAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			// Shared with the other card actions. msgType is the field that tells them apart.
			return "81010014";
		}

		public String msgType;
		public String bizType;
		public String filter;
		public String subBizType;
	}

	public static class BankListResponse extends BaseResponse {
		public String errCode;
		public String errInfo;
		public ArrayList<BankInfo> supportBankDetail;
		/**
		 * Kept apart from supportBankDetail. Both use BankInfo, and the server fills each list
		 * separately.
		 */
		public ArrayList<BankInfo> unsupportBankList;

		@Override
		public boolean hasError() {
			// errCode "0000" is success. Any other value, or null, is an error.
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
