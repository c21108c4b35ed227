/*
 * Template for JS API handlers. process builds the request model, runs execute, and turns an
 * exception from either step into an error reply. Replies are built by createResponse and its
 * success and error shortcuts, then sent by setRespAndCallWeb. That method reaches only pages
 * hosted in an AbsBizWebView and uses the callback name from the request.
 */
package com.dorsaza.opensdk.load.process;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.dorsaza.opensdk.load.model.data.DynamicWebModel;
import com.dorsaza.opensdk.load.model.reqres.AbsWebRequestModel;
import com.dorsaza.opensdk.load.view.AbsBizWebView;
import com.dorsaza.opensdk.util.UmsLog;
import com.dorsaza.opensdk.util.UmsStringUtils;

/**
 * 标准 JS API 处理器：先由请求 JSON 建立请求模型，再 execute。
 * <p>
 * 答复页面的报文为 {"errCode", "errInfo", "callResultStatus", "data"}；成功时 errCode 为 "0000"，
 * callResultStatus 为 "success"。
 */
public abstract class AbsStdDynamicProcessor implements IDynamicProcessor {

    /**
     * These are the errCode values the page checks; createErrorResponse without a code uses
     * ERROR_CODE.
     */
    public static final String SUCCESS_CODE = "0000";
    public static final String ERROR_CODE = "0001";

    /**
     * 建立请求模型并执行；建模或执行中的异常作为错误答复给页面
     */
    @Override
    public void process(DynamicWebModel model) {
        try {
            // The model is stored before execute, so execute can read it through getRequestModel.
            // A null from the default factory is stored as it is.
            model.setRequestModel(makeNewWebRequestModel(model));
            execute(model);
        } catch (Exception e) {
            UmsLog.e("", e);
            apiRunExceptionCallBack(model, e);
        }
    }

    protected abstract void execute(DynamicWebModel model) throws Exception;

    /**
     * 不需要读取请求参数的接口无需覆盖，模型为 null
     */
    protected AbsWebRequestModel makeNewWebRequestModel(DynamicWebModel model) {
        return null;
    }

    @Override
    public void onDestory(Activity activity) throws Exception {
    }

    /**
     * 把答复交给页面（在页面所在的线程执行）
     */
    protected void setRespAndCallWeb(DynamicWebModel model, JSONObject response) {
        if (model == null) {
            return;
        }
        // Any other WebView type cannot receive the reply, so the reply is only logged.
        if (model.getWebView() instanceof AbsBizWebView) {
            ((AbsBizWebView) model.getWebView()).callWeb(model.getCallback(), response);
        } else {
            UmsLog.e("没有可答复的页面: " + response);
        }
    }

    protected JSONObject createResponse(String errCode, String errInfo, String callResultStatus, JSONObject data) {
        JSONObject resp = new JSONObject();
        resp.put("errCode", errCode);
        resp.put("errInfo", errInfo);
        resp.put("callResultStatus", callResultStatus);
        // data is never null in a reply; the page gets at least an empty object.
        resp.put("data", data == null ? new JSONObject() : data);
        return resp;
    }

    protected JSONObject createSuccessResponse(JSONObject data) {
        return createResponse(SUCCESS_CODE, "成功", "success", data);
    }

    protected JSONObject createErrorResponse(String errInfo, String callResultStatus) {
        return createErrorResponse(ERROR_CODE, errInfo, callResultStatus);
    }

    protected JSONObject createErrorResponse(String errCode, String errInfo, String callResultStatus) {
        return createResponse(errCode, errInfo, callResultStatus, null);
    }

    /**
     * 执行中出现异常：以 "error" 答复页面
     */
    protected void apiRunExceptionCallBack(DynamicWebModel model, Exception e) {
        String msg = e == null ? null : e.getMessage();
        // Example: an exception with message "timeout" gives
        // {"errCode":"0001","errInfo":"timeout","callResultStatus":"error","data":{}}. When
        // UmsStringUtils.hasValue rejects the message, the generic system-error text is used
        // instead.
        setRespAndCallWeb(model, createErrorResponse(UmsStringUtils.hasValue(msg) ? msg : "系统错误", "error"));
    }
}
