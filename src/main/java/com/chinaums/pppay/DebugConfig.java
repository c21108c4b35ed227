package com.chinaums.pppay;

/**
 * Debug switches of the plug-in: logs and debug output are on only in a debug build.
 */
public final class DebugConfig {
    public static boolean isDebug = false;
    public static boolean debug = false;

    private DebugConfig() {
    }
}
