/*
 * Verifies a third-party token for the web page along the same path as ThirdTokenProcessor.
 * execute checks the request model and posts connectNet to the handler, which calls the delegate's
 * verifyThirdToken with the data.jsonParam object from the request. Success and business-error
 * replies are both parsed from the raw JSON and sent back as success responses, and network errors
 * and timeouts as error responses. Any exception during setup or in the posted call goes to
 * apiRunExceptionCallBack.
 */
package com.dorsaza.opensdk.load.process;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorsaza.opensdk.cons.OpenConst;
import com.dorsaza.opensdk.load.model.data.DynamicWebModel;
import com.dorsaza.opensdk.load.model.reqres.AbsWebRequestModel;
import com.dorsaza.opensdk.manager.OpenDelegateManager;
import com.dorsaza.opensdk.net.base.BaseResponse;
import com.dorsaza.opensdk.net.base.IRequestCallback;
import com.dorsaza.opensdk.util.UmsLog;

/**
 * 第三方校验token接口
 */
public class ThirdTokenVerifyProcessor extends AbsStdDynamicProcessor {

    /**
     * Empty because the answer arrives through the IRequestCallback passed in connectNet.
     */
    @Override
    public void onCallback(DynamicWebModel dynamicWebModel, int i, Intent intent) throws Exception {

    }

    @Override
    public int getType() {
        return 8032;
    }

    @Override
    protected void execute(final DynamicWebModel dynamicWebModel) throws Exception {
        try {
            // Relies on getRequestModel returning the instance made by makeNewWebRequestModel. A
            // null model becomes an exception that the outer catch reports.
            final NetConnectRequestModel requestModel = (NetConnectRequestModel) dynamicWebModel.getRequestModel();
            if(requestModel == null) {
                throw new Exception("AbsWebRequestModel == null");
            }
            // The inner catch covers exceptions on the handler's thread, which the outer try
            // cannot see.
            dynamicWebModel.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        connectNet(dynamicWebModel, requestModel);
                    } catch (Exception e) {
                        UmsLog.e("", e);
                        apiRunExceptionCallBack(dynamicWebModel, e);
                    }
                }
            });

        } catch (Exception e) {
            UmsLog.e("", e);
            apiRunExceptionCallBack(dynamicWebModel, e);
        }
    }

    private void connectNet(final DynamicWebModel dynamicWebModel,
                            NetConnectRequestModel requestModel) throws Exception {
        // The whole jsonParam object is handed to the delegate unchanged; this processor never
        // looks inside it.
        OpenDelegateManager.getProcessDelegate().getOpenDynamicProcessorDelegate().
                verifyThirdToken(dynamicWebModel.getActivity(),
                        requestModel.getOtherMark(),
                        new IRequestCallback() {

                            @Override
                            public void onSuccess(Context context, BaseResponse baseResponse) {
                                JSONObject rs = JSON.parseObject(baseResponse._rawJson);
                                setRespAndCallWeb(dynamicWebModel, createSuccessResponse(rs));
                            }

                            // Business errors are forwarded as a success response holding the
                            // server's raw JSON, so the web page reads the error details from the
                            // body.
                            @Override
                            public void onError(Context context, String errSysCode, String errSysInfo,
                                                BaseResponse baseResponse) {
                                JSONObject rs = JSON.parseObject(baseResponse._rawJson);
                                setRespAndCallWeb(dynamicWebModel, createSuccessResponse(rs));
                            }

                            // Transport failures become an "error" response with errCode and
                            // errInfo; the HTTP status is dropped.
                            @Override
                            public void onNetError(Context context, String errCode, String errInfo,
                                                   int httpStatusCode) {
                                setRespAndCallWeb(dynamicWebModel, createErrorResponse(errCode, errInfo,
                                        "error"));
                            }

                            @Override
                            public void onTimeout(Context context) {
                                setRespAndCallWeb(dynamicWebModel, createErrorResponse(
                                        OpenConst.Message.CONNECT_TIMEOUT, "timeout"));
                            }

                        });
    }

    @Override
    protected AbsWebRequestModel makeNewWebRequestModel(DynamicWebModel dynamicWebModel) {
        return new NetConnectRequestModel(dynamicWebModel.getRequestObj());
    }

    @Override
    public DynamicRequestType getProcessorType() {
        return IDynamicProcessor.DynamicRequestType.ASYNCHRONIZED;
    }

    /**
     * A separate inner class from ThirdTokenProcessor's model of the same name. Its otherMark
     * field holds the data.jsonParam object rather than a string, and is null when jsonParam is
     * absent.
     */
    public class NetConnectRequestModel extends AbsWebRequestModel {

        private JSONObject otherMark;

        public NetConnectRequestModel(JSONObject req) {
            super(req);
        }

        @Override
        protected void initByRequest() {
            // There is no catch, so a missing "data" object throws out of initByRequest.
            JSONObject obj = getRequest().getJSONObject("data");
            otherMark = obj.getJSONObject("jsonParam");
        }

        public JSONObject getOtherMark() {
            return otherMark;
        }

    }

}
