/*
 * Shows the service agreement in a WebView below a title bar with a back button that finishes the
 * activity, and draws a fixed set of TextViews with underlined, anti-aliased text.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;

public class ClauseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause);
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleName = (TextView)findViewById(R.id.tv_title_name);
        titleName.setText("服务协议");

        WebView docWebView = (WebView)findViewById(R.id.webView_clause);
        WebSettings settings = docWebView.getSettings();
        // JavaScript is enabled and pages may open new windows on their own, so scripts in the
        // loaded agreement page can run.
        settings.setJavaScriptEnabled(true); //此处需要设置js可用
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        // Plain WebViewClient and WebChromeClient instances are installed so navigation stays
        // inside this WebView and script dialogs and progress are handled by default.
        WebViewClient myWebViewClient = new WebViewClient();
        docWebView.setWebViewClient(myWebViewClient);

        WebChromeClient theChromeClient=new WebChromeClient();
        docWebView.setWebChromeClient(theChromeClient);
        docWebView.loadUrl("https://service.example/exppay-front-xgbH5/xy-xgb/clause.html?ib=1");

        TextView about_tv1 = (TextView)findViewById(R.id.about_tv_1);
        // setFlags replaces all of the paint's flags with the underline flag, which is why
        // anti-aliasing is switched back on in the next line; the same pair repeats for each
        // TextView.
        about_tv1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        about_tv1.getPaint().setAntiAlias(true);

        TextView about_tv2 = (TextView)findViewById(R.id.about_tv_2);
        about_tv2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        about_tv2.getPaint().setAntiAlias(true);

        TextView about_tv3 = (TextView)findViewById(R.id.about_tv_3);
        about_tv3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        about_tv3.getPaint().setAntiAlias(true);

        TextView about_tv8 = (TextView)findViewById(R.id.about_tv_8);
        about_tv8.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        about_tv8.getPaint().setAntiAlias(true);

        TextView about_tv9 = (TextView)findViewById(R.id.about_tv_9);
        about_tv9.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        about_tv9.getPaint().setAntiAlias(true);

        TextView about_tv10 = (TextView)findViewById(R.id.about_tv_10);
        about_tv10.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        about_tv10.getPaint().setAntiAlias(true);

        TextView about_tv11 = (TextView)findViewById(R.id.about_tv_11);
        about_tv11.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        about_tv11.getPaint().setAntiAlias(true);

        TextView about_tv12 = (TextView)findViewById(R.id.about_tv_12);
        about_tv12.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        about_tv12.getPaint().setAntiAlias(true);
    }
}
