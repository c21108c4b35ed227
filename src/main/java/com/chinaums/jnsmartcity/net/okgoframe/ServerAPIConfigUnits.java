/*
 * Builds the parts of a gateway request: URLs, headers, HttpsRequest objects and the body bytes.
 * getBody wraps a request's business data and environment data in an APIPortalRequest and
 * serializes it to JSON. getPayload then encodes it by the request's encryption type: session
 * encryption with the SessionManager seed and id, RSA with configured public-key values, or plain
 * UTF-8. Header builders copy the session id and, for the JSON and XML builders, the stored token
 * from SessionManager.
 */
package com.chinaums.jnsmartcity.net.okgoframe;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.ConfigManager;
import com.chinaums.jnsmartcity.manager.GsonManager;
import com.chinaums.jnsmartcity.manager.opensdk.OpenSdkConfigParams;
import com.chinaums.jnsmartcity.net.NormalAllianceRequest;
import com.chinaums.jnsmartcity.net.base.IRequest;
import com.chinaums.jnsmartcity.net.dyaction.opensdk.OpenNormalRequest;
import com.chinaums.jnsmartcity.net.https.HttpsRequest;
import com.chinaums.jnsmartcity.net.okgoframe.units.JsonUtils;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.opensdk.util.OpenSDKCrypto;
import com.google.gson.JsonObject;
import com.dorsaza.opensdk.manager.OpenConfigManager;
import com.dorsaza.opensdk.net.base.APIPortalRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ServerAPIConfigUnits {

    public static String formateURL(String host, String actionCode) {
        boolean hasPt = host.endsWith("/");
        boolean hasT = actionCode.startsWith("/");
        String re;
        if (hasPt || hasT) {
            re = host + actionCode;
        } else {
            re = host + "/" + actionCode;
        }
        return re;
    }

    /**
     * Used for JSON bodies. Caller headers are copied first, then the token is added if non-empty,
     * and AppName is always added, so these override any same-named caller header.
     */
    public static HttpsRequest getHttpsRequestWithoutEncrypt(HashMap<String, String> heads, String url, JSONObject jsonBody) throws Exception {
        // 使用新的HttpsRequest来进行Json请求
        HttpsRequest req = new HttpsRequest();
        req.jsonBody = jsonBody;
        req.url = url;
        req.requestMethod = HttpsRequest.RequestMethod.Post;
        req.contentType = HttpsRequest.ContentType.Json;

        Iterator<Map.Entry<String, String>> iter = heads.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            // String.valueOf turns a null value into the text "null".
            req.headers.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        if(!TextUtils.isEmpty(SessionManager.getInstance().getDyToken())) {
            req.headers.put("USCP-TOKEN",SessionManager.getInstance().getDyToken());
        }
        //添加头 应用名 JNSMK
        req.headers.put("AppName","JNSMK");
        return req;
    }

    /**
     * Same as the JSON builder, but marks the content as Text_XML and declares no checked
     * exception.
     */
    public static HttpsRequest getUnifyPayHttpsRequest(HashMap<String, String> heads, String url, JSONObject jsonBody)  {
        HttpsRequest req = new HttpsRequest();
        req.jsonBody = jsonBody;
        req.url = url;
        req.requestMethod = HttpsRequest.RequestMethod.Post;
        req.contentType = HttpsRequest.ContentType.Text_XML;

        Iterator<Map.Entry<String, String>> iter = heads.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            req.headers.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        if(!TextUtils.isEmpty(SessionManager.getInstance().getDyToken())) {
            req.headers.put("USCP-TOKEN",SessionManager.getInstance().getDyToken());
        }
        //添加头 应用名 JNSMK
        req.headers.put("AppName","JNSMK");
        return req;
    }


    /**
     * Used for encoded byte bodies. Only the caller's headers are copied: no token and no AppName.
     */
    public static HttpsRequest getHttpsRequestWithoutEncrypt(HashMap<String, String> heads, String url, byte[] data) throws Exception {

        HttpsRequest req = new HttpsRequest();
        req.requestBody = data;
        req.url = url;
        req.requestMethod = HttpsRequest.RequestMethod.Post;
        req.contentType = HttpsRequest.ContentType.Stream;

        Iterator<Map.Entry<String, String>> iter = heads.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            req.headers.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        return req;
    }

    public static String getRequestURL(String functionCode) {
        // Nothing is inserted between the property value and functionCode.
        return OpenConfigManager.getProperty("bcs.open.url") + functionCode;
    }

    //
    // 获取动真的网络请求前置
    //
    public static String getDyGateWayURL(String functionCode){
        return formateURL(formateURL(ConfigManager.PARA_DY_HOST.value(), "/openplatform"), functionCode);
    }

    public static byte[] getBody(IRequest req, String appId) throws Exception {

        APIPortalRequest apiReq = new APIPortalRequest();
        // The app id is set only for NormalAllianceRequest.
        if(req instanceof NormalAllianceRequest)
            apiReq.setAppId(appId);

        if(req instanceof OpenNormalRequest){
            // OpenNormalRequest supplies a ready JSON object. Other requests have their getJson
            // text parsed by Gson and converted.
            apiReq.setBizData(((OpenNormalRequest)req).requestJsonObj);
        }else {
            JsonObject requestDataMap = GsonManager.gson.fromJson(req.getJson(), JsonObject.class);
            apiReq.setBizData(JsonUtils.convert2Json(requestDataMap));
        }

        // Environment data is sent along with the backend environment chosen from the current
        // environment.
        apiReq.setEnvData(JsonUtils.convert2Json(req.getEnvMap()), Common.getOpenBackendEnvironment(Common.currentEnvironment));
        return getPayload(apiReq.toJsonString(), req.getEncryType());
    }

    public static HashMap<String, String> getHeads() {
        HashMap<String, String> heads = new HashMap<String, String>();
        // With no session the map is empty, so no session header is sent.
        if (SessionManager.sessionId() != null)
            heads.put("X-Session-ID", SessionManager.sessionId());

        return heads;
    }

    //
    // 按加密类型生成请求数据
    //
    private static byte[] getPayload(String data, IRequest.EncryType encrypted) throws Exception {

        LogUtils.e("request json: {}", data);
        // A null type throws a NullPointerException. Any type other than NORMAL or RSA is sent as
        // plain UTF-8.
        if(encrypted.equals(IRequest.EncryType.NORMAL)) {
            return encrypt(data.getBytes("UTF-8"));
        }else if(encrypted.equals(IRequest.EncryType.RSA)){
            return encryptWithRSA(data);
        }else {
            return data.getBytes("UTF-8");
        }
    }

    public static byte[] decrypt(byte[] data) throws Exception {
        // The result depends on the seed and session id stored at call time, so a new session
        // changes it.
        return OpenSDKCrypto.decrypt(SessionManager.seed(), SessionManager.sessionId(), data);
    }

    public static byte[] encrypt(byte[] data) throws Exception {
        return OpenSDKCrypto.encrypt(SessionManager.seed(), SessionManager.sessionId(), data);
    }

    /**
     * RSA加密
     */
    public static byte[] encryptWithRSA(String data) throws Exception {

        // The key length passed is four times the modulus string length; for example, 256
        // characters give 1024.
        String pkMod = OpenSdkConfigParams.PARA_UMSBCS_OPEN_PK_MOD.value();
        String pkExp = OpenSdkConfigParams.PARA_UMSBCS_OPEN_PK_EXP.value();
        // byte[] 加密
        final byte[] esEncryptData = OpenSDKCrypto.encryptKeyStr(data, pkMod, pkExp,
                pkMod.length() * 4);
        return esEncryptData;
    }

}
