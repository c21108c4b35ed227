/*
 * Request and reply for the coupon lists, plus a listener that hands the reply on typed.
 * NetManager-style callbacks go into ActionListener, which turns success into onOK and both errors
 * and timeouts into its own two-argument onError.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.CouponItemInfo;
import android.content.Context;
import com.chinaums.pppay.net.ResponseListener2;
import java.util.Map;
import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * Lists the user's coupons by state (msgType 71000646): the enabled, used and expired ones.
 */
public class GetCouponInfoAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			// GetInstallInfoAction and GetUserFreePasswordThreshold share this function code.
			return "81010012";
		}

		public String msgType;
		public String amount;
		public String bankCode;
		public String cardNoLastFour;
		public String channelId;
		/**
		 * pageSize and startPage are strings like the other fields, so they are sent as text, not
		 * numbers.
		 */
		public String pageSize;
		public String psamNo;
		public String startPage;
		public String status;
	}

	public static class Response extends BaseResponse {
		public String errCode;
		public String errInfo;
		public ArrayList<CouponItemInfo> enableCoupons;
		/**
		 * The counts are strings beside their lists and are not derived from the list sizes.
		 */
		public String enableRecords;
		public ArrayList<CouponItemInfo> usedCoupons;
		public String usedRecords;
		public ArrayList<CouponItemInfo> expiredCoupons;
		public String expiredRecords;
		public String totalCount;
		/**
		 * Uses the nested CouponInfo class rather than CouponItemInfo, unlike the three state
		 * lists.
		 */
		public ArrayList<CouponInfo> resultAttr;

		/** one coupon of the coupon page */
		public static class CouponInfo implements java.io.Serializable {
			public String couponNo;
			public String couponValue;
			public String eventName;
			public String state;
			public String endTime;
		}

		/**
		 * The exact opposite of hasError. A null errCode gives false here and true there.
		 */
		public boolean isSuccess() {
			return "0000".equals(errCode);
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

	/** a listener that gets the coupon reply typed: onOK on success, onError on an error or timeout */
	public abstract static class ActionListener<T extends BaseResponse> implements ResponseListener2 {
		/**
		 * The shown code always passes null for orig.
		 */
		public abstract void onOK(T resp, Map<String, String> orig);

		/**
		 * Overloads ResponseListener2's four-argument onError, which forwards here. Subclasses
		 * implement this two-argument form.
		 */
		public abstract void onError(T resp, Map<String, String> orig);

		/**
		 * The cast is unchecked because T is erased. A reply of another type fails with
		 * ClassCastException only when it reaches the subclass's onOK.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Context context, BaseResponse response) {
			onOK((T) response, null);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onError(Context context, String errCode, String errMsg, BaseResponse response) {
			// An error reply still reaches the listener, so the subclass can read errCode from it.
			onError((T) response, null);
		}

		@Override
		public void onTimeout(Context context) {
			// A timeout arrives with resp null. Implementations must check for null, and that is
			// how they tell a timeout from an error reply.
			onError(null, null);
		}
	}
}
