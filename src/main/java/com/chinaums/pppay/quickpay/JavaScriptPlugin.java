package com.chinaums.pppay.quickpay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

/**
 * The native side of the web cashier (JS interface "plugin"): the page reports the pay result and closes the
 * cashier.
 */
public class JavaScriptPlugin {
    private final Context context;
    private final Handler handler;

    private JavaScriptPlugin(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public static JavaScriptPlugin getInstance(Context context, Handler handler, ScanCodePayWebView webView) {
        return new JavaScriptPlugin(context, handler);
    }

    /** the page's pay result, JSON {"errCode": ..., "errInfo": ...}; it is sent when the cashier closes */
    @JavascriptInterface
    public void setPayResult(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            Bundle result = new Bundle();
            result.putString("errCode", obj.optString("errCode"));
            result.putString("errInfo", obj.optString("errInfo"));
            PayResultHolder.setResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** closes the cashier and sends the result to the caller */
    @JavascriptInterface
    public void closeWebView() {
        if (context instanceof ScanCodePayWebViewActivity) {
            final ScanCodePayWebViewActivity activity = (ScanCodePayWebViewActivity) context;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.finishWithPayResult();
                }
            });
        }
    }
}
