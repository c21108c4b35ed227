/*
 * Forwards 3DES calls to the commonlib DesEdeUtil; each method takes the key first but passes the
 * data first and the key second to the library.
 */
package com.chinaums.jnsmartcity.activity.secondpay.util;

/**
 * 3DES（DESede/ECB）加解密，参数顺序为先密钥后数据。
 */
public class DesEdeUtil {

    public static byte[] desEdeEncrypt(byte[] key, byte[] data) throws Exception {
        return com.chinaums.smartcity.commonlib.utils.encrypt.DesEdeUtil.desEdeEncrypt(data, key);
    }

    public static byte[] desEdeEcbDecrypt(byte[] key, byte[] data) throws Exception {
        return com.chinaums.smartcity.commonlib.utils.encrypt.DesEdeUtil.desEdeEcbDecrypt(data, key);
    }
}
