package com.chinaums.pppay.storage;

import android.app.Application;

import com.chinaums.pppay.crypto.DesUtil;
import com.chinaums.pppay.model.DefaultPayInfo;
import com.chinaums.pppay.model.PosInfo;
import com.chinaums.pppay.util.ByteUtil;
import com.chinaums.pppay.util.Common;

import org.json.JSONObject;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the pay data of an NFC payment: the card (by its obfuscated id), the pos's amount, time and security
 * module, the chosen coupon, and a one-time code, HMAC-SHA256 of those values under the card's seed. The whole
 * is 3DES-encrypted under a key made from the pos's security module number and time, as hex.
 */
public class PayInfoCoder {
    protected PayInfoCoder() {
    }

    public static String buildPayData(PosInfo pos, DefaultPayInfo payInfo, Application app) {
        if (pos == null || payInfo == null || Common.isNullOrEmpty(payInfo.seed)) {
            return "";
        }
        try {
            String couponNo = "";
            String coupon = CardInfoStore.getCouponInfo(app);
            if (!Common.isNullOrEmpty(coupon)) {
                couponNo = new JSONObject(coupon).optString("couponNo");
            }
            String values = payInfo.obfuscatedId + "|" + pos.payAmount + "|" + pos.posCurrentTime + "|"
                    + pos.securityModuleNum + "|" + couponNo;
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(payInfo.seed.getBytes("UTF-8"), "HmacSHA256"));
            byte[] code = mac.doFinal(values.getBytes("UTF-8"));

            JSONObject data = new JSONObject();
            data.put("obfuscatedId", payInfo.obfuscatedId);
            data.put("paymentMedium", payInfo.paymentMedium);
            data.put("payAmount", pos.payAmount);
            data.put("posCurrentTime", pos.posCurrentTime);
            data.put("securityModuleNum", pos.securityModuleNum);
            data.put("couponNo", couponNo);
            data.put("accountNo", payInfo.accountNo);
            data.put("code", ByteUtil.bytesToHex(code).substring(0, 16));

            byte[] key = MessageDigest.getInstance("SHA-256")
                    .digest((pos.securityModuleNum + pos.posCurrentTime).getBytes("UTF-8"));
            return ByteUtil.bytesToHex(DesUtil.encrypt(data.toString().getBytes("UTF-8"), key));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String encryptPayInfo(PosInfo pos, DefaultPayInfo payInfo, Application app) {
        return buildPayData(pos, payInfo, app);
    }
}
