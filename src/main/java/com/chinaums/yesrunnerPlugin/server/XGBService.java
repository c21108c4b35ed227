/*
 * Keeps SDK-wide settings by writing them into static Constants fields, and fetches a token with
 * the GT01 request. getInstance shares one instance and swaps in the caller's Activity on every
 * call, and getGT01 passes that Activity to OKHttp.httpPost. setParam writes every setting, picks
 * the environment, then calls getGT01. The request body is built from Constants.customerMobile and
 * Constants.customerId, so these must be set before getGT01 runs. When messageCode is "00", the
 * token goes into Constants.chinaumsToken and the callback gets "SUCCEED".
 */
package com.chinaums.yesrunnerPlugin.server;

import android.app.Activity;
import android.content.Context;

import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.controller.http.TokenInfo;
import com.chinaums.yesrunnerPlugin.model.GT01Bean;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.utils.MLog;

import org.json.JSONException;
import org.json.JSONObject;

public class XGBService {

    /**
     * Created lazily on the first getInstance call and never reset.
     */
    private static XGBService instance ;
    /**
     * Context for the GT01 request; each getInstance call replaces it, so the last caller's
     * Activity is used.
     */
    public Activity mContext;
    public static final String payWithOrderNo = "PAYWITHORDERNO";
    public static final String payCallback = "PAYCALLBACK";

    /**
     * Later calls return the same instance and make the Activity passed the one used for requests.
     */
    public static synchronized XGBService getInstance(Activity context) {
        if(instance == null ){
           instance = new XGBService(context);
        }
        instance.mContext = context;
        return instance;
    }

    public XGBService(Activity context) {
        mContext = context;
    }

        /**
         * Only sets the flag; unlike setParam, it does not call Constants.environment, so the
         * environment stays as it was.
         */
        public void setRelease(boolean isRelease)
        {
            MLog.i("XGBServer","接受参数 isRelease ==="+isRelease);
            Constants.isRelease =  isRelease;
        }

        public void setCustomerId(String customerId)
        {
            Constants.customerId =  customerId;
        }

        public void setMobile(String customerMobile)
        {
            Constants.customerMobile = customerMobile;
        }

    public void setAppName(String shopeName)
    {
        Constants.shopeName = shopeName;
    }
    public void setAppKey(String appKey)
    {
        Constants.appKey = appKey;
    }
    public void setShowBinner(boolean isShowBanner)
    {
        Constants.isShowBanner = isShowBanner;
    }

    /**
     * The only shown method that sets Constants.context; setParam leaves it untouched.
     */
    public void init(Context context)
    {
        Constants.context = context;
    }

    public void setParam(String customerId ,String customerMobile,String shopeName, String appKey, boolean isRelease, boolean isShowBanner ,TokenInfo tokenInfo)
        {
            Constants.isRelease = isRelease;
            // Release maps to environment 0, anything else to 1.
            Constants.environment(isRelease ? 0 : 1 );
            Constants.customerId = customerId;
            Constants.customerMobile = customerMobile;
            Constants.shopeName = shopeName;
            Constants.appKey = appKey;
            Constants.isShowBanner = isShowBanner;
            // Runs last so the request body built in getGT01 sees the mobile and id assigned just
            // above.
            getGT01(tokenInfo);
        }

     /**
      * tokenInfo receives "SUCCEED", the server message, or the error text when the request or
      * parsing fails.
      */
     public void getGT01(TokenInfo tokenInfo)
        {
            GT01Bean gt01Bean = new GT01Bean();
            // Values are read from Constants when the call is made, not captured when settings
            // were changed.
            gt01Bean.setUserMobile(Constants.customerMobile);
            gt01Bean.setUserSysId(Constants.customerId);
            String body = GsonUtils.gsonToJson(gt01Bean);
            OKHttp.httpPost(mContext, "GT01", body, new ResponseListener() {
                @Override
                public void onResponses(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // 成功时回调 SUCCEED，否则回调服务端返回的 message
                        String status = object.getString("message");
                        // The message is read before this check, so a response without "message"
                        // ends in the catch block even when messageCode is "00".
                        String messageCode = object.getString("messageCode");
                        if(messageCode.equals("00")){
                            // If "chinaumsToken" is missing, getString throws before the
                            // assignment, so the old token stays and the callback gets the
                            // exception text.
                            Constants.chinaumsToken = object.getString("chinaumsToken");
                            status  = "SUCCEED";
                        }
                        tokenInfo.onResponses(status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tokenInfo.onResponses(e.getMessage());
                    }
                }

                @Override
                public void onError(String msg) {
                    tokenInfo.onResponses(msg);
                }
            });
        }

}
