/*
 * Recovers key material from gateway data. calcCertMac signs request fields with HMAC-SHA256 keyed
 * by puzzleId. parseCertificateInfo 3DES-decrypts certificate data and splits it into two 16-byte
 * keys. getPrivateKeyFromPuzzleData first checks an MD5 tag over the encrypted data and the
 * certificate info, then decrypts the data with 3DES and parses the result as a PKCS#8 RSA private
 * key through parsePrivateKeyFromBytes. Each method prints the stack trace of any failure and
 * returns null instead of throwing.
 */
package com.chinaums.smartcity.commonlib.utils.encrypt;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 证书私钥工具：证书MAC、证书信息解析、由加密数据还原RSA私钥（PKCS#8）
 */
public class PrivateKeyUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * HMAC-SHA256，密钥为puzzleId，数据为请求时间、随机数、证书信息依次拼接
     */
    public static byte[] calcCertMac(byte[] puzzleId, String requestTime, String randomNum, String certificateInfo) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(puzzleId, "HmacSHA256"));
            // The fields are joined with no separator, so a null field is added as the text "null"
            // and "ab" + "c" signs the same bytes as "a" + "bc".
            return mac.doFinal((requestTime + randomNum + certificateInfo).getBytes(UTF8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 证书信息数据用3DES(ECB/PKCS5)解密后为MAC密钥16字节+加密密钥16字节，失败返回null
     */
    public static CertificateInfo parseCertificateInfo(byte[] sourceData, byte[] key) {
        try {
            byte[] plain = DesEdeUtil.desEdeEcbPkcs5Decrypt(sourceData, key);
            // Only an exact 32-byte plaintext is accepted; any other length returns null instead
            // of partial keys.
            if (plain.length != 32) {
                return null;
            }
            byte[] macKey = new byte[16];
            byte[] encKey = new byte[16];
            // Bytes 0 to 15 become the MAC key and bytes 16 to 31 become the encryption key.
            System.arraycopy(plain, 0, macKey, 0, 16);
            System.arraycopy(plain, 16, encKey, 0, 16);
            return new CertificateInfo(macKey, encKey);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 校验加密数据的MAC（MD5(加密数据+证书信息)的十六进制）与desiredMac一致后，
     * 用MD5(证书信息)作3DES密钥解密出PKCS#8私钥；校验失败或解密失败返回null
     */
    public static PrivateKey getPrivateKeyFromPuzzleData(String desiredMac, byte[] encryptedData, byte[] certificateInfo) {
        // The MD5 input is encryptedData followed by certificateInfo, in that order.
        byte[] joined = new byte[encryptedData.length + certificateInfo.length];
        System.arraycopy(encryptedData, 0, joined, 0, encryptedData.length);
        System.arraycopy(certificateInfo, 0, joined, encryptedData.length, certificateInfo.length);
        StringBuilder mac = new StringBuilder();
        for (byte b : MD5Util.md5(joined)) {
            mac.append(String.format("%02x", b & 0xFF));
        }
        // The comparison ignores case, so an uppercase hex tag is accepted. A null tag returns
        // null before any decryption is tried.
        if (desiredMac == null || !desiredMac.equalsIgnoreCase(mac.toString())) {
            return null;
        }
        try {
            // The 16-byte MD5 of certificateInfo is the 3DES key; fullKey expands it to K1K2K1.
            byte[] keyData = DesEdeUtil.desEdeEcbPkcs5Decrypt(encryptedData, MD5Util.md5(certificateInfo));
            return parsePrivateKeyFromBytes(keyData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * PKCS#8编码的RSA私钥，失败返回null
     */
    public static PrivateKey parsePrivateKeyFromBytes(byte[] key) {
        try {
            // Expects a DER-encoded PKCS#8 RSA key; any other encoding makes generatePrivate
            // throw, and the method then returns null.
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
