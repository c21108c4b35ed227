/*
 * Offers three ways to request sign parameters and reports each outcome through a CallBackNet. Two
 * of them go through APIManager and Retrofit with an RxJava ProgressSubscriber, passing the
 * response's sign parameters to onSuccess. The one taking a URL builds the body itself, posts it
 * with the OkHttpUtils client and reads the "result" field from the reply. A null callback is
 * allowed on every path; the request is still sent and the outcome is dropped.
 */
package com.galdara.escclib.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.smartcity.commonlib.retrofitnet.utils.LogUtil;
import com.chinaums.smartcity.commonlib.rxBase.ProgressSubscriber;

import essclib.pingan.ai.request.biap.net.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignUtil {
    public static void sign(Context context, String certNo, String realName, String phoneNo, CallBackNet callBackNet) {
        // onSuccess gets getSignParams of the response; errors pass their message to onFail after
        // the subscriber's own handling.
        APIManager.getInstance().sign(certNo, realName, phoneNo).subscribe(new ProgressSubscriber<SignAction.Response>(false, context, false) {
            @Override
            public void onNext(SignAction.Response o) {
                super.onNext(o);
                if (callBackNet != null)
                    callBackNet.onSuccess(o.getSignParams());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callBackNet != null)
                    callBackNet.onFail(e.getMessage());
            }
        });
    }

    /**
     * 请求签名服务
     * aac002     当前登录人身份证号  aac003     当前登录人姓名
     * aab301    行政区划统计码
     * signSeq    任务ID
     * signNo    模板ID
     * busiSeq    流程实例号
     * historyFlag 是否历史版本
     * channelNo 渠道
     */
    public static void sign(String certNo, String realName, String administrativeAreaCode, String signSeq, String signNo, String accessKey,
                            String busiSeq, String historyFlag, String channelNo, String url, CallBackNet callBackNet) {
        // Keys are the service's field codes: aac002 and aac003 carry ID number and name, and
        // busiSeq goes under aac067.
        Map returnMap = new HashMap();
        returnMap.put("accessKey", accessKey);
        returnMap.put("channelNo", channelNo);
        // The area code is left out entirely when null or empty, rather than sent as an empty
        // value.
        if (!TextUtils.isEmpty(administrativeAreaCode)) {
            returnMap.put("aab301", administrativeAreaCode);
        }
        returnMap.put("aac002", certNo);
        returnMap.put("aac003", realName);
        returnMap.put("signSeq", signSeq);
        returnMap.put("signNo", signNo);
        returnMap.put("aac067", busiSeq);
        returnMap.put("historyFlag", historyFlag);
        // fastjson serialises the map, and the body goes out with the text/plain media type held
        // in JSON.
        RequestBody body = RequestBody.create(JSON, JSONObject.toJSONString(returnMap));
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // OkHttp runs these callbacks on its own thread, so callers must switch to the main thread
        // before touching views.
        OkHttpUtils.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBackNet != null)
                    callBackNet.onFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is reported through onFail.
                try {
                    if (response.isSuccessful()) {
                        if (callBackNet != null) {
                            String responseStr = response.body().string();
                            // The body must be a JSON object. onSuccess gets its "result" entry, or
                            // null when that key is absent; any other body is reported through
                            // onFail.
                            Map returnMap;
                            try {
                                returnMap = JSONObject.parseObject(responseStr, Map.class);
                            } catch (RuntimeException e) {
                                returnMap = null;
                            }
                            if (returnMap == null || (returnMap.get("result") != null
                                    && !(returnMap.get("result") instanceof String))) {
                                callBackNet.onFail("Invalid sign response");
                                return;
                            }
                            LogUtil.e(returnMap.toString());
                            callBackNet.onSuccess((String) returnMap.get("result"));
                        }
                    } else if (callBackNet != null) {
                        callBackNet.onFail("HTTP " + response.code());
                    }
                } finally {
                    // Closing in finally also covers the failure-status and null-callback
                    // branches, where the body is never read.
                    response.body().close();
                }
            }
        });
    }

    public static void sign(Context context, String certNo, String realName, String phoneNo
            , String administrativeAreaCode, String signNo,
            String busiSeq, String historyFlag, CallBackNet callBackNet) {
        // Fields map one-to-one from the arguments; accessKey and channelNo aren't part of this
        // request.
        SignParams.Request request = new SignParams.Request();
        request.administrativeAreaCode = administrativeAreaCode;
        request.busiSeq = busiSeq;
        request.certNo = certNo;
        request.historyFlag = historyFlag;
        request.phoneNo = phoneNo;
        request.realName = realName;
        request.signNo = signNo;
        APIManager.getInstance().sign(request).subscribe(new ProgressSubscriber<SignParams.Response>(false, context, false) {
            @Override
            public void onNext(SignParams.Response o) {
                super.onNext(o);
                if (callBackNet != null)
                    callBackNet.onSuccess(o.getSignParams());
            }

            @Override
            public void onError(Throwable e) {
                // Only the callback hears of the error; the subscriber's own onError isn't called
                // on this path.
                if (callBackNet != null)
                    callBackNet.onFail(e.getMessage());
            }
        });
    }

    /**
     * Used only by the overload that takes a URL.
     */
    private static final MediaType JSON = MediaType.parse("text/plain; charset=utf-8");

    /**
     * On success, receives either a sign-parameters string or the "result" value, which the URL
     * path may deliver as null; on failure, receives an error message.
     */
    public interface CallBackNet {
        void onSuccess(String url);

        void onFail(String msg);
    }
}
