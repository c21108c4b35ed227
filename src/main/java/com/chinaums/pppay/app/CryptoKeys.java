package com.chinaums.pppay.app;

import com.chinaums.pppay.util.ByteUtil;

/**
 * Fixed data and MAC keys (hex, settings "local.data.key" and "local.mac.key") used instead of the keys
 * derived per exchange when the plug-in is set to local keys (see SessionManager2.useLocalKeys).
 */
public final class CryptoKeys {
    private CryptoKeys() {
    }

    public static byte[] getDataKey() {
        return ByteUtil.hexToBytes(AppConfig.get("local.data.key"));
    }

    public static byte[] getMacKey() {
        return ByteUtil.hexToBytes(AppConfig.get("local.mac.key"));
    }
}
