/*
 * Process-wide string settings held in one static map, with every access synchronized on the
 * class. Only the gateway URL has a built-in default; the RSA key entries stay null until
 * supplied.
 */
package com.chinaums.opensdk.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * 开放平台配置项。bcs.open.url 为网关地址；bcs.open.pk_mod / bcs.open.pk_exp 为握手用的 RSA 公钥（十六进制）。
 * initApp 传入的配置覆盖默认值，setProperty 可再覆盖。
 */
public final class OpenConfigManager {
    public static final String KEY_URL = "bcs.open.url";
    private static final String DEFAULT_URL = "https://portal.example//openplatform";
    private static final Map<String, String> props = new HashMap<String, String>();

    static {
        // Seeded at class load so getProperty(KEY_URL) has a value even before initApp.
        props.put(KEY_URL, DEFAULT_URL);
    }

    private OpenConfigManager() {
    }

    public static synchronized String getProperty(String key) {
        return props.get(key);
    }

    public static synchronized void setProperty(String key, String value) {
        props.put(key, value);
    }

    /**
     * A key in the map replaces the current value; a null map leaves every setting unchanged.
     */
    public static synchronized void putAll(Map<String, String> map) {
        if (map != null) {
            props.putAll(map);
        }
    }
}
