/*
 * Shows a help or agreement page in a WebView. The integer helpCode extra picks both the title
 * string and the web page. An unknown or missing code returns early, so the WebView loads nothing.
 * The back image simply finishes the activity.
 */
package com.chinaums.pppay;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/*帮助页面*/
public class HelpActivity extends BasicActivity {

    WebView helpWebView;
    ImageView returnButton;
    TextView titleText;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_help_protocal);

        returnButton = (ImageView) findViewById(R.id.uptl_return);
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleText = (TextView) findViewById(R.id.uptl_title);
        // setTextSize with a bare number uses scaled pixels, so the title follows the user's font
        // scale.
        titleText.setTextSize(17);

        helpWebView = (WebView) findViewById(R.id.help_webview);

        WebSettings localWebSettings = helpWebView.getSettings();
        // These settings allow file access, turn off the built-in zoom controls, and enable
        // JavaScript and DOM storage. Together they set up the page and its scripts.
        localWebSettings.setAllowFileAccess(true);
        localWebSettings.setBuiltInZoomControls(false);

        // Single-column layout with medium default zoom fits the page to the screen width.
        localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even if expired, and
        // goes to the network only otherwise.
        localWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        localWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setDomStorageEnabled(true);

        localWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The WebView will not offer to save passwords typed into the page.
        localWebSettings.setSavePassword(false);

        // Links followed inside the page load in this same WebView instead of another app.
        // Returning true tells the WebView that the load was handled here.
        helpWebView.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // A missing extra yields 0, which falls to the default case.
        int helpCode = getIntent().getIntExtra("helpCode", 0);
        String url;
        switch (helpCode) {
            // Codes 102 and 103 share the pay-help title but open different pages.
            case 102:
                titleText.setText(getResources().getString(R.string.ppplugin_payhelp_title));
                url = "https://www.payprovider.example/Info/2887616";
                break;
            case 103:
                titleText.setText(getResources().getString(R.string.ppplugin_payhelp_title));
                url = "https://www.payprovider.example/Info/2882703";
                break;
            // 用户协议
            case 100:
                titleText.setText(getResources().getString(R.string.ppplugin_user_agreement_prompt));
                url = "https://www.payprovider.example/static/kjzf.html";
                break;
            // Codes 100 and 101 open the same page under different agreement titles.
            case 101:
                titleText.setText(getResources().getString(R.string.ppplugin_quickpay_agreement_prompt));
                url = "https://www.payprovider.example/static/kjzf.html";
                break;
            case 104:
                titleText.setText(getResources().getString(R.string.ppplugin_input_agreement_link_prompt));
                url = "https://www.payprovider.example/Info/3695656";
                break;
            case 105:
                titleText.setText(getResources().getString(R.string.ppplugin_input_agreement_link_prompt_ums_private));
                url = "https://www.payprovider.example/Info/3695702";
                break;
            case 106:
                titleText.setText(getResources().getString(R.string.ppplugin_input_agreement_link_prompt_qmf_account_pay));
                url = "https://www.payprovider.example/Info/3695834";
                break;
            case 107:
                titleText.setText(getResources().getString(R.string.ppplugin_input_agreement_link_prompt_customer_equity));
                url = "https://www.payprovider.example/Info/3695732";
                break;
            // Any other code returns before loadUrl, so the title keeps its layout text and the
            // page stays blank.
            default:
                return;
        }
        // The single load happens here, after a case has chosen the page.
        helpWebView.loadUrl(url);
    }
}
