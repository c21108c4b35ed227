/*
 * Carries a QR scan result from an activity result back into a web page. The hosting activity
 * forwards each activity result to dealWithActivityResult. That method ignores request codes other
 * than ScanQRRequest, resets the single reused ScanResult and fills it from the result code and
 * the returned intent. sendScanQRResultMessage then serialises it with Gson and runs it in the
 * WebView as a call to the page's callback function.
 */
package com.chinaums.jnsmartcity.JsBridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.chinaums.jnsmartcity.utils.LogUtils;
import com.google.gson.GsonBuilder;

public class HellobikeJsBridge extends IJsBridge {

    /**
     * Name under which the page sees this object; the constructor copies it into jsBridgeName,
     * which the hosting activity passes to addJavascriptInterface.
     */
    public static final String JsBridgeName = "HBJsBridge";
    /**
     * Request code that dealWithActivityResult matches; results for any other request code are
     * ignored.
     */
    public static final int ScanQRRequest = 1001;

    private String TAG = getClass().getSimpleName() + " ";

    /**
     * Single result object reused across scans; dealWithActivityResult creates it lazily and
     * resets it before each fill.
     */
    private ScanResult result;

    //调用类
    private String callBackName;

    public HellobikeJsBridge(Context context, WebView webView) {
        super(context, webView);
        this.jsBridgeName = JsBridgeName;
    }

    @JavascriptInterface
    public void scanQR(String jsonObject) {
    }

    //将扫码结果返回给页面
    void sendScanQRResultMessage()
    {
        // Nothing is sent when there is no WebView, for example after setWebView(null).
        if(this.webView == null)
        {
            return;
        }

        // Example: callback "onScan" and a successful scan give
        // javascript:onScan('{"success":true,"result":"...","msg":""}').
        String resJs = getSendScanQRFinishJsStr(callBackName, result);

        LogUtils.i(TAG + "dealWithActivityResult: " + resJs);

        // A javascript: URL makes loadUrl evaluate the script in the current page instead of
        // navigating.
        this.webView.loadUrl(resJs);
    }

    public static String getSendScanQRFinishJsStr(String callBackName, ScanResult result)
    {
        // HTML escaping stays on so quotes in the scanned text cannot break out of the JS string literal
        GsonBuilder gb = new GsonBuilder();
        String jsonResult = gb.create().toJson(result);
        // The JSON is wrapped in single quotes, so the page function receives it as one string
        // argument.
        String resJs = JS_SCRIPT_TAG + callBackName + "('" + jsonResult +"')";
        return resJs;
    }

    @Override
    public void dealWithActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode != ScanQRRequest)
        {
            return;
        }
        if(result == null)
        {
            result = new ScanResult();
        }
        // Reset so a cancelled scan does not carry over the URL or message from an earlier one.
        result.setDefaultValue();

        // Both RESULT_OK and 999 count as success; any other code, including RESULT_CANCELED, is
        // reported as a user cancel.
        if(resultCode == Activity.RESULT_OK || resultCode == 999)
        {
            result.setSuccess(true);

            // The scanned text is read from the "result" extra of the returned intent.
            String resUrl = data.getExtras().getString("result");

            result.setResult(resUrl);
        }
        else
        {
            result.setSuccess(false);
            result.setMsg("用户取消扫码");
        }

        sendScanQRResultMessage();
    }

    public ScanResult getResult() {
        return result;
    }

    public void setResult(ScanResult result) {
        this.result = result;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * @描述：扫码结果
     */
    public static class ScanResult
    {
        private boolean success; //是否扫码成功
        private String result; //扫码成功后的URL
        private String msg; //除了成功以外的结果

        public ScanResult(boolean success, String result, String msg) {
            this.success = success;
            this.result = result;
            this.msg = msg;
        }

        public ScanResult()
        {
            this.success = false;
            this.result = "";
            this.msg = "";
        }

        public void setDefaultValue()
        {
            this.success = false;
            this.result = "";
            this.msg = "";
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
