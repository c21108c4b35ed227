/*
 * Routes page calls to a fixed table of processors keyed by type. Bridge requests are posted to
 * the main thread, then parsed and dispatched. The model of each call is kept per type, so a later
 * onBizActivityResult whose requestCode equals that type reaches the same processor with the same
 * model. Replies and events are delivered as javascript: URLs loaded on the main thread. The view
 * receives EventBus events only while registered, from attach until detach or onActivityDestroy.
 */
package com.dorsaza.opensdk.load.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorsaza.opensdk.download.model.BasePack;
import com.dorsaza.opensdk.event.model.AbsUmsWebEvent;
import com.dorsaza.opensdk.load.model.data.DynamicWebModel;
import com.dorsaza.opensdk.load.process.BoxPrintProcessor;
import com.dorsaza.opensdk.load.process.DoApduOrderProcessor;
import com.dorsaza.opensdk.load.process.GetBoxInfoProcessor;
import com.dorsaza.opensdk.load.process.GetCardInfoProcessor;
import com.dorsaza.opensdk.load.process.GetOfflineDataProcessor;
import com.dorsaza.opensdk.load.process.IDynamicProcessor;
import com.dorsaza.opensdk.load.process.PageElectricVoucherProcessor;
import com.dorsaza.opensdk.load.process.PagePayProcessor;
import com.dorsaza.opensdk.load.process.ScanIBeaconProcessor;
import com.dorsaza.opensdk.load.process.SwipeCardProcessor;
import com.dorsaza.opensdk.load.process.ThirdTokenProcessor;
import com.dorsaza.opensdk.load.process.ThirdTokenVerifyProcessor;
import com.dorsaza.opensdk.load.process.UploadOfflineDataProcessor;
import com.dorsaza.opensdk.load.process.YlzPayProcessor;
import com.dorsaza.opensdk.util.UmsEventBusUtils;
import com.dorsaza.opensdk.util.UmsLog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 承载业务包页面的 WebView。页面通过 window.UmsApi.request(json) 调用 JS API，json 中的 type 选出处理器；
 * 答复时调用 info.callback 指定的页面函数。SDK 事件（AbsUmsWebEvent）以 UmsApi.onEvent(name, params)
 * 推给页面。宿主 Activity 需在 onActivityResult 中转调 onBizActivityResult，在 onDestroy 中调用 onActivityDestroy。
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "ViewConstructor"})
public abstract class AbsBizWebView extends WebView {

    public static final String JS_INTERFACE_NAME = "UmsApi";
    // Accepts an identifier or dotted path such as app.onPay. Anything with parentheses, spaces or
    // quotes is refused by callWeb.
    private static final Pattern JS_NAME = Pattern.compile("[A-Za-z_$][\\w$.]*");

    private final Activity activity;
    private final BasePack basePack;
    // One processor per type. If two report the same type, the later one in the constructor array
    // replaces the earlier one.
    private final Map<Integer, IDynamicProcessor> processors = new HashMap<Integer, IDynamicProcessor>();
    /** 各类型最近一次的调用，供 onActivityResult 回到对应处理器 */
    private final Map<Integer, DynamicWebModel> lastModels = new HashMap<Integer, DynamicWebModel>();
    // Only stored and returned here; nothing in this class acts on it.
    private boolean needBackHome = false;
    // Moves bridge calls and page callbacks onto the UI thread, where WebView methods must run.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AbsBizWebView(Activity activity, BasePack basePack) {
        super(activity);
        this.activity = activity;
        this.basePack = basePack;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Added before any page is loaded, so the object already exists on the first page.
        addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);
        IDynamicProcessor[] all = new IDynamicProcessor[]{
                new PagePayProcessor(), new PageElectricVoucherProcessor(), new YlzPayProcessor(),
                new GetBoxInfoProcessor(), new SwipeCardProcessor(), new GetOfflineDataProcessor(),
                new DoApduOrderProcessor(), new BoxPrintProcessor(), new ScanIBeaconProcessor(),
                new GetCardInfoProcessor(), new UploadOfflineDataProcessor(), new ThirdTokenProcessor(),
                new ThirdTokenVerifyProcessor()};
        for (IDynamicProcessor p : all) {
            processors.put(p.getType(), p);
        }
    }

    public BasePack getBasePack() {
        return basePack;
    }

    public boolean isNeedBackHome() {
        return needBackHome;
    }

    /**
     * 交易结束后返回时应回到业务首页
     */
    public void setNeedBackHome(boolean needBackHome) {
        this.needBackHome = needBackHome;
    }

    /**
     * 处理页面的一次调用（主线程）。未知类型以错误答复。
     */
    public void dispatch(JSONObject request) {
        DynamicWebModel model = new DynamicWebModel(activity, this, request);
        // A missing type reads as 0, so an empty request lands in the error branch unless some
        // processor reports type 0.
        IDynamicProcessor processor = processors.get(model.getType());
        if (processor == null) {
            // Built by hand in the same shape as AbsStdDynamicProcessor.createResponse, because
            // there is no processor to build it.
            JSONObject resp = new JSONObject();
            resp.put("errCode", "0001");
            resp.put("errInfo", "不支持的接口: " + model.getType());
            resp.put("callResultStatus", "error");
            resp.put("data", new JSONObject());
            callWeb(model.getCallback(), resp);
            return;
        }
        // Stored before process runs. A newer call of the same type overwrites it, so an Activity
        // result for that type goes to the latest call.
        lastModels.put(model.getType(), model);
        processor.process(model);
    }

    /**
     * 调用页面函数 callback(response)；没有或不是合法函数名时只记日志
     */
    public void callWeb(final String callback, final JSONObject response) {
        if (callback == null || !JS_NAME.matcher(callback).matches()) {
            UmsLog.i("页面未指定回调: " + response);
            return;
        }
        // Example: callback "onPay" with {"errCode":"0000"} becomes
        // javascript:onPay({"errCode":"0000"}); a null response becomes {}.
        final String script = "javascript:" + callback + "(" + (response == null ? "{}" : response.toJSONString()) + ")";
        // Posted rather than run directly, so callers on worker threads still load the URL on the
        // main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl(script);
            }
        });
    }

    /**
     * 宿主 Activity 的 onActivityResult：requestCode 即接口类型码
     */
    public boolean onBizActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode doubles as the processor type. Returning false lets the host handle codes
        // that match no processor, or a type that was never dispatched.
        DynamicWebModel model = lastModels.get(requestCode);
        IDynamicProcessor processor = processors.get(requestCode);
        if (model == null || processor == null) {
            return false;
        }
        // A processor exception is logged, and true is still returned because the code was
        // recognized.
        try {
            processor.onCallback(model, resultCode, data);
        } catch (Exception e) {
            UmsLog.e("", e);
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means events reach the page only while
        // the view is in a window.
        UmsEventBusUtils.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        UmsEventBusUtils.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * SDK 事件推给页面
     */
    public void onEventMainThread(AbsUmsWebEvent event) {
        // A null params becomes the JS literal null; otherwise params is inserted unchanged. For
        // example, name "scan" with {"a":1} loads
        // window.UmsApi&&UmsApi.onEvent&&UmsApi.onEvent("scan",{"a":1}). The && chain skips the
        // call when the page has not defined onEvent.
        String params = event.getParams() == null ? "null" : event.getParams();
        loadUrl("javascript:window." + JS_INTERFACE_NAME + "&&" + JS_INTERFACE_NAME + ".onEvent&&"
                + JS_INTERFACE_NAME + ".onEvent(" + JSON.toJSONString(event.getEventName()) + "," + params + ")");
    }

    /**
     * 宿主 Activity 销毁时通知各处理器
     */
    public void onActivityDestroy() {
        // Each processor has its own try, so one failure does not stop the rest from being
        // notified.
        for (IDynamicProcessor p : processors.values()) {
            try {
                p.onDestory(activity);
            } catch (Exception e) {
                UmsLog.e("", e);
            }
        }
        // After clearing, onBizActivityResult returns false for every type until a new dispatch.
        lastModels.clear();
        // Unregisters here as well, whether or not a detach follows.
        UmsEventBusUtils.unregister(this);
    }

    private class JsBridge {
        @JavascriptInterface
        public void request(final String json) {
            // JavascriptInterface methods run on a WebView background thread, so the request is
            // posted to the main handler before dispatch touches the view.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Malformed JSON is only logged; the page gets no reply because no
                        // callback name can be read.
                        dispatch(JSON.parseObject(json));
                    } catch (Exception e) {
                        UmsLog.e("页面请求格式错误: " + json, e);
                    }
                }
            });
        }
    }
}
