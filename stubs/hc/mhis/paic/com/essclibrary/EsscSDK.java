/*
 * Stand-in for the e-social-security-card host SDK (EsscSDK). The real SDK opens its own web
 * pages; this plain stand-in keeps the settings it is given and, on startSdk, hands the page it was
 * asked to open (the SDK's main page with the signed parameters) to the device's browser, then
 * answers through the callback (on the main thread) with a JSON result naming that page.
 */
package hc.mhis.paic.com.essclibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

public class EsscSDK {

    private static EsscSDK instance;

    private Application application;
    private String serverUrl;
    private String titleColor;

    public static synchronized void init(Application application, String serverUrl) {
        EsscSDK sdk = getInstance();
        sdk.application = application;
        sdk.serverUrl = serverUrl;
    }

    public static synchronized EsscSDK getInstance() {
        if (instance == null) {
            instance = new EsscSDK();
        }
        return instance;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    /** Used by the stand-in Biap. */
    public String getServerUrl() {
        return serverUrl;
    }

    public void startSdk(Context context, final String url, final ESSCCallBack callBack) {
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(page);
        final String result;
        try {
            JSONObject json = new JSONObject();
            json.put("actionType", "startSdk");
            json.put("url", url);
            json.put("titleColor", titleColor);
            result = json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.onESSCResult(result);
                }
            });
        }
    }
}
