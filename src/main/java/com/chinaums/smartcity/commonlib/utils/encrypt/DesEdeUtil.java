/*
 * Triple-DES in ECB mode with keys normalized by fullKey. The two NoPadding methods need input
 * lengths that are a multiple of 8 bytes, or doFinal throws IllegalBlockSizeException. The PKCS5
 * variant removes padding after decrypting.
 */
package com.chinaums.smartcity.commonlib.utils.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES（DESede）加解密，16字节密钥按K1K2K1扩展为24字节
 */
public class DesEdeUtil {

    public static byte[] desEdeEncrypt(byte[] sourceData, byte[] key) throws Exception {
        // ECB encrypts each 8-byte block on its own with no IV.
        return run("DESede/ECB/NoPadding", Cipher.ENCRYPT_MODE, sourceData, key);
    }

    public static byte[] desEdeEcbDecrypt(byte[] sourceData, byte[] key) throws Exception {
        return run("DESede/ECB/NoPadding", Cipher.DECRYPT_MODE, sourceData, key);
    }

    public static byte[] desEdeEcbPkcs5Decrypt(byte[] sourceData, byte[] key) throws Exception {
        return run("DESede/ECB/PKCS5Padding", Cipher.DECRYPT_MODE, sourceData, key);
    }

    /**
     * Package-private so MACUtil can reuse it. A 24-byte key is returned as the same array. Any
     * length other than 8, 16 or 24 throws IllegalArgumentException.
     */
    static byte[] fullKey(byte[] key) {
        if (key.length == 24) {
            return key;
        }
        byte[] full = new byte[24];
        if (key.length == 16) {
            System.arraycopy(key, 0, full, 0, 16);
            // Example: 16 bytes K1K2 become K1K2K1, with bytes 0 to 7 copied again into positions
            // 16 to 23. An 8-byte key K becomes KKK.
            System.arraycopy(key, 0, full, 16, 8);
        } else if (key.length == 8) {
            System.arraycopy(key, 0, full, 0, 8);
            System.arraycopy(key, 0, full, 8, 8);
            System.arraycopy(key, 0, full, 16, 8);
        } else {
            throw new IllegalArgumentException("DESede key length " + key.length);
        }
        return full;
    }

    private static byte[] run(String algorithm, int mode, byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(mode, new SecretKeySpec(fullKey(key), "DESede"));
        return cipher.doFinal(data);
    }
}
