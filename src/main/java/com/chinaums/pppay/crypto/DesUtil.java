/*
 * Encrypts and decrypts with 3DES, first widening the key to the 24 bytes DESede takes.
 */
package com.chinaums.pppay.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding) of the NFC pay messages. A 16-byte key is used as K1 K2 K1.
 */
public final class DesUtil {
	private DesUtil() {
	}

	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key24(key), "DESede"));
		return c.doFinal(data);
	}

	public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key24(key), "DESede"));
		return c.doFinal(data);
	}

	/**
	 * With 24 or more bytes, the first 24 are used. Otherwise the first 16 bytes are followed by
	 * bytes 0–7 again, so K1 K2 becomes K1 K2 K1. The key must hold at least 16 bytes, or
	 * arraycopy throws.
	 */
	private static byte[] key24(byte[] key) {
		if (key.length >= 24) {
			byte[] k = new byte[24];
			System.arraycopy(key, 0, k, 0, 24);
			return k;
		}
		byte[] k = new byte[24];
		System.arraycopy(key, 0, k, 0, 16);
		System.arraycopy(key, 0, k, 16, 8);
		return k;
	}
}
