/*
 * Base type for objects exposed to WebView JavaScript. It holds the context, the WebView and the
 * name under which the object is registered, and each subclass must turn activity results into
 * messages for the page.
 */
package com.chinaums.jnsmartcity.JsBridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * @描述：js与java交互的类
 */

public abstract class IJsBridge {

    protected String jsBridgeName;

    /**
     * Prefix that turns a script into a URL that WebView.loadUrl evaluates in the loaded page.
     */
    public final static String JS_SCRIPT_TAG = "javascript:";

    protected Context context;
    protected WebView webView;

    public IJsBridge(Context context, WebView webView)
    {
        this.context = context;
        this.webView = webView;
    }

    //用于activityResult,将结果传输给web界面
    public abstract void dealWithActivityResult(int requestCode, int resultCode, Intent data);

    @JavascriptInterface
    public void callback()
    {

    };

    public String getJsBridgeName() {
        return jsBridgeName;
    }

    public void setJsBridgeName(String jsBridgeName) {
        this.jsBridgeName = jsBridgeName;
    }
}
