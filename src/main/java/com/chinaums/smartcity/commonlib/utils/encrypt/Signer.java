/*
 * Builds RSA public keys from raw modulus and exponent bytes, and signs or verifies data with
 * SHA-1 and RSA; RSAEncUtil reuses the key builder. Each method creates its own KeyFactory or
 * Signature per call. Failures are not thrown: the stack trace is printed and the method returns
 * null or false.
 */
package com.chinaums.smartcity.commonlib.utils.encrypt;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;

/**
 * RSA签名与验签（SHA1withRSA）
 */
public class Signer {

    private static final String SIGN_ALGORITHM = "SHA1withRSA";

    /**
     * 由模数和公钥指数（无符号大端字节）生成RSA公钥，失败返回null
     */
    public static PublicKey parsePublicKey(byte[] modulus, byte[] publicExponent) {
        try {
            // Signum 1 reads each array as an unsigned big-endian number, so a leading byte of
            // 0x80 or more still gives a positive value. For example, the bytes 01 00 01 give the
            // exponent 65537.
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(1, publicExponent));
            return KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return 签名，失败返回null
     */
    public static byte[] sign(byte[] data, PrivateKey privateKey) {
        try {
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(privateKey);
            signature.update(data);
            return signature.sign();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A false result can mean a signature that doesn't match or an error such as a wrong key type,
     * because exceptions are also turned into false.
     */
    public static boolean verify(byte[] data, PublicKey publicKey, byte[] sign) {
        try {
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initVerify(publicKey);
            signature.update(data);
            return signature.verify(sign);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
