/*
 * Shows the terms page named by the "Url" extra in a WebView and hands the user's answer back to
 * the caller as a "type" extra in the result intent. The page's script answers through the object
 * exposed as AnAgree. Agreeing posts an SA02 request through getYesContract, whose fields depend
 * on the "type" extra, while declining, the back arrow and the hardware back key all return "0". A
 * successful SA02 reply returns "1". The static Constants.isPlaceOrder flag closes the screen
 * whenever it resumes while the flag is set.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.param.YesContractParam;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.utils.SharedPreferencesUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

public class ClauseNewActivity extends BaseActivity {

    private RelativeLayout title_layout;
    private TextView title;

    public WebView webView;
    private ImageView iv_back;
    /**
     * Registration mobile from the launching intent; only the type "1" request sends it.
     */
    private String regMobile;
    /**
     * Launch mode from the intent, "1" or "2", which picks the SA02 fields and what agreeOk does.
     * It must be supplied, because a switch on a null String throws NullPointerException.
     */
    public String type;
    private View parentView;
    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause_new);
        initView();
    }

    public void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // Leaving by the arrow returns "0", so the caller can tell the terms were not accepted.
        iv_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("type", "0");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        parentView = findViewById(R.id.activityBase);
        title = (TextView) findViewById(R.id.tv_title);

        String url = getIntent().getStringExtra("Url");
        regMobile = getIntent().getStringExtra("regMobile");
        type = getIntent().getStringExtra("type");
        webView = (WebView) findViewById(R.id.webView);
        // File-scheme pages may not read other files or reach other origins from script.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        /**自适应屏幕大小*/
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
        webView.addJavascriptInterface(new AnAgree(this), "AnAgree");
        // After each page load the title bar copies the page's own title.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                title.setText(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String query = uri.getQueryParameter("price");
                // Returning false lets the WebView load every link itself instead of passing it to
                // another app.
                return false;
            }
        });
    }

    public class AnAgree{
        private Context mContext;
        Activity activity;
        public AnAgree(Context context) {
            mContext = context;
            activity = (Activity)mContext;
        }

        @JavascriptInterface
        public void agreeOk() {
            // The SA02 request starts first. For type "1" the result "1" is set and the screen
            // closes without waiting for the reply. For type "2" nothing more happens here, and
            // the reply handler decides the result.
            getYesContract();
            switch (type){
                case "1":
                    Intent intent = new Intent();
                    intent.putExtra("type", "1");
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case "2":
                    break;
            }
        }

        @JavascriptInterface
        public void agreeNo() {
            // Declining returns "0", the same as leaving by back.
            Intent intent = new Intent();
            intent.putExtra("type", "0");
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * Builds the SA02 body from the launch type. Type "1" sends regMobile plus the stored
     * "registerID", type "2" sends Constants.customerId plus the stored "createID", and any other
     * type sends an empty param.
     */
    private void getYesContract(){
        YesContractParam param = new YesContractParam();
        switch (type){
            case "1":
                param.regMobile = regMobile;
                param.proId = SharedPreferencesUtil.getInstance().getString("registerID");
                break;
            case "2":
                param.userId = Constants.customerId;
                param.proId = SharedPreferencesUtil.getInstance().getString("createID");
                break;
        }

        OKHttp.httpPost(this, "SA02", GsonUtils.gsonToJson(param), new ResponseListener() {
            @Override
            public void onResponses(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String messageCode = jsonObject.getString("messageCode");
                    // "00" means the order was created: the flag "createOrder" becomes "Y" and the
                    // caller gets "1".
                    if ("00".equals(messageCode) ){
                        //下单成功
                        SharedPreferencesUtil.getInstance().setString("createOrder", "Y");
                        Intent intent = new Intent();
                        intent.putExtra("type", "1");
                        setResult(RESULT_OK, intent);
                        finish();
                    }else {
                        // On failure "createOrder" is set to "N" and the screen stays open so the
                        // user sees the toast.
                        SharedPreferencesUtil.getInstance().setString("createOrder", "N");
                        // Reads the "mesaage" key first and falls back to "message". If neither
                        // key exists the toast text is empty.
                        String mesaage = jsonObject.optString("mesaage", jsonObject.optString("message"));
                        showToast(mesaage);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or has no "messageCode" ends here, with no result
                    // set and no toast.
                    ThrowableExtension.printStackTrace(e);
                }
            }
            @Override
            public void onError(String errorMes) {
                showToast(errorMes);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets another screen close this one by setting the shared flag before the user returns
        // here.
        if (Constants.isPlaceOrder){
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and treated as declining ("0"); every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            intent.putExtra("type", "0");
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
