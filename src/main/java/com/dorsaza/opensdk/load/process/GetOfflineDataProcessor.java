/*
 * Returns the device's offline transactions whose identifier starts with a prefix given in the web
 * request. GetOfflineDataRequestModel reads that prefix from the "data" object. execute checks the
 * request model and hands over to getOfflineTransactionInfo, which asks the delegate's
 * device-and-pay object for the stored transactions. Its ProcessListener filters the rows, maps
 * each match into an OfflineDataBean, and sends them with the box id as JSON. onCallback re-runs
 * the same query when an activity returns RESULT_OK and otherwise reports an error.
 */
package com.dorsaza.opensdk.load.process;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dorsaza.opensdk.load.model.data.DynamicWebModel;
import com.dorsaza.opensdk.load.model.reqres.AbsWebRequestModel;
import com.dorsaza.opensdk.load.process.listener.ProcessListener;
import com.dorsaza.opensdk.manager.OpenDelegateManager;
import com.dorsaza.opensdk.util.JsonUtils;
import com.dorsaza.opensdk.util.UmsLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
* @ClassName: GetOfflineDataProcessor
* @Description: 获取设备线下交易数据
*
*/
public class GetOfflineDataProcessor extends AbsStdDynamicProcessor {

	@Override
	protected void execute(final DynamicWebModel model) throws Exception {
		try {
			// A null request model is turned into an exception, so it reaches
			// apiRunExceptionCallBack like any other failure.
			if (model.getRequestModel() == null) {
				throw new Exception("我去，怎么没有，肯定哪里错了.");
			}
			// 调服务器执行业务逻辑
			getOfflineTransactionInfo(model);
		} catch (Exception e) {
			apiRunExceptionCallBack(model, e);
		}
	}
	
	private void getOfflineTransactionInfo(final DynamicWebModel model) throws Exception {
		// The cast relies on makeNewWebRequestModel having built a GetOfflineDataRequestModel. The
		// variable is final so the listener below can capture it.
		final GetOfflineDataRequestModel requestModel = (GetOfflineDataRequestModel) model.getRequestModel();
		OpenDelegateManager.getProcessDelegate().getDynamicUmsDeviceAndPay().getOfflineTransactionInfo(model.getActivity(), new ProcessListener() {
			@Override
			public void onSuccess(Map<String, Object> resp) {
				try{
					// A "data" value that is not an ArrayList fails this cast, and rows that are
					// not Hashtables fail in the loop. Both cases land in the catch below and
					// become an error response.
					ArrayList<Hashtable<String, String>> arrayList = (ArrayList<Hashtable<String, String>>) resp.get("data");
					ArrayList<Hashtable<String, String>> transList = arrayList;
					
					GetOfflineDataResponse response = new GetOfflineDataResponse();
					// The box id comes from the delegate's client, not from the transaction rows.
					response.setBoxId(OpenDelegateManager.getProcessDelegate().getClient().getBoxId());
					ArrayList<OfflineDataBean> transResp = new ArrayList<OfflineDataBean>();
					for(Hashtable<String, String> trans : transList){
						// This is a prefix match on the row's identifier. With a request
						// identifier "A1", rows "A1" and "A1-07" are kept and "B1" is dropped.
						if (trans.get("identifier").startsWith(requestModel.getIdentifier())){
							OfflineDataBean transInfo = new OfflineDataBean();
							// The device key "PAN" is renamed cardNumber; the other keys keep
							// their names.
							transInfo.setCardNumber(trans.get("PAN"));
							transInfo.setIdentifier(trans.get("identifier"));
							transInfo.setOrderId(trans.get("orderId"));
							transInfo.setTransactionAmount(trans.get("transactionAmount"));
							transInfo.setTransactionId(trans.get("transactionId"));
							transInfo.setTransactionTime(trans.get("transactionTime"));
							transResp.add(transInfo);
						}
					}
					response.setOfflineTransactionData(transResp);
					// When nothing matches, a success response is still sent with an empty list.
					setRespAndCallWeb(model, createSuccessResponse(JsonUtils.convert2Json(response)));
				}catch(Exception e){
					UmsLog.e("", e);
					// The exception message becomes the error text.
					setRespAndCallWeb(model, createErrorResponse(e.getMessage(),"error"));
				}
			}
			
			@Override
			public void onError(String errCode, String errInfo) {
				setRespAndCallWeb(model, createErrorResponse(errInfo,"error"));
			}
		});
	}

	@Override
	public void onCallback(final DynamicWebModel model, int resultCode, Intent data) throws Exception {
		// Only RESULT_OK retries the query. Every other result code, including RESULT_CANCELED,
		// gives the fixed "0011" error through the three-argument createErrorResponse.
		if(resultCode == Activity.RESULT_OK){
			getOfflineTransactionInfo(model);
		}else{
			setRespAndCallWeb(model, createErrorResponse("0011","设备连接失败","error"));
		}
	}
	
	@Override
	protected AbsWebRequestModel makeNewWebRequestModel (DynamicWebModel dynamicWebModel) {
		return new GetOfflineDataRequestModel(dynamicWebModel.getRequestObj());
	}


	@Override
	public int getType() {
		return 6012;
	}
	
	private class GetOfflineDataRequestModel extends AbsWebRequestModel{
		
		private String identifier;
		
		public GetOfflineDataRequestModel(JSONObject requestObj){
			super(requestObj);
		}

		@Override
		protected void initByRequest() {
			// There is no catch here, unlike the other request models shown, so a missing "data"
			// object throws out of initByRequest.
			identifier = getRequest().getJSONObject("data").getString("identifier");
		}

		public String getIdentifier() {
			return identifier;
		}
	}
	
	private class GetOfflineDataResponse{
		private String boxId;
		private List<OfflineDataBean> offlineTransactionData;
		
		public String getBoxId() {
			return boxId;
		}

		public void setBoxId(String boxId) {
			this.boxId = boxId;
		}

		public List<OfflineDataBean> getOfflineTransactionData() {
			return offlineTransactionData;
		}

		public void setOfflineTransactionData(List<OfflineDataBean> offlineTransactionData) {
			this.offlineTransactionData = offlineTransactionData;
		}
	}
	
	private class OfflineDataBean{
		private String cardNumber;
		private String identifier;
		private String orderId;
		private String transactionAmount;
		private String transactionTime;
		private String transactionId;
				
		public String getCardNumber() {
			return cardNumber;
		}
		public void setCardNumber(String cardNumber) {
			this.cardNumber = cardNumber;
		}
		public String getIdentifier() {
			return identifier;
		}
		public void setIdentifier(String identifier) {
			this.identifier = identifier;
		}
		public String getOrderId() {
			return orderId;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public String getTransactionAmount() {
			return transactionAmount;
		}
		public void setTransactionAmount(String transactionAmount) {
			this.transactionAmount = transactionAmount;
		}
		public String getTransactionTime() {
			return transactionTime;
		}
		public void setTransactionTime(String transactionTime) {
			this.transactionTime = transactionTime;
		}
		public String getTransactionId() {
			return transactionId;
		}
		public void setTransactionId(String transactionId) {
			this.transactionId = transactionId;
		}
	}

	@Override
	public DynamicRequestType getProcessorType() {
		return DynamicRequestType.ASYNCHRONIZED;
	}

}
