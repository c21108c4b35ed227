/*
 * Handles web API type 6013 asynchronously by driving an IC card through the delegate's
 * device-and-pay component. makeNewWebRequestModel reads action from the request's info object,
 * and reads apdu from data only when action is sendApdu. execute and onCallback both send the work
 * to beginApduOrder, which replies to the page from each device listener. Errors use the device's
 * errorId and message.
 */
package com.dorsaza.opensdk.load.process;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dorsaza.opensdk.load.model.data.DynamicWebModel;
import com.dorsaza.opensdk.load.model.reqres.AbsWebRequestModel;
import com.dorsaza.opensdk.load.process.listener.ProcessListener;
import com.dorsaza.opensdk.manager.OpenDelegateManager;

import java.util.Map;

/**
 * 标准webview的Open API
 */
public class DoApduOrderProcessor extends AbsStdDynamicProcessor {

    @Override
    protected void execute(final DynamicWebModel model) throws Exception {
        try {
            // The exception thrown here is caught below, as is the unsupported-action exception
            // from beginApduOrder.
            if (model.getRequestModel() == null) {
            	throw new Exception("我去，怎么没有，肯定哪里错了.");
            }
            beginApduOrder(model);
        } catch (Exception e) {
            apiRunExceptionCallBack(model, e);
        }
    }

    /**
     * Dispatches on the action from info, compared ignoring case: powerOn, powerOff or sendApdu.
     * Each branch replies to the page only from its device callback; any other action throws.
     */
    private void beginApduOrder(final DynamicWebModel model) throws Exception {
        final DoApduOrderWebRequestModel requestModel = (DoApduOrderWebRequestModel) model.getRequestModel();
        final String action = requestModel.getAction();
        if ("powerOn".equalsIgnoreCase(action)) {
            OpenDelegateManager.getProcessDelegate().getDynamicUmsDeviceAndPay().powerOnIcc(model.getActivity(), new ProcessListener() {
                @Override
                public void onSuccess(final Map<String, Object> response) {
                    // The response map is wrapped directly in a fastjson JSONObject.
                    setRespAndCallWeb(model, createSuccessResponse(new JSONObject(response)));
                }

                @Override
                public void onError(final String errorId, final String msg) {
                    setRespAndCallWeb(model, createErrorResponse(errorId, msg, "error"));
                }
            });
        } else if ("powerOff".equalsIgnoreCase(action)) {
            OpenDelegateManager.getProcessDelegate().getDynamicUmsDeviceAndPay().powerOffIcc(model.getActivity(), new ProcessListener() {
                @Override
                public void onSuccess(final Map<String, Object> response) {
                    // A power-off success sends no data, and the device's response map is ignored.
                    setRespAndCallWeb(model, createSuccessResponse(null));
                }

                @Override
                public void onError(final String errorId, final String msg) {
                    setRespAndCallWeb(model, createErrorResponse(errorId, msg, "error"));
                }
            });
        } else if ("sendApdu".equalsIgnoreCase(action)) {
            // For any other action apdu stays null, but this branch runs only for sendApdu, so it
            // is set here.
            OpenDelegateManager.getProcessDelegate().getDynamicUmsDeviceAndPay().sendApdu(model.getActivity(), requestModel.getApdu(), new ProcessListener() {
                @Override
                public void onSuccess(final Map<String, Object> response) {
                    setRespAndCallWeb(model, createSuccessResponse(new JSONObject(response)));
                }

                @Override
                public void onError(final String errorId, final String msg) {
                    setRespAndCallWeb(model, createErrorResponse(errorId, msg, "error"));
                }
            });
        } else {
            // From execute this is caught and reported; from onCallback it is thrown on to
            // onCallback's caller.
            throw new Exception("不支持的action：" + action);
        }
    }

    @Override
    public void onCallback(final DynamicWebModel model, final int requestCode, final Intent data) throws Exception {
        // When requestCode equals RESULT_OK the whole action is run again, for example powerOn
        // after a device connects; any other value answers error 0011.
        if (requestCode == Activity.RESULT_OK) {
            beginApduOrder(model);
        } else {
            setRespAndCallWeb(model, createErrorResponse("0011", "设备连接失败", "error"));
        }
    }

    @Override
    protected AbsWebRequestModel makeNewWebRequestModel(final DynamicWebModel model) {
        return new DoApduOrderWebRequestModel(model.getRequestObj());
    }

    @Override
    public int getType() {
        return 6013;
    }

    @Override
    public IDynamicProcessor.DynamicRequestType getProcessorType() {
        return DynamicRequestType.ASYNCHRONIZED;
    }

    private class DoApduOrderWebRequestModel extends AbsWebRequestModel {

        private String action;

        private String apdu;

        public DoApduOrderWebRequestModel(final JSONObject requestObj) {
            super(requestObj);
        }

        @Override
        protected void initByRequest() {
            // data is read for every action, although only sendApdu uses it.
            final JSONObject dataObj = getRequest().getJSONObject("data");
            // action comes from info, not data; for example "SENDAPDU" still matches, because the
            // comparisons ignore case.
            action = getRequest().getJSONObject("info").getString("action");
            if ("sendApdu".equalsIgnoreCase(action)) {
                apdu = dataObj.getString("apdu");
            }
        }

        public String getAction() {
            return action;
        }

        public String getApdu() {
            return apdu;
        }
    }
}
