/*
 * Shows help and agreement content in a web view. onCreate reads helpCode and the title, sets the
 * layout and configures the view. It then loads inline HTML for two codes and the "url" extra for
 * every other code. Links with http or https load in place, any other scheme goes to an
 * ACTION_VIEW intent, and with no given title the page's own title fills the bar.
 */
package com.chinaums.jnsmartcity.activity.card;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
 * 帮助/协议网页。extra "helpCode" 决定内容：
 * 99 协议页（"title"、"url"），100 绑卡服务协议（内置），124 网页（"url"，标题取网页标题），
 * 129 银行端页面（"keyData" 为 HTML 内容）。没有 "title" 时标题取网页标题。
 */
public class HelpWebActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    public static final int HELP_CODE_AGREEMENT = 99;
    public static final int HELP_CODE_BIND_CARD_AGREEMENT = 100;
    public static final int HELP_CODE_WEB_PAGE = 124;
    public static final int HELP_CODE_HTML = 129;

    private WebView webView;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing helpCode defaults to 99, which takes the url branch.
        int helpCode = intent.getIntExtra("helpCode", HELP_CODE_AGREEMENT);
        title = intent.getStringExtra("title");
        // Only the built-in agreement gets a fallback title. That non-empty title also stops page
        // titles from replacing it.
        if (TextUtils.isEmpty(title) && helpCode == HELP_CODE_BIND_CARD_AGREEMENT) {
            title = getString(R.string.help_bind_card_agreement_title);
        }
        setContentLayout(R.layout.activity_help_web, this);
        webView = findViewById(R.id.wv_help);
        initWebView();

        switch (helpCode) {
            case HELP_CODE_HTML:
                // nonNull turns a missing keyData into empty HTML, so the page is simply blank.
                webView.loadDataWithBaseURL(null, nonNull(intent.getStringExtra("keyData")), "text/html", "utf-8", null);
                break;
            case HELP_CODE_BIND_CARD_AGREEMENT:
                webView.loadDataWithBaseURL(null, getString(R.string.help_bind_card_agreement_html), "text/html", "utf-8", null);
                break;
            // Codes 99 and 124 and any unknown value land here; an empty url leaves the page
            // blank.
            default:
                String url = intent.getStringExtra("url");
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
                break;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode scales wide pages down to the screen width when they
        // first load.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never navigates on its own. Web
                // links are reloaded here explicitly.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    // tel:, mailto: and app links go to the app that handles them.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        showToast(R.string.help_web_no_app);
                    }
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // A given title always wins, and empty page titles are skipped so the bar is never
                // blanked.
                if (TextUtils.isEmpty(title) && titleBar != null && !TextUtils.isEmpty(pageTitle)) {
                    titleBar.getTv_titleText().setText(pageTitle);
                }
            }
        });
    }

    @Override
    public void initTitleBar(TitleBarBean titleBar) {
        titleBar.getTv_titleText().setText(nonNull(title));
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
        if (webView != null) {
            // stopLoading halts any page still loading before the view is destroyed and the field
            // is nulled, which onBackPressed checks.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
