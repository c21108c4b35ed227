/*
 * Request and reply for the per-card discounts of a quick-pay order. Each request stamps itself
 * with the device ANDROID_ID when created.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.SalesInfoForQuickPayItem;
import android.provider.Settings;
import com.chinaums.pppay.app.AppManager;
import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * Reads the sales (discounts) of each card for a quick-pay order.
 */
public class GetSalesInfoForQuickPayAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			// Shared with QuickPayAction.
			return "81010013";
		}

		public String msgType;
		public String accountNo;
		public String agentMID;
		public String amount;
		public String devId;
		public String merchantId;
		public String riskAndroidId;

		/**
		 * Reads ANDROID_ID from the settings provider at construction. AppManager.getContext()
		 * must already return a context when the request is built, or the constructor fails.
		 */
		public Request() {
			riskAndroidId = Settings.Secure.getString(AppManager.getContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		/**
		 * Each item pairs a cardNo with its discountAmt, both strings.
		 */
		public ArrayList<SalesInfoForQuickPayItem> rstList;

		@Override
		public boolean hasError() {
			// A null errCode counts as an error.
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
