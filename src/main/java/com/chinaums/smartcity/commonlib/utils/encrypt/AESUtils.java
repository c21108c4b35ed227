/*
 * Encrypts and decrypts strings with AES, taking a seed string instead of a key. Each call derives
 * a 128-bit key from the seed, then runs the cipher in AES/ECB/PKCS5Padding. Plaintext is UTF-8
 * and ciphertext travels as Base64, so decrypt restores only data that encrypt produced from the
 * same seed string.
 */
package com.chinaums.smartcity.commonlib.utils.encrypt;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

/**
 * AES加密
 *
 */

public class AESUtils {

    public static final String TAG = "AESUtils.java";

    private static final String KEY_ALGORITHM = "AES";
    private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";


    /**
     * 生成Base64字符串
     */
    public static String encodeBase64String(byte[] binaryData) {
        // Passing false turns off line chunking, so the Base64 text comes out as a single line.
        return StringUtils.newStringUtf8(Base64.encodeBase64(binaryData, false));
    }


    /**
     * 获取密钥字符串
     */
    private static String getGenerateKey(String seed) throws Exception {
        KeyGenerator kg = KeyGenerator.getInstance(KEY_ALGORITHM);
        // The key comes from a SHA1PRNG generator of the named provider, seeded with the seed's
        // UTF-8 bytes; getInstance throws if that provider is not installed, and the exception
        // reaches the caller.
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        random.setSeed(seed.getBytes("UTF-8"));
        kg.init(128, random);
        SecretKey sk = kg.generateKey();
        byte[] b = sk.getEncoded();
        return encodeBase64String(b);
    }

    /**
     * 加密
     */
    public static String encrypt(String data2, String key2) throws Exception {
        String key = getGenerateKey(key2);
        byte[] content = data2.getBytes("UTF-8");
        byte[] result;
        byte[] keybyte = key.getBytes("UTF-8");
        // The derived key is decoded from Base64 back to its 16 raw bytes before use.
        byte[] raw = org.apache.commons.codec.binary.Base64.decodeBase64(keybyte);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        SecretKey skey = new SecretKeySpec(raw, "AES");
        cipher.init(Cipher.ENCRYPT_MODE, skey);
        // PKCS5 padding rounds up to the 16-byte block: 5 bytes of UTF-8 become 16 bytes of
        // ciphertext, and exactly 16 bytes become 32.
        result = cipher.doFinal(content);
        return encodeBase64String(result);
    }


    /**
     * 解密
     */

    public static String decrypt(String data2, String key2) throws Exception {
        String key = getGenerateKey(key2);
        byte[] content = org.apache.commons.codec.binary.Base64.decodeBase64(data2.getBytes("UTF-8"));
        byte[] result;
        byte[] keybyte = key.getBytes("UTF-8");
        byte[] raw = org.apache.commons.codec.binary.Base64.decodeBase64(keybyte);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        SecretKey skey = new SecretKeySpec(raw, "AES");
        cipher.init(Cipher.DECRYPT_MODE, skey);
        // doFinal throws if the decoded input is not a whole number of 16-byte blocks or its
        // padding is invalid.
        result = cipher.doFinal(content);
        return new String(result, "UTF-8");
    }
}
