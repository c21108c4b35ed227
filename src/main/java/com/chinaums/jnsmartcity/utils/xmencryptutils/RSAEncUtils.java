/*
 * Builds an RSA public key from raw modulus and exponent bytes and encrypts one block with PKCS#1
 * v1.5 padding, returning null instead of throwing when any step fails.
 */
package com.chinaums.jnsmartcity.utils.xmencryptutils;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（PKCS#1 v1.5 填充），公钥由模数与指数的字节给出
 */
public class RSAEncUtils {

    /**
     * 加密失败返回 null
     */
    public static byte[] encrypt(byte[] data, byte[] mod, byte[] exp) {
        try {
            // Signum 1 reads each array as an unsigned big-endian magnitude, so a leading byte of
            // 0x80 or more still gives a positive modulus.
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(1, mod), new BigInteger(1, exp));
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 takes at most the modulus length minus 11 bytes: with a 256-byte
            // modulus, 245 fit; longer input throws and so yields null.
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
