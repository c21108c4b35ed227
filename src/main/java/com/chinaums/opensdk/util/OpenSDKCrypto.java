/*
 * Encrypts and decrypts session messages with an AES key and IV derived from the seed and session
 * id. It also encrypts a string under an RSA public key given as a hex modulus and exponent. Each
 * call builds a fresh cipher and no state is kept, so a message decrypts only with the same seed
 * and session id it was encrypted with.
 */
package com.chinaums.opensdk.util;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 开放平台报文加解密。
 * <p>
 * 会话报文：AES/CBC/PKCS5Padding，以 SHA-256(seed + sessionId)（UTF-8）的前 16 字节为密钥、
 * 后 16 字节为 IV，密文为原始字节（不做 Base64）。
 * <p>
 * 公钥加密：RSA/ECB/PKCS1Padding，公钥由十六进制的模和指数构成；明文为 UTF-8，
 * 按 keySize/8-11 字节分段加密，各段密文（每段 keySize/8 字节）依次拼接。
 */
public final class OpenSDKCrypto {

    private static final String SESSION_CIPHER = "AES/CBC/PKCS5Padding";
    private static final String RSA_CIPHER = "RSA/ECB/PKCS1Padding";

    private OpenSDKCrypto() {
    }

    public static byte[] encrypt(String seed, String sessionId, byte[] data) throws Exception {
        return sessionCipher(Cipher.ENCRYPT_MODE, seed, sessionId).doFinal(data);
    }

    public static byte[] decrypt(String seed, String sessionId, byte[] data) throws Exception {
        return sessionCipher(Cipher.DECRYPT_MODE, seed, sessionId).doFinal(data);
    }

    private static Cipher sessionCipher(int mode, String seed, String sessionId) throws Exception {
        // A null seed or session id means no session is set up; this is reported as
        // IllegalStateException before any hashing.
        if (seed == null || sessionId == null) {
            throw new IllegalStateException("no session");
        }
        // The 32-byte SHA-256 digest yields a 16-byte key, so the session cipher is AES-128.
        byte[] km = MessageDigest.getInstance("SHA-256").digest((seed + sessionId).getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance(SESSION_CIPHER);
        cipher.init(mode, new SecretKeySpec(Arrays.copyOfRange(km, 0, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(km, 16, 32)));
        return cipher;
    }

    /**
     * 用十六进制模 pkMod、指数 pkExp 的 RSA 公钥加密 keyStr
     */
    public static byte[] encryptKeyStr(String keyStr, String pkMod, String pkExp, int keySize) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(new BigInteger(pkMod, 16), new BigInteger(pkExp, 16)));
        Cipher cipher = Cipher.getInstance(RSA_CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] data = keyStr.getBytes("UTF-8");
        // PKCS#1 v1.5 padding costs 11 bytes per block. With keySize 1024 a block holds 128 - 11 =
        // 117 bytes, so a 250-byte input is encrypted as 117, 117 and 16 bytes, giving 3 × 128 =
        // 384 output bytes.
        int block = keySize / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The off == 0 condition and the break below make an empty input produce exactly one
        // block, the encryption of empty plaintext, instead of no output.
        for (int off = 0; off < data.length || off == 0; off += block) {
            out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
            if (data.length == 0) {
                break;
            }
        }
        return out.toByteArray();
    }
}
