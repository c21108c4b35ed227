/*
 * Decrypts RSA ciphertext with a private key. The key is either passed in already built or first
 * parsed from encoded bytes by PrivateKeyUtil, and then goes through the same cipher step.
 */
package com.chinaums.smartcity.commonlib.utils.encrypt;

import java.security.PrivateKey;

import javax.crypto.Cipher;

/**
 * RSA私钥解密（PKCS#1 v1.5填充）
 */
public class RSADecUtil {

    /**
     * @param keyData PKCS#8编码的私钥
     */
    public static byte[] decryptWithKeyData(byte[] sourceData, byte[] keyData) throws Exception {
        return decryptWithKey(sourceData, PrivateKeyUtil.parsePrivateKeyFromBytes(keyData));
    }

    /**
     * Each call gets a fresh Cipher, so calls share no state. Any failure, such as a wrong key or
     * a block of the wrong length, is thrown to the caller.
     */
    public static byte[] decryptWithKey(byte[] sourceData, PrivateKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(sourceData);
    }
}
