/*
 * Activity base that picks a JavaScript bridge from the subclass's getJsObjectType and registers
 * it on the WebView during initData. It then forwards every activity result to that bridge, so the
 * bridge can report back to the page.
 */
package com.chinaums.jnsmartcity.activity.base;

import android.content.Intent;

import com.chinaums.jnsmartcity.JsBridge.HellobikeJsBridge;
import com.chinaums.jnsmartcity.JsBridge.IJsBridge;

/** 需要使用JsBridge的webView基类
 */
public abstract class JsWebBaseActivity extends WebBaseActivity {

    protected IJsBridge iJsBridge;

    public final int HellobikeJs = 1;

    protected abstract int getJsObjectType();

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Only type 1 has a bridge; any other value leaves iJsBridge null, so no interface is
        // registered and onActivityResult forwards nothing.
        switch (getJsObjectType()) {
            case HellobikeJs:
                iJsBridge = new HellobikeJsBridge(this, webView);
                break;
            default:
                iJsBridge = null;
                break;
        }
        if (iJsBridge != null) {
            webView.addJavascriptInterface(iJsBridge, iJsBridge.getJsBridgeName());
        }
        enableCookies = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (iJsBridge != null) {
            iJsBridge.dealWithActivityResult(requestCode, resultCode, data);
        }
    }
}
