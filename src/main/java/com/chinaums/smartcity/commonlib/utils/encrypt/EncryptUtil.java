/*
 * Gathers the package's crypto helpers behind one set of static entry points. Each method passes
 * its arguments unchanged to a single call on another helper class and returns that result, adding
 * no checks or conversions. Methods declared with throws Exception let the helper's exceptions
 * reach the caller; the rest return whatever the helper returns.
 */
package com.chinaums.smartcity.commonlib.utils.encrypt;

import java.security.PrivateKey;
import java.security.PublicKey;

public class EncryptUtil {

    public static final byte[] calculateCertificateMAC(byte[] puzzleId, String menrchantRequestTime,
                                                       String randomNum, String certificateInfo) {

        byte[] mac = PrivateKeyUtil.calcCertMac(puzzleId, menrchantRequestTime, randomNum, certificateInfo);

        return mac;
    }

    public static final PrivateKey getPrivateKeyFromPuzzleData(String desiredMac, byte[] encryptedData, byte[] certificateInfo) {
        return PrivateKeyUtil.getPrivateKeyFromPuzzleData(desiredMac, encryptedData, certificateInfo);
    }



    public static byte[] encryptFromDESede(byte[] sourceData, byte[] key) throws Exception {
        return DesEdeUtil.desEdeEncrypt(sourceData, key);
    }


    public static final PublicKey getPublicKeyFromSigner(byte[] arg0, byte[] arg1) {
        return Signer.parsePublicKey(arg0, arg1);
    }


    public static final boolean verifyFromSigner(byte[] arg0, PublicKey arg1, byte[] arg2) {
        return Signer.verify(arg0, arg1, arg2);
    }

    public static final byte[] signFromSigner(byte[] arg0, PrivateKey arg1) {
        return Signer.sign(arg0, arg1);
    }


    public static final byte[] encryptFromRSA_BC(byte[] arg0, byte[] arg1, byte[] arg2) {
        return RSAEncUtil.encrypt(arg0, arg1, arg2);
    }


    public static byte[] getMD5FromMD5(byte[] arg0) {
        return MD5Util.md5(arg0);
    }


    /**
     * getMD5Str and getMD5StrFromMD5 make the same call, so they return the same string for the
     * same input.
     */
    public static String getMD5Str(String arg0) {
        return MD5Util.md5Hex(arg0);
    }


    public static String getMD5StrFromMD5(String arg0) {
        return MD5Util.md5Hex(arg0);
    }


    /**
     * Synchronized on the EncryptUtil class like pin2Block, so the two never run at the same time;
     * the PinUtil call locks on PinUtil as well.
     */
    public static synchronized byte[] pin2BlockFromPinTool(String pinStr) {
        byte[] pin = PinUtil.makePinBlock(pinStr);

        return pin;
    }

    public static final byte[] getMACFromMac(byte[] sourceData, byte[] MACKey, byte[] MACIV) {
        return MACUtil.calcMac(sourceData, MACKey, MACIV);
    }


    public static byte[] decodeFromBase64(String sourceBase64Data) {
        return Base64Encoder.decode(sourceBase64Data);
    }


    public static String encodeFromBase64(byte[] sourceData) {
        return Base64Encoder.encode(sourceData);
    }


    public static CertificateInfo getSecretCertificateInfo(byte[] sourceData, byte[] key) {
        return PrivateKeyUtil.parseCertificateInfo(sourceData, key);
    }

    public static PrivateKey parsePrivateKey(byte[] key) {
        return PrivateKeyUtil.parsePrivateKeyFromBytes(key);
    }

    /**
     * Goes to the PKCS5 variant of the DESede helper, while decryptFromDESede goes to the plain
     * ECB one; the data must match the variant used to encrypt it.
     */
    public static byte[] decryptPckFromDESede(byte[] sourceData, byte[] key) throws Exception {
        return DesEdeUtil.desEdeEcbPkcs5Decrypt(sourceData, key);
    }


    public static byte[] decryptFromDESede(byte[] sourceData, byte[] key) throws Exception {
        return DesEdeUtil.desEdeEcbDecrypt(sourceData, key);
    }


    /**
     * Takes the private key as raw bytes; the overload below takes a PrivateKey that has already
     * been parsed, for example by parsePrivateKey.
     */
    public static byte[] decryptByPrivateKeyFromRSA(byte[] sourceData, byte[] key) throws Exception {
        return RSADecUtil.decryptWithKeyData(sourceData, key);
    }


    public static byte[] decryptByPrivateKeyFromRSA(byte[] sourceData, PrivateKey key) throws Exception {
        return RSADecUtil.decryptWithKey(sourceData, key);
    }


    /**
     * Makes the same call as pin2BlockFromPinTool; for "123456" the result is 06 12 34 56 FF FF FF
     * FF.
     */
    public static synchronized byte[] pin2Block(String cardPass) {
        byte[] pin = PinUtil.makePinBlock(cardPass);

        return pin;
    }
}
