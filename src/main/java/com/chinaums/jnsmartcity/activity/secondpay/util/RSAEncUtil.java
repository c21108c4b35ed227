/*
 * Forwards RSA encryption with a public key given as modulus and exponent bytes to the commonlib
 * RSAEncUtil.
 */
package com.chinaums.jnsmartcity.activity.secondpay.util;

/**
 * 用公钥（模数、指数）做 RSA 加密。
 */
public class RSAEncUtil {

    public static byte[] encrypt(byte[] data, byte[] modulus, byte[] publicExponent) {
        return com.chinaums.smartcity.commonlib.utils.encrypt.RSAEncUtil.encrypt(data, modulus, publicExponent);
    }
}
