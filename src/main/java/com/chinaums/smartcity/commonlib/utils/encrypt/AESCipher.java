/*
 * Gateway payload cipher: a string is encoded as UTF-8, encrypted, and returned as Base64 text,
 * and decryption reverses those steps. The same key bytes serve as both the AES key and the CBC
 * IV. Exceptions from the JCE propagate unchanged to the caller.
 */
package com.chinaums.smartcity.commonlib.utils.encrypt;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 网关报文AES加解密：AES/CBC/PKCS5Padding，密钥为key字符串的UTF-8字节（16字节），
 * 向量同密钥，密文以Base64文本传输
 */
public class AESCipher {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";

    private AESCipher() {
    }

    public static String aesEncryptString(String content, String key) throws Exception {
        // PKCS5 padding always adds 1 to 16 bytes. For example, 20 plaintext bytes become 32
        // ciphertext bytes, which is 44 Base64 characters.
        byte[] encrypted = aesEncryptBytes(content.getBytes(UTF8), key.getBytes(UTF8));
        return new String(Base64.encodeBase64(encrypted), UTF8);
    }

    public static String aesDecryptString(String content, String key) throws Exception {
        // Surrounding whitespace is trimmed before decoding. A wrong key usually surfaces from
        // doFinal as BadPaddingException.
        byte[] encrypted = Base64.decodeBase64(content.trim().getBytes(UTF8));
        byte[] decrypted = aesDecryptBytes(encrypted, key.getBytes(UTF8));
        return new String(decrypted, UTF8);
    }

    private static byte[] aesEncryptBytes(byte[] content, byte[] key) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, content, key);
    }

    private static byte[] aesDecryptBytes(byte[] content, byte[] key) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, content, key);
    }

    private static byte[] cipher(int mode, byte[] content, byte[] key) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        // CBC needs a 16-byte IV, so in practice the key string must encode to exactly 16 UTF-8
        // bytes, for example 16 ASCII characters. A Chinese character takes 3 bytes.
        cipher.init(mode, keySpec, new IvParameterSpec(key));
        return cipher.doFinal(content);
    }
}
