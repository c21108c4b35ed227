/*
 * Fetches a customer's banner ads and three delivery totals with request code "PS02" and keeps
 * them in static fields that every instance and caller shares. Both getData overloads post only
 * when the city and county codes are non-empty and ads is still empty. Each builds the body from
 * Constants and parses the reply's message object into orderSum, averageTime, totalDistance and
 * new ADInfo entries. The Handler overload also sends a message with what set to 1 once parsing
 * ends, so a screen can read the statics after that signal.
 */
package com.chinaums.yesrunnerPlugin.controller.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.controller.dao.PSO2Dao;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.ADInfo;
import com.chinaums.yesrunnerPlugin.model.BinnerBean;
import com.chinaums.yesrunnerPlugin.model.param.StatisticsParam;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.utils.MLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PSO2Data implements PSO2Dao {
    /**
     * Filled only by appending and never cleared here, so a non-empty list is what stops later
     * requests. If the server sends no banners, the list stays empty and the next call posts
     * again.
     */
    public static ArrayList<ADInfo> ads = new ArrayList<>();
    public static String orderSum;
    public static String averageTime;
    public static String totalDistance;
    /**
     * Set only by the first getData overload: true as soon as any reply arrives, even one that
     * later fails to parse, and false on onError.
     */
    public static boolean isRequestSuccess = false;

    public PSO2Data() {

    }

    @Override
    public void getData(final Activity activity, final String customerCityCode, final String customerCountyCode) {
        // The two codes only gate the request; neither goes into the request body.
        if (!TextUtils.isEmpty(customerCityCode) && !TextUtils.isEmpty(customerCountyCode)) {
            // The check runs before the post, so two calls made before any reply both send, and
            // each reply appends its own banners.
            if (ads.size()>0){
                return;

            }
            StatisticsParam param = new StatisticsParam();
            param.customerid = Constants.customerId;
            param.customerMobile = Constants.customerMobile;
            OKHttp.httpPost(activity, "PS02", GsonUtils.gsonToJson(param), new ResponseListener() {
                @Override
                public void onResponses(String response) {

                    MLog.e("lg","获取banner ====="+response);
                    isRequestSuccess = true;
                    try {
                        JSONObject obj0 = new JSONObject(response);
                        JSONObject obj = obj0.getJSONObject("message");
                        // Fields are set in order, so if avgDelTime is missing, orderSum is
                        // already updated while averageTime and totalDistance keep their old
                        // values.
                        orderSum = obj.getString("orderSum");
                        averageTime = obj.getString("avgDelTime");
                        totalDistance = obj.getString("totalDistance");
                        // Each banner yields one ADInfo carrying its url and clickpage.
                        List<BinnerBean> listBinnerResponse = GsonUtils.gsonToList(obj.getString("banners"), BinnerBean.class);
                        for (int i = 0; i < listBinnerResponse.size(); i++) {
                            ADInfo info = new ADInfo();
                            String url = listBinnerResponse.get(i).getUrl();
                            info.setUrl(url);
                            String content = listBinnerResponse.get(i).getClickpage();
                            info.setContent(content);
                            ads.add(info);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    isRequestSuccess = false;
                }
            });
        }
    }

    /**
     * Same gating and parsing as the other overload, except that only the url goes into each
     * ADInfo and isRequestSuccess is untouched. No message is sent when ads is already filled, the
     * codes are empty, parsing fails or onError runs.
     */
    public void getData(Activity activity,final String customerCityCode, final String customerCountyCode,final Handler handler) {
        if (!TextUtils.isEmpty(customerCityCode) && !TextUtils.isEmpty(customerCountyCode)) {
            if (ads.size()>0){
                return;

            }
            StatisticsParam param = new StatisticsParam();
            param.customerid = Constants.customerId;
            param.customerMobile = Constants.customerMobile;
            OKHttp.httpPost(activity, "PS02", GsonUtils.gsonToJson(param), new ResponseListener() {
                @Override
                public void onResponses(String response) {

                    MLog.e("lg","获取banner ====="+response);
                    try {
                        JSONObject obj0 = new JSONObject(response);
                        JSONObject obj = obj0.getJSONObject("message");
                        orderSum = obj.getString("orderSum");
                        averageTime = obj.getString("avgDelTime");
                        totalDistance = obj.getString("totalDistance");
                        List<BinnerBean> listBinnerResponse = GsonUtils.gsonToList(obj.getString("banners"), BinnerBean.class);
                        for (int i = 0; i < listBinnerResponse.size(); i++) {
                            ADInfo info = new ADInfo();
                            String url = listBinnerResponse.get(i).getUrl();
                            info.setUrl(url);
                            ads.add(info);
                        }
                        // Sent only after the statics and ads are all written, so a handler
                        // reacting to what 1 sees the new values.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                }
            });
        }
    }
}
