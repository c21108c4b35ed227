/*
 * Reverses CipherUtil.aesEncrypt: decodes Base64, decrypts with the key's UTF-8 bytes, and returns
 * the text as UTF-8.
 */
package com.dorsaza.openaccount.common.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 应答数据解密：Base64 → AES/ECB/PKCS5Padding（密钥为 key 的 UTF-8 字节）→ UTF-8 文本。空数据得到 "{}"
 */
public class ResponseDecoder {

    public static String decrypt(String encrypted, String key) throws Exception {
        // Null or empty data gives "{}", so callers can still parse a JSON object.
        if (encrypted == null || encrypted.length() == 0) {
            return "{}";
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // A wrong key, bad padding or invalid Base64 throws to the caller instead of returning
        // text.
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
    }
}
