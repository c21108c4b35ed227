/*
 * Fetches a third-party token for the web page. execute takes the request model built by
 * makeNewWebRequestModel and posts connectNet to the model's handler, which calls the delegate's
 * getThirdToken with the otherMark string from the request. The IRequestCallback given to the
 * delegate answers the web page: a server reply, whether success or business error, is parsed from
 * its raw JSON and passed back as a success response, while network errors and timeouts become
 * error responses. Failures before or inside the posted call go to apiRunExceptionCallBack.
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
 * 第三方获取token接口
 */
public class ThirdTokenProcessor extends AbsStdDynamicProcessor {

    /**
     * Left empty because this processor gets its answer through the IRequestCallback in
     * connectNet, not through an activity result.
     */
    @Override
    public void onCallback(DynamicWebModel dynamicWebModel, int i, Intent intent) throws Exception {

    }

    @Override
    public int getType() {
        return 8031;
    }

    @Override
    protected void execute(final DynamicWebModel dynamicWebModel) throws Exception {
        try {
            // The cast assumes getRequestModel returns the object created by
            // makeNewWebRequestModel. A null model is turned into an exception so that the catch
            // below reports it.
            final NetConnectRequestModel requestModel = (NetConnectRequestModel) dynamicWebModel.getRequestModel();
            if(requestModel == null) {
                throw new Exception("AbsWebRequestModel == null");
            }

            // Posting moves the delegate call onto the handler's thread. The inner catch is needed
            // because exceptions thrown there no longer reach the outer try.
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
        OpenDelegateManager.getProcessDelegate().getOpenDynamicProcessorDelegate().
                getThirdToken(dynamicWebModel.getActivity(),
                        requestModel.getOtherMark(),
                        new IRequestCallback() {

                            @Override
                            public void onSuccess(Context context, BaseResponse baseResponse) {
                                JSONObject rs = JSON.parseObject(baseResponse._rawJson);
                                setRespAndCallWeb(dynamicWebModel, createSuccessResponse(rs));
                            }

                            // Business errors also go through createSuccessResponse with the
                            // server's raw JSON, so the web page reads the error fields from the
                            // body rather than from an error response.
                            @Override
                            public void onError(Context context, String errSysCode, String errSysInfo,
                                                BaseResponse baseResponse) {
                                JSONObject rs = JSON.parseObject(baseResponse._rawJson);
                                setRespAndCallWeb(dynamicWebModel, createSuccessResponse(rs));
                            }

                            // Only transport failures produce an error response, carrying errCode
                            // and errInfo with the "error" tag; httpStatusCode is not forwarded.
                            @Override
                            public void onNetError(Context context, String errCode, String errInfo,
                                                   int httpStatusCode) {
                                setRespAndCallWeb(dynamicWebModel, createErrorResponse(errCode, errInfo,
                                        "error"));
                            }

                            // Timeouts use the shared CONNECT_TIMEOUT message with a "timeout"
                            // tag.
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
     * Reads data.otherMark as a string. Unlike SwipeCardProcessor's model, initByRequest has no
     * catch, so a missing "data" object throws out of it.
     */
    public class NetConnectRequestModel extends AbsWebRequestModel {

        private String otherMark;

        public NetConnectRequestModel(JSONObject req) {
            super(req);

        }

        @Override
        protected void initByRequest() {
            JSONObject obj = getRequest().getJSONObject("data");
            otherMark = obj.getString("otherMark");
        }

        public String getOtherMark() {
            return otherMark;
        }

    }

}
