/*
 * Starts a Ylz payment and returns its result to the web page. execute puts the request's payInfo
 * into a Bundle and, on the model's handler thread, asks the delegate's processYlzPay to run the
 * payment with a DynamicAPICallback. That callback forwards the result code and intent to
 * onCallback. onCallback sends the intent's "result" extra as success for code 1000 and a
 * payment-failure error for any other code. Exceptions raised while starting the payment or while
 * handling its result go to apiRunExceptionCallBack.
 */
package com.dorsaza.opensdk.load.process;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.dorsaza.opensdk.load.model.data.DynamicWebModel;
import com.dorsaza.opensdk.load.model.reqres.AbsWebRequestModel;
import com.dorsaza.opensdk.load.process.listener.DynamicAPICallback;
import com.dorsaza.opensdk.manager.OpenDelegateManager;
import com.dorsaza.opensdk.util.JsonUtils;

/**
 * Ylz支付接口
 */
public class YlzPayProcessor extends AbsStdDynamicProcessor {

    /**
     * The only result code onCallback treats as success. Any other value, including
     * Activity.RESULT_OK (-1), gets the failure response.
     */
    public static final int YLZ_PAY_RESULT = 1000;

    @Override
    public void onCallback(DynamicWebModel dynamicWebModel, int resultCode, Intent intent)
            throws Exception {
        if(resultCode == YLZ_PAY_RESULT) {
            // The "result" extra is a string converted by JsonUtils.convert2Json. A null intent
            // throws here, and the callback built in execute catches it.
            setRespAndCallWeb(dynamicWebModel,
                    createSuccessResponse(JsonUtils.convert2Json(intent
                            .getStringExtra("result"))));
        } else {
            setRespAndCallWeb(dynamicWebModel, createErrorResponse("支付失败",
                    "error"));
        }
    }

    @Override
    public int getType() {
        return 3103;
    }

    @Override
    public DynamicRequestType getProcessorType() {
        return IDynamicProcessor.DynamicRequestType.ASYNCHRONIZED;
    }

    @Override
    protected void execute(final DynamicWebModel dynamicWebModel) throws Exception {
        // The cast and getPayInfo run outside any try, so a missing model throws from execute
        // itself instead of reaching apiRunExceptionCallBack.
        YlzPayRequestModel requestModel = (YlzPayRequestModel) dynamicWebModel.getRequestModel();
        final Bundle dataBundle = new Bundle();
        dataBundle.putString("payInfo", requestModel.getPayInfo());

        dynamicWebModel.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    DynamicAPICallback dynamicAPICallback = new DynamicAPICallback() {
                        @Override
                        public void onAPICallback(int resultCode, Intent intent) {
                            try {
                                onCallback(dynamicWebModel, resultCode, intent);
                            } catch (Exception e) {
                                apiRunExceptionCallBack(dynamicWebModel, e);
                            }
                        }
                    };
                    // Passes 3103 as the request code, the same value getType returns. The
                    // delegate reports back only through dynamicAPICallback.
                    OpenDelegateManager.getProcessDelegate().getOpenDynamicProcessorDelegate()
                            .processYlzPay(dynamicWebModel.getActivity(), 3103, dataBundle,
                                    dynamicAPICallback);
                } catch (Exception e) {
                    apiRunExceptionCallBack(dynamicWebModel, e);
                }
            }
        });

    }

    @Override
    protected AbsWebRequestModel makeNewWebRequestModel(DynamicWebModel dynamicWebModel) {
        return new YlzPayRequestModel(dynamicWebModel.getRequestObj());
    }

    /**
     * Reads data.payInfo with no catch, so a missing "data" object throws out of initByRequest.
     */
    private class YlzPayRequestModel extends AbsWebRequestModel {

        private String payInfo;

        public YlzPayRequestModel(JSONObject request) {
            super(request);
        }

        @Override
        protected void initByRequest() {
            JSONObject obj = getRequest().getJSONObject("data");
            payInfo = obj.getString("payInfo");
        }

        public String getPayInfo() {
            return payInfo;
        }
    }

}
