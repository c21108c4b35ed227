/*
 * Offers three helpers: one turns a whole file into Base64 bytes, and two are the primitives that
 * RequestHelper uses to encrypt request data and to make and check signatures. encode reports
 * problems by returning an empty array, while aesEncrypt and hmacSha256Hex let their exceptions
 * reach the caller.
 */
package com.dorsaza.openaccount.common.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 文件编码与报文加密、签名
 */
public class CipherUtil {

    /**
     * 文件内容的 Base64（NO_WRAP）；文件读不到时为空
     */
    public static byte[] encode(String filePath) {
        File file = new File(filePath);
        // A missing path or a directory gives an empty array rather than an exception.
        if (!file.isFile()) {
            return new byte[0];
        }
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at end of stream, and with a non-empty buffer it never returns
                // 0, so this runs until end of file.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                // Only the file stream needs closing; a ByteArrayOutputStream holds no resource.
                in.close();
            }
            // NO_WRAP leaves out line breaks, so the result fits in one JSON string value.
            return Base64.encode(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // A read error also yields an empty array, so callers cannot tell it apart from an
            // empty or missing file.
            return new byte[0];
        }
    }

    /**
     * AES/ECB/PKCS5Padding，密钥为 key 的 UTF-8 字节，结果 Base64（NO_WRAP）
     */
    public static String aesEncrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes must be 16, 24 or 32 long, or init throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // PKCS5 padding rounds up to 16-byte blocks: 20 bytes of JSON become 32 encrypted bytes
        // and 44 Base64 characters.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * HMAC-SHA256，小写十六进制
     */
    public static String hmacSha256Hex(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
        byte[] d = mac.doFinal(data.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            // Masking with 0xff keeps negative bytes at two digits: -1 gives "ff" and 10 gives
            // "0a", so the 32-byte MAC becomes 64 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
