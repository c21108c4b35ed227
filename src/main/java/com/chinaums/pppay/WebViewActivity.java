/*
 * Shows a web page inside the app, chosen by the integer extra webViewCode. Only code 100 is
 * handled: it sets a coupon title and loads a coupon detail page for the couponNo extra, using a
 * test host when Common.currentEnvironment is the TEST environment. Any other code leaves the
 * title unset and loads nothing. The return button closes the screen.
 */
package com.chinaums.pppay;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;

public class WebViewActivity extends BasicActivity {
    ImageView returnButton;
    TextView titleView;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        returnButton = (ImageView) this.findViewById(R.id.uptl_return);
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });

        titleView = (TextView) this.findViewById(R.id.uptl_title);

        webView = (WebView) this.findViewById(R.id.web_view);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even a stale one, and
        // goes to the network only on a cache miss.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        // A plain WebViewClient keeps the links the page follows inside this WebView instead of
        // handing them to an external browser.
        webView.setWebViewClient(new WebViewClient());
        int webViewCode = this.getIntent().getIntExtra("webViewCode", 0);
        switch (webViewCode) {
            case 100:
                titleView.setText(this.getResources().getString(R.string.ppplugin_webview_title_coupon));
                String couponNo = "";
                if (this.getIntent().hasExtra("couponNo"))
                    couponNo = this.getIntent().getStringExtra("couponNo");
                // A missing or empty couponNo loads nothing and only shows a toast.
                if (!Common.isNullOrEmpty(couponNo)) {
                    String couponUrl = "http://m.coupon-portal.example/index.php/mp/eventdetail?cno=" + couponNo;
                    if (EnvironmentConfig.Environment.TEST.equals(Common.currentEnvironment)) {
                        couponUrl = "http://203.0.113.10:25614/index.php/mp/eventdetail?cno=" + couponNo;
                    }
                    webView.loadUrl(couponUrl);
                } else {
                    DialogUtil.showToast(this, "优惠券信息缺失！");
                }
                break;
        }
    }
}
