/*
 * Base for plain web screens. onCreate sets the layout, enables JavaScript and DOM storage, and
 * keeps navigation inside the view. It then lets the subclass run initView and initData before
 * cookies are configured and the "url" extra is loaded.
 */
package com.chinaums.jnsmartcity.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chinaums.jnsmartcity.R;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

/**
 * 网页界面基类：intent 的 "url" 在 webView 中打开，"title" 作标题
 */
public abstract class WebBaseActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {
    protected WebView webView;
    /**
     * 网页需要 Cookie（含第三方 Cookie）
     */
    protected boolean enableCookies = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.base_activity_web, this);
        webView = (WebView) findViewById(R.id.base_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Setting a plain WebViewClient makes clicked links load in this view instead of being
        // handed to a browser.
        webView.setWebViewClient(new WebViewClient());
        initView();
        initData();
        // Read after initView and initData, so a subclass must set enableCookies there for it to
        // take effect.
        if (enableCookies) {
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // A missing or empty url leaves the view blank.
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void initTitleBar(TitleBarBean bean) {
        String title = getIntent().getStringExtra("title");
        bean.getTv_titleText().setText(title == null ? "" : title);
    }

    @Override
    public void onBackPressed() {
        // Back navigates the page history before leaving the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
