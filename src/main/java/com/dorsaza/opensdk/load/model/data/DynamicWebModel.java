/*
 * Bundles what one page call needs: the calling Activity and WebView, the request JSON, a
 * main-thread Handler, and the request model that a processor attaches later through
 * setRequestModel. The type, action and callback getters read the JSON on every call, so they
 * always reflect its current contents.
 */
package com.dorsaza.opensdk.load.model.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.dorsaza.opensdk.load.model.reqres.AbsWebRequestModel;

/**
 * 一次 JS API 调用的上下文：页面、Activity、请求 JSON 和请求模型。
 * 请求 JSON 形如 {"type":6041,"info":{"action":"startIBeacons","callback":"onScan"},"data":{...}}。
 */
public class DynamicWebModel {

    private final Activity activity;
    private final WebView webView;
    private final JSONObject requestObj;
    private final Handler handler;
    private AbsWebRequestModel requestModel;

    public DynamicWebModel(Activity activity, WebView webView, JSONObject requestObj) {
        this.activity = activity;
        this.webView = webView;
        // A null request becomes an empty object, so the getters never meet a null requestObj. In
        // that case getType yields 0 and the info getters yield null.
        this.requestObj = requestObj == null ? new JSONObject() : requestObj;
        // Bound to the main looper, so work posted from a worker thread runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public Activity getActivity() {
        return activity;
    }

    public WebView getWebView() {
        return webView;
    }

    public JSONObject getRequestObj() {
        return requestObj;
    }

    /**
     * 主线程的 Handler
     */
    public Handler getHandler() {
        return handler;
    }

    public AbsWebRequestModel getRequestModel() {
        return requestModel;
    }

    public void setRequestModel(AbsWebRequestModel requestModel) {
        this.requestModel = requestModel;
    }

    public int getType() {
        return requestObj.getIntValue("type");
    }

    /**
     * info.action，没有时为 null
     */
    public String getAction() {
        JSONObject info = requestObj.getJSONObject("info");
        return info == null ? null : info.getString("action");
    }

    /**
     * info.callback：答复时调用的页面函数名
     */
    public String getCallback() {
        JSONObject info = requestObj.getJSONObject("info");
        return info == null ? null : info.getString("callback");
    }
}
