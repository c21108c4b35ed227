/*
 * Sets up a WebView for a payment page: init resets cache and cookies, turns on JavaScript, DOM
 * storage, the web database, zoom, wide viewport and geolocation (backed by a private app
 * directory), then exposes a JavaScriptPlugin object to page scripts under the name "plugin". Both
 * init overloads run the same steps. The three-argument one first replaces the stored context with
 * the one passed in and uses it throughout. Call init before loading a page so the cleared state
 * and the script interface are in place. The client setters only forward to WebView.
 */
package com.chinaums.pppay.quickpay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class ScanCodePayWebView extends WebView {
	/**
	 * Kept from init and also handed to JavaScriptPlugin.getInstance, so the plugin and this view
	 * share one handler.
	 */
	private Handler handler;
	private Bitmap bitmap;
	public PayResultHolder payOrderResult;
	private Context context;
	public ScanCodePayWebView(Context context) {
		super(context);
		this.context = context;
	}

	public ScanCodePayWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	//清空cookie
	private static void clearCookies(Context context) {
	        // CookieSyncManager.createInstance must run before CookieManager is used on older
	        // Android releases. removeAllCookie clears cookies for every WebView in the app, not
	        // only this one.
	        CookieSyncManager.createInstance(context);
	        CookieManager cookieManager = CookieManager.getInstance();
	        cookieManager.removeAllCookie();
	  }

	@Override
	public void destroy() {
		// The view is torn down first. The isRecycled check plus nulling the field keep a second
		// destroy call from recycling the same bitmap twice.
		super.destroy();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public void init(Handler handler, boolean download) {
		this.handler = handler;
		// No-cache mode plus clearCache(true) makes the page load fresh. A caller may change the
		// cache mode after init returns.
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		getSettings().setAppCacheEnabled(false) ;	
		clearCache(true);
	    clearCookies(this.context);
		getSettings().setDomStorageEnabled(true);
		getSettings().setDatabaseEnabled(true);
		// Color 0 is fully transparent, so the layout behind the view shows until the page paints.
		setBackgroundColor(0);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;// RGB565
		options.inPurgeable = true;
		options.inInputShareable = true;
		WebSettings set = getSettings();
		set.setJavaScriptEnabled(true);
		set.setDefaultTextEncodingName ("UTF-8");
		set.setSupportZoom(true);		
		set.setBuiltInZoomControls(true);
		set.setUseWideViewPort(true);
		set.setLoadWithOverviewMode(true);
		set.setDatabaseEnabled(true);
		// getDir creates the directory if it is missing, and MODE_PRIVATE keeps it readable only
		// by this app.
		String dir = this.context.getDir("database", Context.MODE_PRIVATE)
				.getPath();
		set.setGeolocationEnabled(true);
		set.setGeolocationDatabasePath(dir);
		set.setDomStorageEnabled(true);
		// If getInstance throws, init still completes, but pages then get no "plugin" object.
		try {
			JavaScriptPlugin jsInstance = JavaScriptPlugin.getInstance(context, handler, this);
			addJavascriptInterface(jsInstance, "plugin");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void init(Handler handler, boolean download, Context mcontext) {
		// Overwrites the context from the constructor, so later uses of this.context see the
		// caller's context.
		this.context = mcontext;
		this.handler = handler;
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		getSettings().setAppCacheEnabled(false) ;	
		clearCache(true);
		clearCookies(mcontext);
		getSettings().setDomStorageEnabled(true);
		getSettings().setDatabaseEnabled(true);
		setBackgroundColor(0);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;// RGB565
		options.inPurgeable = true;
		options.inInputShareable = true;
		WebSettings set = getSettings();
		set.setJavaScriptEnabled(true);
		set.setDefaultTextEncodingName ("UTF-8");
		set.setSupportZoom(true);
		set.setBuiltInZoomControls(true);
		set.setUseWideViewPort(true);
		set.setLoadWithOverviewMode(true);
		set.setDatabaseEnabled(true);
		String dir = mcontext.getDir("database", Context.MODE_PRIVATE)
				.getPath();
		set.setGeolocationEnabled(true);
		set.setGeolocationDatabasePath(dir);
		set.setDomStorageEnabled(true);
		try {
			JavaScriptPlugin jsInstance = JavaScriptPlugin.getInstance(mcontext, handler, this);
			addJavascriptInterface(jsInstance, "plugin");
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	public void setChromeClient(WebChromeClient chrome){
		setWebChromeClient(chrome);
	}
	
	public void setClient(WebViewClient client, WebChromeClient c){
		setWebViewClient(client);
		setWebChromeClient(c);
	}

	public void setCustomLayout() {
		// MATCH_PARENT on both axes makes the view fill a LinearLayout parent.
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(pa);
	}

}
