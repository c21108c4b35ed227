// Stand-in for the maker's unpublished MposLib (a native library in the real plug-in): the session keys of the
// quick-pay TCP protocol, its MAC and its body cipher, and the HCE AID key configuration. Real ciphers: keys are
// 3DES(master key, transId), bodies are DESede/ECB/PKCS5Padding, the MAC is ANSI X9.19 (retail MAC) over the
// body padded with zeros to 8 bytes. The stand-in backend uses this same class, so both ends agree.
package com.chinaums.mpos.net;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class MposLib {
    /** master key the data keys derive from (16 bytes, double-length 3DES) */
    private static final byte[] DATA_MASTER = hex("3B8F1A6C52D7E4090C6B2F8E7A135D4C");
    /** master key the MAC keys derive from */
    private static final byte[] MAC_MASTER = hex("6E2A9C51F4083BD7A15C8E260F9B4D73");

    /** AID configuration of the HCE card: mid,tid,keyId (one hex byte: the terminal names it in P2),keyValue(hex 3DES),isDefault; entries split by ';' */
    private static final String AID_CONFIG_TEST =
            "898000000000001,00000001,01,0123456789ABCDEFFEDCBA98765432100123456789ABCDEF,0;"
                    + "898000000000002,00000002,02,111111111111111122222222222222221111111111111111,1";
    private static final String AID_CONFIG_PROD =
            "898000000000101,00000101,81,89ABCDEF0123456776543210FEDCBA9889ABCDEF01234567,0";

    private MposLib() {
    }

    /** data (body) key of one exchange, derived from its 16-character transId */
    public static byte[] a(String transId) {
        return derive(DATA_MASTER, transId);
    }

    /** MAC key of one exchange, derived from its 16-character transId */
    public static byte[] b(String transId) {
        return derive(MAC_MASTER, transId);
    }

    /** encrypts a body with a data key */
    public static byte[] a(byte[] body, byte[] key) {
        return crypt(Cipher.ENCRYPT_MODE, body, key);
    }

    /** decrypts a body with a data key; null when it does not decrypt */
    public static byte[] b(byte[] body, byte[] key) {
        try {
            return crypt(Cipher.DECRYPT_MODE, body, key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** ANSI X9.19 MAC (8 bytes) of data with a 16-byte key */
    public static byte[] c(byte[] data, byte[] key) {
        try {
            byte[] left = Arrays.copyOfRange(key, 0, 8);
            byte[] right = Arrays.copyOfRange(key, 8, 16);
            Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
            int len = (data.length + 7) / 8 * 8;
            if (len == 0) {
                len = 8;
            }
            byte[] padded = Arrays.copyOf(data, len);
            byte[] block = new byte[8];
            des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(left, "DES"));
            for (int off = 0; off < len; off += 8) {
                for (int i = 0; i < 8; i++) {
                    block[i] ^= padded[off + i];
                }
                block = des.doFinal(block);
            }
            des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(right, "DES"));
            block = des.doFinal(block);
            des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(left, "DES"));
            return des.doFinal(block);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getAidConfig(boolean isTest) throws Exception {
        return isTest ? AID_CONFIG_TEST : AID_CONFIG_PROD;
    }

    private static byte[] derive(byte[] master, String transId) {
        byte[] seed = Arrays.copyOf(transId.getBytes(StandardCharsets.UTF_8), 16);
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(triple(master), "DESede"));
            return c.doFinal(seed);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] crypt(int mode, byte[] data, byte[] key) {
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(mode, new SecretKeySpec(triple(key), "DESede"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] triple(byte[] key) {
        if (key.length >= 24) {
            return Arrays.copyOf(key, 24);
        }
        byte[] k = Arrays.copyOf(key, 24);
        System.arraycopy(key, 0, k, 16, 8);
        return k;
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
