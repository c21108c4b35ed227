/*
 * Encrypts and decrypts raw bytes with single DES in CBC mode without padding. The caller supplies
 * the key and IV, and must pass data whose length is a multiple of 8 bytes.
 */
package com.chinaums.smartcity.commonlib.utils.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCbcUtil {
    /**
     * Any failure, such as a key or IV the cipher rejects or data that is not a multiple of 8
     * bytes, is printed and turns into a null result instead of an exception, so callers must
     * check for null.
     */
    public final static byte[] encryptDesCbcNoPadding(byte[] _data, byte[] key, byte[] iv) {
        byte[] _result = null;
        try {
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");


            IvParameterSpec params = new IvParameterSpec(iv);


            // 用密钥初始化Cipher对象
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, params);

            // 正式执行加密操作
            _result = cipher.doFinal(_data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _result;
    }

    /**
     * Mirrors encryptDesCbcNoPadding; since there is no padding, the plaintext comes back the same
     * length as the input, including any fill bytes the sender added.
     */
    public final static byte[] decryptDesCbcNoPadding(byte[] _data, byte[] key, byte[] iv) {
        byte[] _result = null;
        try {
            // Cipher对象实际完成解密操作
            Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");

            IvParameterSpec params = new IvParameterSpec(iv);


            // 用密钥初始化Cipher对象
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, params);

            // 正式执行解密操作
            _result = cipher.doFinal(_data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _result;
    }
}
