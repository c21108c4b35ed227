/*
 * Process-wide string configuration kept in a static ConcurrentHashMap, so any thread may read or
 * write it. setProperties merges entries one at a time through setProperty, so keys missing from
 * the new map keep their earlier values.
 */
package com.dorsaza.opensdk.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK 配置：平台地址、公钥、资源下载地址等，键如 "bcs.open.url"、"download.file.bizlist.url"。
 * 宿主在启动时用 setProperties 传入（见 OpenSdkConfigUtils.getOpenConfigMap），之后可逐项覆盖。
 */
public final class OpenConfigManager {

    private static final Map<String, String> PROPERTIES = new ConcurrentHashMap<String, String>();

    private OpenConfigManager() {
    }

    /**
     * 合并传入的配置；值为 null 的项被忽略
     */
    public static void setProperties(Map<String, String> properties) {
        // A null map changes nothing. An entry whose value is null is not skipped: setProperty
        // removes that key.
        if (properties == null) {
            return;
        }
        for (Map.Entry<String, String> e : properties.entrySet()) {
            setProperty(e.getKey(), e.getValue());
        }
    }

    public static void setProperty(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so a null key is ignored and a null
        // value becomes a removal.
        if (key == null) {
            return;
        }
        if (value == null) {
            PROPERTIES.remove(key);
        } else {
            PROPERTIES.put(key, value);
        }
    }

    /**
     * 没有配置时返回 null
     */
    public static String getProperty(String key) {
        return key == null ? null : PROPERTIES.get(key);
    }
}
