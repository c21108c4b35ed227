/*
 * Request and reply for the instalment plans. The reply holds two plan lists, a default plan code
 * and an interest-free amount.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.InstalmentInfo;
import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * Lists the instalment plans of a merchant for an amount (msgType 71000650).
 */
public class GetInstallInfoAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			// Shared with GetCouponInfoAction and GetUserFreePasswordThreshold.
			return "81010012";
		}

		public String msgType;
		public String clientIp;
		public String deviceNo;
		public String deviceSys;
		public String deviceType;
		public String merNo;
		public String platCode;
		public String tranAmt;
		public String tranCode;
		public String tranTime;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		public String defaultInstallCode;
		/**
		 * instalmentInfo and installments are two separate lists of the same type. Neither is
		 * filled from the other here.
		 */
		public ArrayList<InstalmentInfo> instalmentInfo;
		public ArrayList<InstalmentInfo> installments;
		public String interestFreeAmt;
		/**
		 * Valid only after hasError has run: it is false by default and rewritten on each call.
		 * transient keeps it out of Java serialization, so a deserialized reply has it false
		 * again.
		 */
		public transient boolean isError;

		@Override
		public boolean hasError() {
			// kept for the callers that read the outcome from the reply itself
			isError = !"0000".equals(errCode);
			// Example: with errCode "1001", this returns true and leaves isError true. A later
			// "0000" check would reset it to false.
			return isError;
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
