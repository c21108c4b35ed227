/*
 * Computes message authentication codes. HMAC-SHA256 takes string data and a key encoded as UTF-8.
 * The CBC MAC pads the data with zero bytes, encrypts it with DES for an 8-byte key or with 3DES
 * otherwise, and keeps the final 8-byte block.
 */
package com.chinaums.smartcity.commonlib.utils.encrypt;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * MAC计算：HMAC-SHA256，以及DES/3DES CBC MAC（数据补0x00至8字节倍数，取最后一块）
 */
public class MACUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The checked JCE exceptions are turned into an unchecked IllegalStateException; the result is
     * 32 bytes.
     */
    public static byte[] HMACSHA256(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(UTF8), "HmacSHA256"));
            return mac.doFinal(data.getBytes(UTF8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @param MACKey 8字节为DES，16/24字节为3DES
     * @param MACIV  8字节初始向量
     * @return 8字节MAC，失败返回null
     */
    public static byte[] calcMac(byte[] sourceData, byte[] MACKey, byte[] MACIV) {
        // Rounds the length up to a multiple of 8: 13 bytes give 16 and 16 bytes stay 16. Empty
        // data gives 0, which is forced to one 8-byte block of zeros.
        int len = ((sourceData.length + 7) / 8) * 8;
        if (len == 0) {
            len = 8;
        }
        byte[] padded = new byte[len];
        System.arraycopy(sourceData, 0, padded, 0, sourceData.length);
        try {
            byte[] encrypted;
            // An 8-byte key takes the single-DES CBC path; other lengths go to DESede, whose IV
            // must be 8 bytes.
            if (MACKey.length == 8) {
                encrypted = DesCbcUtil.encryptDesCbcNoPadding(padded, MACKey, MACIV);
            } else {
                Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
                // A 16-byte key expands to K1K2K1. A 12-byte key makes fullKey throw, and the
                // catch below turns that into a null result.
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DesEdeUtil.fullKey(MACKey), "DESede"),
                        new IvParameterSpec(MACIV));
                encrypted = cipher.doFinal(padded);
            }
            if (encrypted == null) {
                return null;
            }
            byte[] mac = new byte[8];
            // In CBC each block depends on all the blocks before it, so the last 8 bytes are the
            // MAC.
            System.arraycopy(encrypted, encrypted.length - 8, mac, 0, 8);
            return mac;
        } catch (Exception e) {
            // Every failure is printed and reported as null rather than thrown, so callers must
            // check for null.
            e.printStackTrace();
            return null;
        }
    }
}
