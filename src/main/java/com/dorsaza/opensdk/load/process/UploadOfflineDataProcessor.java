/*
 * Uploads stored offline transactions through the device delegate and reports a summary to the web
 * page. execute reads identifier, transactionId and boxId from the request model and calls
 * uploadOfflineTransactionInfo directly, without posting to a handler; the delegate answers
 * through a ProcessListener. On success the listener turns the "detail" entry of the result map
 * into an UploadDetail, wraps it in UploadOfflineDataResponse and sends it as JSON. On error it
 * sends the error text.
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

import java.util.Map;

/**
 * 发送离线数据接口
 */
public class UploadOfflineDataProcessor extends AbsStdDynamicProcessor {

    /**
     * Exceptions raised while starting the upload, including the one for a missing request model,
     * are reported through apiRunExceptionCallBack rather than thrown.
     */
    @Override
    protected void execute(final DynamicWebModel dynamicWebModel) throws Exception {
        final Activity activity = dynamicWebModel.getActivity();

        try {
            final RequestModel requestModel = (RequestModel) dynamicWebModel.getRequestModel();
            if(requestModel == null) {
                throw new Exception("我去，怎么没有，肯定哪里错了.");
            }
            // The three request fields go to the delegate in the order identifier, transactionId,
            // boxId. Each may be null, because getString returns null for a key missing from data.
            OpenDelegateManager.getProcessDelegate().getDynamicUmsDeviceAndPay().uploadOfflineTransactionInfo(activity,
                    requestModel.getIdentifier(), requestModel.getTransactionId(), requestModel.getBoxId(),
                    new ProcessListener() {

                        // The result map must contain "detail", since the text from its toString
                        // is what gets parsed. The round trip through a string turns whatever map
                        // or JSON value the delegate supplies into a typed UploadDetail.
                        @Override
                        public void onSuccess(Map<String, Object> resObj) {
                            Object obj = new UploadDetail();
                            obj = resObj.get("detail");
                            obj = JsonUtils.fromJsonString(obj.toString(), UploadDetail.class);
                            // For example, a detail of
                            // {"amount":"12.00","successCount":"3","errorCount":"0","timeoutCount":"1"}
                            // is sent back nested as this response's detail.
                            UploadOfflineDataResponse response = new UploadOfflineDataResponse();
                            response.setDetail((UploadDetail) obj);
                            setRespAndCallWeb(dynamicWebModel, createSuccessResponse(JsonUtils.convert2Json(response)));
                        }

                        @Override
                        public void onError(String errSysCode, String errSysInfo) {
                            // Only errSysInfo reaches the web page; errSysCode is dropped.
                            setRespAndCallWeb(dynamicWebModel, createErrorResponse(errSysInfo, "error"));
                        }

                    });
        } catch (Exception e) {
            apiRunExceptionCallBack(dynamicWebModel, e);
        }

    }

    /**
     * Empty because the upload result is delivered through the ProcessListener in execute.
     */
    @Override
    public void onCallback(DynamicWebModel dynamicWebModel, int i, Intent intent) throws Exception {

    }

    @Override
    protected AbsWebRequestModel makeNewWebRequestModel(DynamicWebModel dynamicWebModel) {
        return new RequestModel(dynamicWebModel.getRequestObj());
    }

    @Override
    public int getType() {
        return 8002;
    }

    @Override
    public DynamicRequestType getProcessorType() {
        return IDynamicProcessor.DynamicRequestType.ASYNCHRONIZED;
    }

    /**
     * Reads the three strings from data with no catch, so a missing "data" object throws out of
     * initByRequest.
     */
    private class RequestModel extends AbsWebRequestModel {

        private String identifier;
        private String transactionId;
        private String boxId;

        public RequestModel(JSONObject request) {
            super(request);
        }

        @Override
        protected void initByRequest() {
            JSONObject obj = getRequest().getJSONObject("data");
            identifier = obj.getString("identifier");
            transactionId = obj.getString("transactionId");
            boxId = obj.getString("boxId");
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getBoxId() {
            return boxId;
        }
    }

    private class UploadOfflineDataResponse {

        private UploadDetail detail;

        public UploadDetail getDetail() {
            return detail;
        }

        public void setDetail(UploadDetail detail) {
            this.detail = detail;
        }
    }

    /**
     * The amount and the three counts stay strings exactly as parsed from the delegate's detail,
     * with no numeric conversion.
     */
    private class UploadDetail {
        private String amount;
        private String successCount;
        private String errorCount;
        private String timeoutCount;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getSuccessCount() {
            return successCount;
        }

        public void setSuccessCount(String successCount) {
            this.successCount = successCount;
        }

        public String getErrorCount() {
            return errorCount;
        }

        public void setErrorCount(String errorCount) {
            this.errorCount = errorCount;
        }

        public String getTimeoutCount() {
            return timeoutCount;
        }

        public void setTimeoutCount(String timeoutCount) {
            this.timeoutCount = timeoutCount;
        }
    }

}
