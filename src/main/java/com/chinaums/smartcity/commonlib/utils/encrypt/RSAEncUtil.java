/*
 * Encrypts bytes for a public key that Signer.parsePublicKey assembles from the raw modulus and
 * exponent, and turns every failure into a null result.
 */
package com.chinaums.smartcity.commonlib.utils.encrypt;

import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * RSA公钥加密（PKCS#1 v1.5填充），公钥由模数和指数给出
 */
public class RSAEncUtil {

    /**
     * @return 密文，失败时返回null
     */
    public static byte[] encrypt(byte[] data, byte[] modulus, byte[] publicExponent) {
        // Any exception from building the key, looking up the cipher or encrypting is printed and
        // swallowed, so callers must check for null.
        try {
            PublicKey publicKey = Signer.parsePublicKey(modulus, publicExponent);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
