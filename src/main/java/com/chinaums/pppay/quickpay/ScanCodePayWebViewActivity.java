/*
 * Hosts the scan-code payment page and reports the outcome to QuickPayService. onCreate reads the
 * "extra_args" bundle and accepts it only when the function code is 1001, scanCodeUrl,
 * merchantUserId and mobile are all non-empty, and the URL starts with one of the prefixes listed
 * for the current environment. A rejected or missing bundle sends errCode "2000" and ends the
 * activity. An accepted one loads the URL with the two user values appended as query parameters.
 * Page navigation is limited by shouldOverrideUrlLoading to the same environment-specific prefix
 * lists. The back key and the return button both finish with whatever PayResultHolder holds.
 */
package com.chinaums.pppay.quickpay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.pppay.BasicActivity;
import com.chinaums.pppay.R;
import com.chinaums.pppay.EnvironmentConfig;
import com.chinaums.pppay.app.AppConfig;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.StringUtil;

public class ScanCodePayWebViewActivity extends BasicActivity {
	private String scanCodeUrl = "";
	private String merchantUserId = "";
	public String mobile = "";
	private Bundle extraArgs;
	ScanCodePayWebView webView;
	ImageView returnButton;
	
	TextView titleView;
	/**
	 * Every message falls to the default branch, so anything sent to this handler is consumed
	 * without action.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};
	
	/**
	 * Each call starts the service with the bundle under "pay_result" and then finishes, so every
	 * result path ends this activity.
	 */
	private void sendResultToService(Bundle bundleResult){
		Intent intent = new Intent(this, QuickPayService.class);
		intent.putExtra("pay_result", bundleResult);
		startService(intent);
		finish();
	}

	final void finishWithPayResult() {
		Bundle data = PayResultHolder.getPayResult();
		// Any missing or empty errCode or errInfo discards the whole bundle. For example, a holder
		// bundle with errCode "" becomes errCode "1000" with the pos_pay_status_1000 text.
		if(data == null || !data.containsKey("errCode") ||!data.containsKey("errInfo") 
				|| TextUtils.isEmpty(data.getString("errCode")) || TextUtils.isEmpty(data.getString("errInfo"))){
			data = new Bundle();
			data.putString("errCode", "1000");
			data.putString("errInfo", getResources().getString(R.string.pos_pay_status_1000));
		}
		sendResultToService(data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scancode_pay_webview);
		
		returnButton = (ImageView) findViewById(R.id.uptl_return);
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finishWithPayResult();
			}
			
		});
		
		titleView = (TextView) findViewById(R.id.uptl_title);
		webView = (ScanCodePayWebView) findViewById(R.id.web_view);
		// The three-argument init makes this activity the context for cookies, the database
		// directory and the plugin.
		webView.init(messageHandler, false, this);

		WebSettings webSettings = webView.getSettings();
		// 允许访问文件
		webSettings.setAllowFileAccess(true);
		// Overrides the built-in zoom controls that init turned on.
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 优先使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// 缩放级别
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// 不保存密码
		webSettings.setSavePassword(false);
		
		// Appends a plugin marker and the app version to the default user agent, so every page
		// request carries them.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + " qmf_pp_pay_unify_plugin/" + AppConfig.getVersion());
		
		webView.setChromeClient(new TitleChromeClient());
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The current environment picks the prefix list: production prefixes in one
				// branch, development and test prefixes in the other.
				if (Common.currentEnvironment.equals(EnvironmentConfig.EnvironmentValue.PRODUCTION)) {
					if (StringUtil.isSpecifiedUrl(url,
							"http://mpos.pay-portal.example/bills/")
							|| StringUtil.isSpecifiedUrl(url,
									"https://qr.payment-provider.example/bills/")
							|| StringUtil.isSpecifiedUrl(url,
									"https://qr.payment-provider.example/netpay-portal/")
							|| StringUtil.isSpecifiedUrl(url,
									"https://qr-test1.payment-provider.example/")
							|| StringUtil.isSpecifiedUrl(url,
									"https://qr.95516.com/")) {
						return super.shouldOverrideUrlLoading(view, url);
					}
				} else {
					if (StringUtil.isSpecifiedUrl(url,
							"http://pay.dev-host.example/bills/")
							|| StringUtil.isSpecifiedUrl(url,
									"https://qr-test1.payment-provider.example/")
							|| StringUtil.isSpecifiedUrl(url,
									"http://npfdev.dev-host.example/bills/")
							|| StringUtil.isSpecifiedUrl(url,
									"https://qr-test2.payment-provider.example/")) {
						return super.shouldOverrideUrlLoading(view, url);
					}
				}
				return true;
			}
		});
		
		Intent intent0 = getIntent();

		Bundle extraInfo = intent0.getBundleExtra("extra_args");
		if (extraInfo != null) {
			int functionCode = extraInfo
					.getInt("functioncode", 1001);
			Bundle eventBundle = new Bundle();
			boolean canPrintedValue = false;
			// The bundle's printed form is appended to the errInfo text on rejection, showing
			// which values arrived.
			String printedValue = Common.printBundle(extraInfo);
			if (functionCode == 1001) {
				if (extraInfo.containsKey("scanCodeUrl")
						&& extraInfo.containsKey("merchantUserId")
						&& extraInfo.containsKey("mobile")
						&&!TextUtils.isEmpty(extraInfo.getString("scanCodeUrl"))
						&& !TextUtils.isEmpty(extraInfo.getString("merchantUserId"))
						&& !TextUtils.isEmpty(extraInfo.getString("mobile")) &&
						((Common.currentEnvironment.equals(EnvironmentConfig.EnvironmentValue.PRODUCTION)) ?
								(StringUtil.isSpecifiedUrl(extraInfo.getString("scanCodeUrl"), "http://mpos.pay-portal.example/bills/") 
								|| StringUtil.isSpecifiedUrl(extraInfo.getString("scanCodeUrl"), "https://qr.payment-provider.example/bills/")
								|| StringUtil.isSpecifiedUrl(extraInfo.getString("scanCodeUrl"), "https://qr.payment-provider.example/netpay-portal/")
								|| StringUtil.isSpecifiedUrl(extraInfo.getString("scanCodeUrl"), "https://qr-test1.payment-provider.example/")
								|| StringUtil.isSpecifiedUrl(extraInfo.getString("scanCodeUrl"), "https://qr.95516.com/"))
								:
								(StringUtil.isSpecifiedUrl(extraInfo.getString("scanCodeUrl"), "http://pay.dev-host.example/bills/") 
								|| StringUtil.isSpecifiedUrl(extraInfo.getString("scanCodeUrl"), "https://qr-test1.payment-provider.example/")
								|| StringUtil.isSpecifiedUrl(extraInfo.getString("scanCodeUrl"), "http://npfdev.dev-host.example/bills/")
								|| StringUtil.isSpecifiedUrl(extraInfo.getString("scanCodeUrl"), "https://qr-test2.payment-provider.example/"))))
					canPrintedValue = true;
				else {
					eventBundle.putString("errCode", "2000");
					eventBundle.putString("errInfo", getResources()
							.getString(R.string.param_fault) + printedValue);
					sendResultToService(eventBundle);
				}

			} else {
				eventBundle.putString("errCode", "2000");
				eventBundle.putString("errInfo", getResources().getString(
						R.string.param_fault)
						+ printedValue);
				sendResultToService(eventBundle);
			}

			// On rejection finish() has already been called, and returning here keeps the page
			// from loading.
			if (!canPrintedValue)
				return;

			extraArgs = extraInfo;
			scanCodeUrl = extraArgs.getString("scanCodeUrl");
			merchantUserId = extraArgs.getString("merchantUserId");
			mobile = extraArgs.getString("mobile");
			
			if (!Common.isNullOrEmpty(scanCodeUrl)
					&& !Common.isNullOrEmpty(merchantUserId)
					&& !Common.isNullOrEmpty(mobile)) {
				String fullUrl = scanCodeUrl + (scanCodeUrl.contains("?") ? "&" : "?")
						+ "merchantUserId=" + Uri.encode(merchantUserId) + "&mobile="
						+ Uri.encode(mobile);
				webView.loadUrl(fullUrl);
			}
			
		} else {
			// With no bundle at all, errInfo is the bare param_fault text, with no printed values
			// appended.
			Bundle eventBundle = new Bundle();
			eventBundle.putString("errCode", "2000");
			eventBundle.putString("errInfo",
					getResources().getString(R.string.param_fault));
			sendResultToService(eventBundle);
		}
		
		// A fixed starting title. TitleChromeClient replaces it once the page reports its own.
		titleView.setText(getResources().getString(R.string.enter_scancode_web_page_title));
	}
	
	protected final class TitleChromeClient extends WebChromeClient {

		@Override
		public final void onReceivedTitle(WebView view, String title) {
			// Null or empty page titles are ignored, so the previous title stays.
			if(!Common.isNullOrEmpty(title)) {
				titleView.setText(title);
			}
		}
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never steps through the page's history. It always finishes with the held
		// result and consumes the event by returning true.
		if(keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishWithPayResult();
        	return true;
        }
		
		return super.onKeyDown(keyCode, event);
	}
}
