/*
 * Wraps Base64 encoding and decoding, hands raw-key RSA to RSAEncUtils, and encrypts text with RSA
 * under a hex-encoded X.509 public key, returning the ciphertext as a hex string.
 */
package com.chinaums.jnsmartcity.utils.xmencryptutils;

import com.chinaums.jnsmartcity.utils.LogUtils;
import com.dorsaza.opensdk.util.Base64Encoder;
import com.dorsaza.opensdk.util.ByteUtils;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

public class EncryptUtils {

    public static byte[] decodeFromBase64(String content) {
        return Base64Encoder.decode(content);
    }

    public static final byte[] encryptFromRSA_BC(byte[] data, byte[] mod, byte[] exp) {
        return RSAEncUtils.encrypt(data, mod, exp);
    }


    public static String encodeFromBase64(final byte[] content) {
        return Base64Encoder.encode(content);
    }

    public static String encodeFromHex(String content, String publicKey) {
        String s = null;
        try {
            Cipher localCipher = Cipher.getInstance("RSA");
            // Mode 1 is Cipher.ENCRYPT_MODE; if the key could not be built it is null here, so
            // init throws and the method logs and returns null.
            localCipher.init(1, generatePublicKeyFromX509(publicKey));
            byte[] arrayOfByte1 = localCipher.doFinal(content.getBytes("UTF-8"));
            s = ByteUtils.byteArray2HexString(arrayOfByte1);
        } catch (Exception e) {
            LogUtils.e(Arrays.toString(e.getStackTrace()));
        }

        return s;
    }

    public static RSAPublicKey generatePublicKeyFromX509(String content) {
        RSAPublicKey pub = null;
        try {
            //加密密钥是X509格式的，直接构造
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(ByteUtils.hexString2ByteArray(content));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            pub = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            LogUtils.e(Arrays.toString(e.getStackTrace()));
        }
        return pub;
    }

}
