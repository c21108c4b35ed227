/*
 * Encrypts payment passwords and other strings with RSA PKCS#1 v1.5 under public keys from
 * EncryptConstantDefine, returning Base64 or hex text. Each string-returning method builds a
 * KeySpec (a raw modulus with the default exponent, or X.509 bytes), turns it into an RSAPublicKey
 * with getRSAPublicKeyFromKeySpec, encrypts with encryptByRSAPublicKeyWithPKCS1Padding and encodes
 * the result. The two-argument password path first builds an ISO 9564 format 0 PIN block by XORing
 * format(pin) with a PAN field cut from postId. These methods catch every exception, log it and
 * return an empty string.
 */
package com.chinaums.jnsmartcity.utils.xmencryptutils;

import android.support.annotation.NonNull;

import com.chinaums.jnsmartcity.cons.EncryptConstantDefine;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.dorsaza.opensdk.util.ByteUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.lang3.StringUtils;
import org.spongycastle.util.encoders.Hex;

public class XmEncryptUtils {

    //默认的公钥指数
    private static final String DEFAULT_PUBLIC_EXPONENT = "10001";

    public static String getEncryptPassword(String password) {
        String encryptString = "";
        try {
            // getBytes() uses the platform default charset, unlike the UTF-8 of the hex-output
            // methods, and this method's output is Base64 rather than hex.
            byte[] encryptData = password.getBytes();
            RSAPublicKeySpec keySpec = getKeySpecFromRSAPublicKeyOfRawType(EncryptConstantDefine.PARA_M_PSW.value());
            RSAPublicKey rawPublicKey = getRSAPublicKeyFromKeySpec(keySpec);
            byte[] encryptPassword = encryptByRSAPublicKeyWithPKCS1Padding(encryptData, rawPublicKey);
            encryptString = EncryptUtils.encodeFromBase64(encryptPassword);
        } catch (Exception e) {
            LogUtils.d("支付密码加密失败");
        }
        return encryptString;
    }

    public static String getAccoutSysEncryptData(@NonNull String data, @NonNull String postId) {
        return getEncryptPassword(data,postId);
    }

    public static String getEncryptPassword(String password, String postId) {
        String encryptStr = "";
        try {
            // Takes the 12 characters before the last one: for the 19-character postId
            // "6222021234567890123" that is indices 6 to 17, "123456789012"; a postId shorter than
            // 13 characters throws and an empty string is returned.
            String str = postId.substring(postId.length() - 13, postId.length() - 1);
            byte[] plainData = format(password, str);
            X509EncodedKeySpec keySpec = getKeySpecFromRSAPublicKeyOfX509Type(EncryptConstantDefine.PARA_N_CER.value());
            RSAPublicKey publicKey = getRSAPublicKeyFromKeySpec(keySpec);
            byte[] encryptData = encryptByRSAPublicKeyWithPKCS1Padding(plainData, publicKey);
            encryptStr = ByteUtils.byteArray2HexString(encryptData);
        } catch (Exception e) {
            LogUtils.d("支付密码加密失败");
            LogUtils.d(e.getMessage());
        }
        return encryptStr;
    }


    /**
     * 使用配置的公钥进行加密,十六进制输出
     *
     * @param data
     * @return
     */
    public static String getEncryptHexString(String data) {

        String encryptString = "";
        try {
            byte[] encryptData = data.getBytes("UTF-8");
            // Uses the same X.509 key as the two-argument getEncryptPassword, but encrypts the
            // UTF-8 data directly, with no PIN block.
            X509EncodedKeySpec keySpec = getKeySpecFromRSAPublicKeyOfX509Type(EncryptConstantDefine.PARA_N_CER.value());
            RSAPublicKey rawPublicKey = getRSAPublicKeyFromKeySpec(keySpec);
            byte[] pwd = encryptByRSAPublicKeyWithPKCS1Padding(encryptData, rawPublicKey);
            encryptString = ByteUtils.byteArray2HexString(pwd);
        } catch (Exception e) {
            LogUtils.d("支付密码加密失败");
            LogUtils.e(Arrays.toString(e.getStackTrace()));
        }
        return encryptString;
    }

    /**
     * 使用配置第二公钥进行加密
     * 十六进制输出
     *
     * @param data
     * @return
     */
    public static String getEncryptHexStringWithSecond(String data) {
        String encryptString = "";
        try {
            byte[] encryptData = data.getBytes("UTF-8");
            // Same as getEncryptHexString except that the key comes from PARA_N_SECOND_CER.
            X509EncodedKeySpec keySpec = getKeySpecFromRSAPublicKeyOfX509Type(EncryptConstantDefine.PARA_N_SECOND_CER.value());
            RSAPublicKey rawPublicKey = getRSAPublicKeyFromKeySpec(keySpec);
            byte[] pwd = encryptByRSAPublicKeyWithPKCS1Padding(encryptData, rawPublicKey);
            encryptString = ByteUtils.byteArray2HexString(pwd);
        } catch (Exception e) {
            LogUtils.d("支付密码加密失败");
            LogUtils.e(Arrays.toString(e.getStackTrace()));
        }
        return encryptString;
    }

    /**
     * 构造PIN块
     */

    public static byte[] format(String pin) throws Exception {
        // StringUtils.length treats null as 0, so a null PIN also fails this check.
        int n = StringUtils.length(pin);
        if ((n < 3) || (n > 12))
            throw new IllegalArgumentException("PIN length should be in [3,12]");
        // Builds 16 hex digits from the two-digit length, the PIN and an F fill: "123456" gives
        // "06123456FFFFFFFF", decoded to 8 bytes, so the PIN must consist of hex digits for
        // Hex.decode to accept it.
        String p = StringUtils.leftPad(String.valueOf(n), 2, '0') + pin
                + StringUtils.repeat("F", 14 - n);
        byte[] block = Hex.decode(p);
        return block;
    }

    public static byte[] format(String pin, String pan) throws Exception {
        int n = StringUtils.length(pan);
        if ((n < 1) || (n > 12))
            throw new IllegalArgumentException("PAN length should be in [1,12]");
        byte[] block = format(pin);
        // The PAN is left-padded with zeros to 16 hex digits, so both blocks are 8 bytes; with PIN
        // "123456" and PAN "123456789012", 06 12 34 56 FF FF FF FF XOR 00 00 12 34 56 78 90 12
        // gives 06 12 26 62 A9 87 6F ED.
        byte[] panBlock = Hex.decode(StringUtils.repeat("0", 16 - n) + pan);
        for (int i = 0; i < block.length; ++i)
            block[i] = (byte) (block[i] ^ panBlock[i]);
        return block;
    }

    /**
     * 构造公钥的KeySpec
     * 根据公钥的模和指数强制构造原始格式的KeySpec
     * 忽略公钥的编码格式
     *
     * @param modulus
     * @param exponent
     * @return RSA公钥KeySpec
     * @throws IOException
     */
    public static RSAPublicKeySpec getKeySpecFromRSAPublicKeyOfRawType(byte[] modulus, String exponent) throws IOException {
        // Parsing through a hex string makes BigInteger read the modulus as unsigned, so a leading
        // byte of 0x80 or more does not give a negative modulus.
        BigInteger modulusVal = new BigInteger(ByteUtils.byteArray2HexString(modulus), 16);
        BigInteger exponentVal = new BigInteger(exponent, 16);
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulusVal, exponentVal);
        return keySpec;
    }

    /**
     * 构造公钥的KeySpec
     * 根据公钥的模，采用默认的指数，强制构造原始格式的KeySpec
     * 忽略公钥的编码格式
     *
     * @param modulus
     * @return RSA公钥KeySpec
     * @throws IOException
     */
    public static RSAPublicKeySpec getKeySpecFromRSAPublicKeyOfRawType(byte[] modulus) throws IOException {
        return getKeySpecFromRSAPublicKeyOfRawType(modulus, DEFAULT_PUBLIC_EXPONENT);
    }

    public static RSAPublicKey getRSAPublicKeyFromKeySpec(KeySpec keySpec) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    public static X509EncodedKeySpec getKeySpecFromRSAPublicKeyOfX509Type(byte[] publickKey) throws IOException {
        // Nothing is parsed here; a malformed key only fails later in KeyFactory.generatePublic.
        return new X509EncodedKeySpec(publickKey);
    }


    /**
     * 使用公钥进行加密
     *
     * @param plainData 需要加密的数据
     * @param publicKey 公钥
     * @return
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     */
    public static byte[] encryptByRSAPublicKeyWithPKCS1Padding(byte[] plainData, RSAPublicKey publicKey)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // PKCS#1 v1.5 padding takes at least 11 bytes, so one doFinal accepts at most the modulus
        // length minus 11 bytes, and its output is as long as the modulus.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");  //使用默认的provider
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encryptedData = cipher.doFinal(plainData);
        return encryptedData;
    }


}
