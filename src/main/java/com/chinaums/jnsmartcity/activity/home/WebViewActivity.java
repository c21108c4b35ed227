/*
 * Loads the url extra in a WebView with JavaScript and DOM storage turned on. Each page's title is
 * shown in the title bar as it arrives. Back steps through the page history before leaving, and
 * the WebView is destroyed when the activity ends.
 */
package com.chinaums.jnsmartcity.activity.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

/**
 * 应用内打开广告等网页：extra "url"，标题取网页标题，返回键先在网页内后退。
 */
public class WebViewActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_help_web, this);
        webView = findViewById(R.id.wv_help);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title bar may not exist yet, and empty titles are ignored, so the last title
                // shown stays.
                if (titleBar != null && !TextUtils.isEmpty(title)) {
                    titleBar.getTv_titleText().setText(title);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void initTitleBar(TitleBarBean titleBar) {
        // Left blank until onReceivedTitle supplies the page title.
        titleBar.getTv_titleText().setText("");
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check skips the destroy if the field was never set or was already cleared.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
