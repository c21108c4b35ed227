/*
 * Each public builder puts its business fields into a JSON object and passes it to build, which
 * encrypts the JSON, stamps the request time, signs platCode + reqTime + ciphertext, and adds head
 * and body as form fields. platCode and the blacklist flag come from AppSession's request
 * parameters, so checkParams has to run before a request is built. verifyResponse recomputes the
 * response signature with the same key and compares it.
 */
package com.dorsaza.openaccount.request;

import android.content.Context;

import com.dorsaza.openaccount.Base.AppSession;
import com.dorsaza.openaccount.common.constant.Constants2;
import com.dorsaza.openaccount.common.util.CipherUtil;
import com.dorsaza.xutils.http.RequestParams;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 组装请求、校验应答。
 * <p>
 * 请求为表单 POST，两个字段：head = {"platCode","reqTime","sign"}，body = {"encryptedData"}；
 * encryptedData 为业务字段 JSON 经 AES 加密（CipherUtil.aesEncrypt，密钥 DECRYPT_KEY）后的 Base64，
 * sign = HMAC-SHA256(platCode + reqTime + encryptedData) 十六进制。
 * 应答为 JSON {"head":{"respCode","respMsg","respTime","sign"},"body":{"encryptedData"}}，
 * sign = HMAC-SHA256(respCode + respTime + encryptedData)。
 */
public class RequestHelper {

    /**
     * 建立协议：姓名、身份证号、手机号、银行卡号、模板编号
     */
    public static RequestParams buildCreateAgreementParams(Context context, String realName, String certId,
                                                           String mobilePhone, String cardNo, String templateNo) {
        JSONObject data = new JSONObject();
        try {
            data.put("realName", realName);
            data.put("certId", certId);
            data.put("mobilePhone", mobilePhone);
            data.put("cardNo", cardNo);
            data.put("templateNo", templateNo);
            // false when the caller did not pass the extra, since checkParams defaults it that
            // way.
            data.put("isCheckBlackList", AppSession.getRequestParams().isCheckBlackList());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON is sent even if a put above failed, with whatever fields were added.
        return build(data);
    }

    /**
     * 签署协议（活体）：协议号、活体数据、短信码、签名图片（Base64）
     */
    public static RequestParams buildSignAgreementParams(Context context, String contractNo, String signCode,
                                                         String smsCode, String signImage) {
        JSONObject data = new JSONObject();
        try {
            data.put("contractNo", contractNo);
            data.put("signCode", signCode);
            data.put("smsCode", smsCode);
            data.put("signImage", signImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return build(data);
    }

    /**
     * 签署协议（银行卡短信）：协议号、短信码、签名图片（Base64）
     */
    public static RequestParams buildSmsSignAgreementParams(Context context, String contractNo, String verifyCode,
                                                            String signImage) {
        // Same packet as the liveness signing, with an empty signCode and the SMS verify code sent
        // as smsCode.
        return buildSignAgreementParams(context, contractNo, "", verifyCode, signImage);
    }

    /**
     * 应答签名正确才为 true
     */
    public static boolean verifyResponse(JSONObject head, JSONObject body) {
        try {
            // Joined in the order respCode, respTime, encryptedData; optString gives "" for a
            // missing field, so a partial head still yields a value to compare rather than an
            // exception.
            String expect = CipherUtil.hmacSha256Hex(head.optString(Constants2.RESP_CODE)
                    + head.optString(Constants2.RESP_TIME)
                    + body.optString(Constants2.ENCRYPTED_DATA), Constants2.DECRYPT_KEY);
            // Case-insensitive, since hmacSha256Hex returns lowercase and the server's hex may
            // differ in case.
            return expect.equalsIgnoreCase(head.optString(Constants2.SIGN));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while computing counts as an invalid signature.
            return false;
        }
    }

    private static RequestParams build(JSONObject data) {
        RequestParams params = new RequestParams();
        try {
            String platCode = AppSession.getRequestParams().getPlatCode();
            // Fourteen digits, year through second, in the device's default time zone.
            String reqTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            // The signature covers the ciphertext, so the server can check it before decrypting.
            String encrypted = CipherUtil.aesEncrypt(data.toString(), Constants2.DECRYPT_KEY);
            JSONObject head = new JSONObject();
            head.put(Constants2.PLAT_CODE, platCode);
            head.put(Constants2.REQ_TIME, reqTime);
            head.put(Constants2.SIGN, CipherUtil.hmacSha256Hex(platCode + reqTime + encrypted, Constants2.DECRYPT_KEY));
            JSONObject body = new JSONObject();
            body.put(Constants2.ENCRYPTED_DATA, encrypted);
            // Head and body are sent as JSON text inside form fields, not as a JSON request body.
            params.addBodyParameter(Constants2.HEAD, head.toString());
            params.addBodyParameter(Constants2.BODY, body.toString());
        } catch (Exception e) {
            // A failure is only logged; the params are then returned without head and body.
            e.printStackTrace();
        }
        return params;
    }
}
