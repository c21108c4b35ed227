package com.chinaums.pppay.app;

import java.io.InputStream;
import java.util.Properties;

/**
 * The plug-in's settings: front.host / front.port of the TCP front server, version of the plug-in.
 * Read from the asset "pppay_config.properties" when the plug-in starts; a host (or a test) may set a value.
 */
public final class AppConfig {
    private static final String CONFIG_FILE = "pppay_config.properties";
    private static final Properties props = new Properties();

    static {
        props.setProperty("version", "3.1.2");
    }

    private AppConfig() {
    }

    static void load(android.content.Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(CONFIG_FILE);
            synchronized (props) {
                props.load(in);
            }
        } catch (Exception e) {
            // no asset: the values set in code stay
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String get(String key) {
        synchronized (props) {
            return props.getProperty(key);
        }
    }

    public static void set(String key, String value) {
        synchronized (props) {
            if (value == null) {
                props.remove(key);
            } else {
                props.setProperty(key, value);
            }
        }
    }

    /** the plug-in version, "major.sub.min" */
    public static String getVersion() {
        return get("version");
    }
}
