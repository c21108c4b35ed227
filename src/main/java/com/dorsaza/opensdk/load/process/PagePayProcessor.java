/*
 * Runs a page payment request from a web page and reports the outcome back to that page.
 * makeNewWebRequestModel parses the request JSON into a PagePayWebRequestModel. execute then posts
 * to the model's handler and copies those fields into an OpenPayRequest. That request either goes
 * to the process delegate's processPagePay or, for transaction type 30, becomes a withholding
 * request this class sends to the server itself. The delegate's result arrives in onCallback,
 * which maps the result code to errCode, errInfo and status and answers through setRespAndCallWeb;
 * withholding errors and timeouts answer through WithHoldingNotSuccessCallWeb.
 */
package com.dorsaza.opensdk.load.process;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorsaza.opensdk.load.model.data.DynamicWebModel;
import com.dorsaza.opensdk.load.model.reqres.AbsWebRequestModel;
import com.dorsaza.opensdk.load.process.delegate.OpenPayDelegateParamDefined;
import com.dorsaza.opensdk.load.process.listener.DynamicAPICallback;
import com.dorsaza.opensdk.load.view.AbsBizWebView;
import com.dorsaza.opensdk.manager.OpenDelegateManager;
import com.dorsaza.opensdk.manager.OpenDialogManager;
import com.dorsaza.opensdk.net.Timeout;
import com.dorsaza.opensdk.net.UmsConnection;
import com.dorsaza.opensdk.net.action.PayAction;
import com.dorsaza.opensdk.net.action.WithHoldingAction;
import com.dorsaza.opensdk.net.base.BaseResponse;
import com.dorsaza.opensdk.net.base.DefaultRequestCallback;
import com.dorsaza.opensdk.util.JsonUtils;
import com.dorsaza.opensdk.util.UmsLog;
import com.dorsaza.opensdk.util.UmsStringUtils;

import java.util.Map;

public class PagePayProcessor extends AbsStdDynamicProcessor {
	// 交易基础信息
	public static final String TRANSACTION_INFO_BASIC = "TransactionInfoBasic";

	// 交易详细信息
	public static final String TRANSACTION_INFO_LIST = "TransactionInfoList";

	// 单据打印数据结构名称
	public static final String SALESLIP_RESULT = "SaleSlipResult";



	/**
	 * Result code handled like Activity.RESULT_OK in onCallback: both set errCode "0000" and
	 * default the status to "success".
	 */
	public static final int RESULT_OK_OFFLINE_PAY = 341;

	/**
	 * Result code for a failed payment: onCallback marks the page to go back home, defaults the
	 * status to "error" and shows the message as a hint.
	 */
	public static final int RESULT_FAIL = 1000;

	/**
	 * Reached through the DynamicAPICallback built in execute once the delegate finishes. The
	 * delegate turns the raw result code and Intent into transaction info, an optional sales slip
	 * and an optional extra map, which are combined here into the page's reply.
	 */
	@Override
	public void onCallback(final DynamicWebModel dynamicWebModel, final int resultCode, final Intent data)
			throws Exception {
		OpenPayDelegateParamDefined.OpenPayResponse payResponse = OpenDelegateManager.getProcessDelegate()
				.getOpenDynamicProcessorDelegate().processPagePayCallback(resultCode,
						data, dynamicWebModel.getActivity());
		OpenPayDelegateParamDefined.OpenTransactionInfo transactionResultData = payResponse.openTransactionResult;
		OpenPayDelegateParamDefined.OpenSalesSlipResult salesSlipResult = payResponse.openSalesSlipResult;
		Map<String, Object> resultMap = payResponse.openResponseMap;

		// An empty PayResponse is created when the delegate gave none, so the fallbacks below and
		// the JSON for payResult can read its fields.
		if (transactionResultData.payResponse == null) {
			transactionResultData.payResponse = new PayAction.PayResponse();
		}

		// Each branch resolves status and message with the same priority: a value already set on
		// the transaction wins, then the one on payResponse, then a fixed default. For example,
		// RESULT_FAIL with a blank callResultStatus and payResponse.callResultStatus "X" yields
		// "X"; with both blank it yields "error". errInfo takes resultDesc first, so an errInfo
		// already on the transaction is overwritten.
		switch (resultCode) {
			// Failure, success and unknown codes mark the web view to return home; a cancel does
			// not.
			case RESULT_FAIL:

				((AbsBizWebView) dynamicWebModel.getWebView()).setNeedBackHome(true);

				transactionResultData.callResultStatus = UmsStringUtils
						.isBlank(transactionResultData.callResultStatus) ? (UmsStringUtils
						.isBlank(transactionResultData.payResponse.callResultStatus) ? "error"
						: transactionResultData.payResponse.callResultStatus)
						: transactionResultData.callResultStatus;

				transactionResultData.errInfo = UmsStringUtils
						.isBlank(transactionResultData.resultDesc) ? (UmsStringUtils
						.isBlank(transactionResultData.payResponse.errInfo) ? "系统错误"
						: transactionResultData.payResponse.errInfo)
						: transactionResultData.resultDesc;

				transactionResultData.errCode = "0001";

				OpenDialogManager.getInstance().showHint(
						dynamicWebModel.getActivity(), transactionResultData.errInfo);
				break;
			// A cancel keeps the page where it is, defaults the status to "cancel" and still shows
			// the message as a hint.
			case Activity.RESULT_CANCELED:

				transactionResultData.callResultStatus = UmsStringUtils
						.isBlank(transactionResultData.callResultStatus) ? (UmsStringUtils
						.isBlank(transactionResultData.payResponse.callResultStatus) ? "cancel"
						: transactionResultData.payResponse.callResultStatus)
						: transactionResultData.callResultStatus;

				transactionResultData.errInfo = UmsStringUtils
						.isBlank(transactionResultData.resultDesc) ? (UmsStringUtils
						.isBlank(transactionResultData.payResponse.errInfo) ? "用户已取消"
						: transactionResultData.payResponse.errInfo)
						: transactionResultData.resultDesc;

				transactionResultData.errCode = "0001";

				OpenDialogManager.getInstance().showHint(
						dynamicWebModel.getActivity(), transactionResultData.errInfo);
				break;
			// Success paths set errCode "0000" and show no hint; every other branch uses "0001".
			case Activity.RESULT_OK:
			case RESULT_OK_OFFLINE_PAY:

				((AbsBizWebView) dynamicWebModel.getWebView()).setNeedBackHome(true);

				transactionResultData.callResultStatus = UmsStringUtils
						.isBlank(transactionResultData.callResultStatus) ? (UmsStringUtils
						.isBlank(transactionResultData.payResponse.callResultStatus) ? "success"
						: transactionResultData.payResponse.callResultStatus)
						: transactionResultData.callResultStatus;

				transactionResultData.errInfo = UmsStringUtils
						.isBlank(transactionResultData.resultDesc) ? (UmsStringUtils
						.isBlank(transactionResultData.payResponse.errInfo) ? "支付成功"
						: transactionResultData.payResponse.errInfo)
						: transactionResultData.resultDesc;

				transactionResultData.errCode = "0000";
				break;
			// Any result code not matched above is reported with status "timeout" and a fixed
			// message, overwriting whatever status and message the delegate set.
			default:
				((AbsBizWebView) dynamicWebModel.getWebView()).setNeedBackHome(true);
				transactionResultData.errCode = "0001";
				transactionResultData.errInfo = "未知错误";
				transactionResultData.callResultStatus = "timeout";
				OpenDialogManager.getInstance().showHint(
						dynamicWebModel.getActivity(), transactionResultData.errInfo);
				break;
		}
		// The resolved status and message are copied into payResponse only where it has none, so
		// the payResult JSON sent to the page carries them too while keeping values the payment
		// side already gave.
		transactionResultData.payResponse.callResultStatus = UmsStringUtils
				.isBlank(transactionResultData.payResponse.callResultStatus) ? transactionResultData.callResultStatus
				: transactionResultData.payResponse.callResultStatus;
		transactionResultData.payResponse.errInfo = UmsStringUtils
				.isBlank(transactionResultData.payResponse.errInfo) ? transactionResultData.errInfo
				: transactionResultData.payResponse.errInfo;
		// The reply data holds payResult and, only when the delegate returned one, saleSlipResult;
		// entries from resultMap are merged into payResult afterwards and replace keys of the same
		// name.
		PagePayResponse pagePayResponse = new PagePayResponse();
		if (salesSlipResult != null) {
			pagePayResponse.setSaleSlipResult(JsonUtils.convert2Json(salesSlipResult));
		}
		pagePayResponse.setPayResult(JsonUtils.convert2Json(transactionResultData.payResponse));
		if(resultMap!=null&&!resultMap.isEmpty()) {
			pagePayResponse.getPayResult().putAll(resultMap);
		}
		// The PagePayResponse JSON is passed to createResponse together with the resolved errCode,
		// errInfo and status.
		setRespAndCallWeb(
				dynamicWebModel,
				createResponse(transactionResultData.errCode,
						transactionResultData.errInfo,
						transactionResultData.callResultStatus,
						JsonUtils.convert2Json(pagePayResponse)));
	}

	/**
	 * The returned model is what execute later reads back from getRequestModel and casts to
	 * PagePayWebRequestModel.
	 */
	@Override
	protected AbsWebRequestModel makeNewWebRequestModel(
		final DynamicWebModel dynamicWebModel) {
		return new PagePayWebRequestModel(dynamicWebModel.getRequestObj());
	}

	/**
	 * Holds the payment fields read once from the request's data object, plus action from its info
	 * object.
	 */
	public class PagePayWebRequestModel extends AbsWebRequestModel {

		private String orderId;
		private String msgType;
		private Boolean supportICCard;
		private Boolean supportContactless;
		private Boolean supportDowngrade;
		private Boolean supportRevert;
		private Boolean supportSaleSlip;
		private int transactionType;
		private String title;
		private String hint;
		private String merchantNo;
		private JSONArray saleTypes;
		private String action;
		private String MerSign;
		private String ChrCode;
		private String TransId;
		private String MerchantID;
		private String uri;
		private int amount;
		private String orderJson;
		private boolean isNeedShowPayCompleteView = false;

		public PagePayWebRequestModel(final JSONObject requestJson) {
			super(requestJson);
		}

		/**
		 * Both the data and info objects must be present; otherwise getJSONObject returns null and
		 * the next read throws. Missing string keys become null and missing integers 0. Flags
		 * absent from data take defaults: supportICCard true, every other flag false, and
		 * orderJson an empty string.
		 */
		@Override
		protected void initByRequest() {
			final JSONObject data = this.getRequest().getJSONObject("data");
			this.orderId = data.getString("orderId");
			this.msgType = data.getString("msgType");
			this.supportICCard = data.containsKey("supportICCard")
					? data.getBoolean("supportICCard")
					: Boolean.valueOf(true);
			this.supportContactless = data
				.containsKey("supportContactless")
				? data.getBoolean("supportContactless")
				: Boolean.valueOf(false);
			this.supportDowngrade = data.containsKey("supportDowngrade")
				? data.getBoolean("supportDowngrade")
				: Boolean.valueOf(false);
			// 冲正默认false
			this.supportRevert = data.containsKey("supportRevert")
				? data.getBoolean("supportRevert")
				: Boolean.valueOf(false);

			this.supportSaleSlip = data.containsKey("supportSaleSlip")
					? data.getBoolean("supportSaleSlip")
					: Boolean.valueOf(false);

			this.transactionType = data.getIntValue("transactionType");
			this.title = data.getString("title");
			this.hint = data.getString("hint");
			this.merchantNo = data.getString("merchantNo");
			this.saleTypes = data.getJSONArray("saleTypes");
			// action comes from info rather than data; execute compares it with "thirdPay".
			this.action = this.getRequest().getJSONObject("info").getString("action");
			this.MerSign = data.getString("MerSign");
			this.ChrCode = data.getString("ChrCode");
			this.TransId=data.getString("TransId");
			this.MerchantID=data.getString("MerchantID");
			this.uri=data.getString("uri");
			this.amount=data.getIntValue("amount");
			this.orderJson = data.containsKey("orderJson")
					? data.getString("orderJson") : "";
			if (data.containsKey("isNeedShowPayCompleteView")) {
				this.isNeedShowPayCompleteView = data.getBoolean("isNeedShowPayCompleteView");
			} else {
				this.isNeedShowPayCompleteView = false;
			}
		}

		public String getOrderId() {
			return this.orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getMsgType() {
			return this.msgType;
		}

		public void setMsgType(String msgType) {
			this.msgType = msgType;
		}

		public Boolean getSupportICCard() {
			return this.supportICCard;
		}

		public void setSupportICCard(Boolean supportICCard) {
			this.supportICCard = supportICCard;
		}

		public Boolean getSupportContactless() {
			return this.supportContactless;
		}

		public void setSupportContactless(Boolean supportContactless) {
			this.supportContactless = supportContactless;
		}

		public Boolean getSupportDowngrade() {
			return this.supportDowngrade;
		}

		public void setSupportDowngrade(Boolean supportDowngrade) {
			this.supportDowngrade = supportDowngrade;
		}

		public Boolean getSupportRevert() {
			return this.supportRevert;
		}

		public void setSupportRevert(Boolean supportRevert) {
			this.supportRevert = supportRevert;
		}

		public int getTransactionType() {
			return this.transactionType;
		}

		public void setTransactionType(int transactionType) {
			this.transactionType = transactionType;
		}

		public String getTitle() {
			return this.title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getHint() {
			return this.hint;
		}

		public void setHint(String hint) {
			this.hint = hint;
		}

		public Boolean getSupportSaleSlip() {
			return supportSaleSlip;
		}

		public void setSupportSaleSlip(Boolean supportSaleSlip) {
			this.supportSaleSlip = supportSaleSlip;
		}

		public String getMerchantNo() {
			return merchantNo;
		}

		public JSONArray getSaleTypes() {
		    return saleTypes;
        }

		public String getAction() {
			return this.action;
		}

		public String getMerSign() { return this.MerSign;  }

		public String getChrCode() { return this.ChrCode;  }

		public String getTransId() { return this.TransId;  }
		
		public String getMerchantID() { return this.MerchantID;  }
		
		public String getUri() { return this.uri;  }
		
		public int getAmount() { return this.amount;  }

		public String getOrderJson() {
			return orderJson;
		}

		public void setOrderJson(String orderJson) {
			this.orderJson = orderJson;
		}

		public boolean getIsNeedShowPayCompleteView() {
			return isNeedShowPayCompleteView;
		}

		public void setIsNeedShowPayCompleteView(boolean isNeedShowPayCompleteView) {
			this.isNeedShowPayCompleteView = isNeedShowPayCompleteView;
		}
	}

	/**
	 * The same type number 3003 is passed to the delegate in processPagePay and
	 * processPageElectricVoucher.
	 */
	@Override
	public int getType() {
		return 3003;
	}

	/**
	 * Asynchronous: execute returns before any result, and the page is answered later from
	 * onCallback or the withholding callbacks.
	 */
	@Override
	public DynamicRequestType getProcessorType() {
		return DynamicRequestType.ASYNCHRONIZED;
	}

	/**
	 * All work runs in a Runnable posted to the model's Handler, so it happens later on that
	 * handler's thread. Any exception inside it is turned into an error through
	 * apiRunExceptionCallBack instead of escaping.
	 */
	@Override
	protected void execute(final DynamicWebModel dynamicWebModel)
			throws Exception {
		Handler handler = dynamicWebModel.getHandler();
		final PagePayWebRequestModel requestModel = (PagePayWebRequestModel) dynamicWebModel
				.getRequestModel();
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					OpenPayDelegateParamDefined.OpenPayRequest payRequest = new OpenPayDelegateParamDefined.OpenPayRequest();
					payRequest.orderId = requestModel.getOrderId();
					payRequest.msgType = requestModel.getMsgType();
					payRequest.supportICCard = requestModel
							.getSupportICCard();
					// The contactless flag from the page is passed to the delegate as
					// supportOffline.
					payRequest.supportOffline = requestModel.getSupportContactless();
					payRequest.supportDowngrade = requestModel
							.getSupportDowngrade();
					payRequest.supportReversal = requestModel
							.getSupportRevert();
					payRequest.transactionType = requestModel.getTransactionType();
					payRequest.title = requestModel.getTitle();
					payRequest.hint = requestModel.getHint();
					payRequest.supportSaleSlip = requestModel.getSupportSaleSlip();
					payRequest.saleTypes = requestModel.getSaleTypes();
					// is3rdPay is true only when action is exactly "thirdPay", compared
					// case-sensitively.
					payRequest.is3rdPay = "thirdPay".equals(requestModel.getAction());
					payRequest.MerSign=requestModel.getMerSign();
					payRequest.MerchantID=requestModel.getMerchantID();
					payRequest.ChrCode=requestModel.getChrCode();
					payRequest.TransId=requestModel.getTransId();
					payRequest.uri=requestModel.getUri();
					payRequest.amount=requestModel.getAmount();
					payRequest.orderJson = requestModel.getOrderJson();
					payRequest.isNeedShowPayCompleteView = requestModel.getIsNeedShowPayCompleteView();
					payRequest.allRequestStr = dynamicWebModel.getRequestObj().toString();

					// Transaction type 30 skips the delegate's processPagePay: the withholding
					// request goes straight to the server, and the return stops here. The
					// OpenPayRequest is passed where an OpenTransactionInfo is expected, so the
					// server callbacks fill its status fields.
					if (requestModel.getTransactionType() == WITH_HOLDING_TRANSACTION_TYPE) {
						processWithHolding(dynamicWebModel, payRequest);
						return;
					}

					// The delegate reports its result through this callback; exceptions thrown
					// while onCallback builds the reply go to apiRunExceptionCallBack.
					DynamicAPICallback dynamicAPICallback = new DynamicAPICallback() {
						@Override
						public void onAPICallback(int resultCode, Intent data) {
							try {
								onCallback(dynamicWebModel, resultCode, data);
							} catch (Exception e) {
								apiRunExceptionCallBack(
										dynamicWebModel, e);
							}
						}
					};
					// The delegate receives the activity, type 3003, the request JSON text and the
					// code of the web view's base pack; the web view must be an AbsBizWebView or
					// the cast throws.
					OpenDelegateManager
							.getProcessDelegate()
							.getOpenDynamicProcessorDelegate()
							.processPagePay(dynamicWebModel.getActivity(),
									3003,
									dynamicWebModel.getRequestObj().toString(),
									((AbsBizWebView) dynamicWebModel
											.getWebView()).getBasePack().getCode(),
									dynamicAPICallback);
				} catch (Exception e) {
					apiRunExceptionCallBack(dynamicWebModel, e);
				}
			}

		});
	}

	public static final int WITH_HOLDING_TRANSACTION_TYPE = 30;

	/**
	 * Sends the withholding request and fills transactionInfo from the response. On success the
	 * same object, cast back to OpenPayRequest, goes to processPageElectricVoucher; error and
	 * timeout answer the page through WithHoldingNotSuccessCallWeb. The cast holds because execute
	 * passes an OpenPayRequest here.
	 */
	private void processWithHolding(final DynamicWebModel dynamicWebModel,
			final OpenPayDelegateParamDefined.OpenTransactionInfo transactionInfo)
			throws Exception {
		PagePayWebRequestModel requestModel = (PagePayWebRequestModel) dynamicWebModel
				.getRequestModel();

		WithHoldingAction.Request request = new WithHoldingAction.Request();
		request.orderId = requestModel.getOrderId();
		request.msgType = requestModel.getMsgType();
		// personIdData comes from the delegate's encryptPayPassword, applied to the merchant
		// number from the request.
		request.personIdData = OpenDelegateManager.getProcessDelegate()
				.getOpenDynamicProcessorDelegate()
				.encryptPayPassword(requestModel.getMerchantNo());
		request.saleType = "5";
		// The request object is turned into JSON before boxId is added, so boxId appears only in
		// the sent body and not in the request object.
		JSONObject bizData = JsonUtils.convert2Json(request);

		fillBoxIdForBizData(bizData);

		// The response is parsed as PayAction.PayResponse, which is what the callbacks cast
		// baseResponse to.
		UmsConnection.doServerRequest(dynamicWebModel.getActivity(),
				request.getActionCode(), (String) null, bizData, Timeout.VERY_SLOW,
				PayAction.PayResponse.class,
				OpenDialogManager.getInstance(),
				new DefaultRequestCallback() {
					@Override
					public void onSuccess(Context context, final BaseResponse baseResponse) {
						transactionInfo.payResponse = (PayAction.PayResponse) baseResponse;
						transactionInfo.callResultStatus = "success";

						try {
							OpenDelegateManager
									.getProcessDelegate()
									.getOpenDynamicProcessorDelegate()
									.processPageElectricVoucher(dynamicWebModel.getActivity(), 3003,
											(OpenPayDelegateParamDefined.OpenPayRequest) transactionInfo);
						} catch (Exception e) {
							apiRunExceptionCallBack(dynamicWebModel, e);
						}
					}

					@Override
					public void onError(Context context, final String errCode, final String errInfo,
										BaseResponse baseResponse) {
						transactionInfo.payResponse = (PayAction.PayResponse) baseResponse;
						transactionInfo.callResultStatus = "error";
						transactionInfo.errCode = errCode;
						transactionInfo.errInfo = errInfo;

						WithHoldingNotSuccessCallWeb(dynamicWebModel, transactionInfo);
					}

					@Override
					public void onTimeout(Context context) {
						// On timeout, errCode and errInfo keep their earlier values, and
						// payResponse is built from resultDesc if it is still null.
						transactionInfo.callResultStatus = "timeout";
						WithHoldingNotSuccessCallWeb(dynamicWebModel, transactionInfo);
					}
				});
	}

	/**
	 * Adds the client's boxId to the request body; any failure is only logged, and the request is
	 * still sent without it.
	 */
	private void fillBoxIdForBizData(JSONObject bizData) {
		// 请求体中添加BoxId
		try {
			bizData.put("boxId", OpenDelegateManager.getProcessDelegate().getClient().getBoxId());
		} catch (Exception e) {
			UmsLog.e("报文通讯类中附加设备信息出错");
		}
	}

	/**
	 * errCode and errInfo come from transactionInfo as they stand. On error they hold the
	 * server's errCode and errInfo passed to onError.
	 */
	private void WithHoldingNotSuccessCallWeb(final DynamicWebModel dynamicWebModel,
			final OpenPayDelegateParamDefined.OpenTransactionInfo transactionInfo) {
		PagePayResponse pagePayResponse = new PagePayResponse();
		// With no server response, a PayResponse is built from resultDesc with errCode "0001", so
		// payResult in the reply is never null.
		if (transactionInfo.payResponse == null) {
			transactionInfo.payResponse = getPayResponse(transactionInfo.resultDesc, "0001");
		}
		pagePayResponse.setPayResult(JsonUtils.convert2Json(transactionInfo.payResponse));
		setRespAndCallWeb(
				dynamicWebModel,
				createResponse(transactionInfo.errCode,
						transactionInfo.errInfo,
						transactionInfo.callResultStatus,
						JsonUtils.convert2Json(pagePayResponse)));
	}


	/**
	 * Builds a bare PayResponse; a message without a value per UmsStringUtils.hasValue becomes an
	 * empty errInfo instead of null.
	 */
	private PayAction.PayResponse getPayResponse(String message, String errCode) {
		PayAction.PayResponse result = new PayAction.PayResponse();
		result.errInfo = UmsStringUtils.hasValue(message) ? message : "";
		result.errCode = errCode;
		return result;
	}


	/**
	 * Shape of the data object sent to the page: payResult from the payment response, and
	 * saleSlipResult, which stays null unless a sales slip came back.
	 */
	private class PagePayResponse {
		private JSONObject payResult;

		private JSONObject saleSlipResult;

		public JSONObject getPayResult() {
			return payResult;
		}

		public void setPayResult(JSONObject payResult) {
			this.payResult = payResult;
		}

		public JSONObject getSaleSlipResult() {
			return saleSlipResult;
		}

		public void setSaleSlipResult(JSONObject saleSlipResult) {
			this.saleSlipResult = saleSlipResult;
		}
	}
}
