/*
 * Looks up bank card details with a server query, keyed either by track data with its KSN values
 * from a given box or by a plain card number. makeNewWebRequestModel wraps the incoming JSON in
 * GetCardInfoRequestModel, whose initByRequest picks fields by the "info.action" value and sets
 * valid. execute checks that model, then getCardInfo builds a QueryBankCardRequest and sends it
 * with UmsConnection. The IRequestCallback later answers the web side with bank name, card number
 * and card type, or with an error, so the processor is marked ASYNCHRONIZED.
 */
package com.dorsaza.opensdk.load.process;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dorsaza.opensdk.load.model.data.DynamicWebModel;
import com.dorsaza.opensdk.load.model.reqres.AbsWebRequestModel;
import com.dorsaza.opensdk.manager.OpenDialogManager;
import com.dorsaza.opensdk.net.Timeout;
import com.dorsaza.opensdk.net.UmsConnection;
import com.dorsaza.opensdk.net.action.QueryBankCardAction;
import com.dorsaza.opensdk.net.base.BaseResponse;
import com.dorsaza.opensdk.net.base.IRequestCallback;
import com.dorsaza.opensdk.util.JsonUtils;
import com.dorsaza.opensdk.util.UmsLog;

/**
 * 通过磁道信息或卡号获取银行卡信息
 * @ClassName: GetCardInfoProcessor 
 *
 */
public class GetCardInfoProcessor extends AbsStdDynamicProcessor {

	/**
	 * Action names are compared case-insensitively after one leading slash is stripped, so
	 * "/byTrack" and "BYTRACK" both match.
	 */
	private static final String ACTION_BYTRACK = "byTrack";
	private static final String ACTION_BYCARDNUMBER = "byCardNumber";


	@Override
	public int getType() {
		return 8001;
	}

	@Override
	protected void execute(final DynamicWebModel model) throws Exception {
		// Any failure here is logged and reported through apiRunExceptionCallBack instead of being
		// thrown. This includes an absent or invalid request model and a failed cast.
		try {
			// The cast relies on makeNewWebRequestModel having built a GetCardInfoRequestModel.
			final GetCardInfoRequestModel requestModel = (GetCardInfoRequestModel) model.getRequestModel();
			if (requestModel == null) {
				throw new Exception("AbsWebRequestModel == null");
			}
			// valid is set only when the action matched one of the two names, so an unknown action
			// is rejected here before any network call.
			if (!requestModel.valid) {
				throw new Exception("invalid request");
			}
			// 调服务器执行业务逻辑
			getCardInfo(model,requestModel);
		} catch (Exception e) {
			UmsLog.e("", e);
			apiRunExceptionCallBack(model, e);
		}
	}

	private void getCardInfo(final DynamicWebModel model, final GetCardInfoRequestModel requestModel) throws Exception {
		
		QueryBankCardAction.QueryBankCardRequest request = new QueryBankCardAction.QueryBankCardRequest();
		// The track fields are copied even for the byCardNumber action, where they are null.
		request.boxId = requestModel.getBoxSid();
		request.track2DataKsn =  requestModel.getTrack2DataKsn();
		request.trackKsn =  requestModel.getTrackKsn();
		request.track2 = requestModel.getTrack2();
		// account is sent only when both track2 and track2DataKsn are null or empty. With
		// byCardNumber both are null, so account becomes cardNumber. With byTrack and a non-empty
		// track2, account stays unset. With byTrack and both fields empty, account is sent as
		// null, because cardNumber was never read.
		if((request.track2 == null || request.track2.length() == 0) && (request.track2DataKsn == null || request.track2DataKsn.length() == 0)){
			request.account = requestModel.getCardNumber();
		}
		
		// The request uses Timeout.NORMAL and OpenDialogManager's instance. Each of the four
		// callbacks below ends by sending one response to the web side.
		UmsConnection.doServerRequest(model.getActivity(), request, Timeout.NORMAL, QueryBankCardAction.QueryBankCardResponse.class, OpenDialogManager.getInstance(), new IRequestCallback() {
			@Override
			public void onSuccess(Context context,
					BaseResponse resp) {
				
				QueryBankCardAction.QueryBankCardResponse response = (QueryBankCardAction.QueryBankCardResponse) resp;
				
				GetCardInfoResponse result = new GetCardInfoResponse();
				result.setBankName(response.bankName);
				// The server's account field becomes cardNumber in the reply.
				result.setCardNumber(response.account);
				result.setCardType(response.cardType);
				
				setRespAndCallWeb(model, createSuccessResponse(JsonUtils.convert2Json(result)));
			}
			@Override
			public void onError(Context context, String errorCode,
					String errorMsg, BaseResponse resp) {
				// Both server errors and network errors send errorMsg with "error" as the second
				// argument. errorCode and httpStatus are not passed on.
				setRespAndCallWeb(model, createErrorResponse(errorMsg,"error"));
			}
			@Override
			public void onNetError(Context context, String errorCode,
					String errorMsg, int httpStatus) {
				setRespAndCallWeb(model, createErrorResponse(errorMsg,"error"));
			}
			@Override
			public void onTimeout(Context context) {
				// A timeout gets a fixed message and its own "timeout" value, distinct from the
				// "error" used above.
				setRespAndCallWeb(model, createErrorResponse("net timeout","timeout"));
			}
		});
	}

	@Override
	public void onCallback(final DynamicWebModel model, int resultCode, Intent data) throws Exception {
	}
	
	@Override
	protected AbsWebRequestModel makeNewWebRequestModel(
			DynamicWebModel dynamicWebModel) {
		return new GetCardInfoRequestModel(dynamicWebModel.getRequestObj());
	}

	private class GetCardInfoRequestModel extends AbsWebRequestModel {
		private String track2;
		private String cardNumber;
		private String trackKsn;
		private String track2DataKsn;
		private String boxSid;
		/**
		 * Stays false unless initByRequest matched an action; execute checks it.
		 */
		private boolean valid;

		public GetCardInfoRequestModel(JSONObject request) {
			super(request);
		}

		@Override
		protected void initByRequest() {
			try {
				// A missing "info", "data" or "action" is only logged, which leaves every field
				// null. An unrecognised action also leaves them null. In both cases the model is
				// marked invalid and no query is sent.
				String action = getRequest().getJSONObject("info").getString("action");
				if (action.startsWith("/")){
					action = action.substring(1);
				}
				
				if (ACTION_BYTRACK.equalsIgnoreCase(action)){
					// Each line re-reads the "data" object. A key missing inside "data" gives null
					// for that field only.
					boxSid =  getRequest().getJSONObject("data").getString("boxSid");
					trackKsn = getRequest().getJSONObject("data").getString("trackKsn");
					track2DataKsn = getRequest().getJSONObject("data").getString("track2DataKsn");
					track2 = getRequest().getJSONObject("data").getString("track2");
					// valid is assigned last, so an exception while reading any earlier field
					// leaves the model invalid.
					valid = true;
				}else if(ACTION_BYCARDNUMBER.equalsIgnoreCase(action)){
					cardNumber = getRequest().getJSONObject("data").getString("cardNumber");
					valid = true;
				}
			} catch (Exception e) {
				UmsLog.e("", e);
			}
		}
		
		public String getTrack2() {
			return track2;
		}

		public String getCardNumber() {
			return cardNumber;
		}
		
		public String getTrackKsn() {
			return trackKsn;
		}

		public String getTrack2DataKsn() {
			return track2DataKsn;
		}

		public String getBoxSid() {
			return boxSid;
		}
	}

	private class GetCardInfoResponse {
		private String cardNumber;
		private String bankName;
		private String cardType;

		public String getCardNumber() {
			return cardNumber;
		}

		public void setCardNumber(String cardNumber) {
			this.cardNumber = cardNumber;
		}

		public String getBankName() {
			return bankName;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public String getCardType() {
			return cardType;
		}

		public void setCardType(String cardType) {
			this.cardType = cardType;
		}
	}

	@Override
	public DynamicRequestType getProcessorType() {
		return DynamicRequestType.ASYNCHRONIZED;
	}

}
