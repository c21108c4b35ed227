/*
 * Holds app-wide flags as static fields read through static getters. V, bIsTestAPI and
 * bIsDyOpenSDKConfig are public and not final, so each getter returns whatever value was last
 * assigned. The private constructor throws, which blocks instantiation even through reflection.
 */
package com.chinaums.jnsmartcity.config;

/**
 * 配置工具类
 */
public class ConfigUtils {
    //是否启用新的实名信息相关API接口，默认为启用
    public static final boolean isNewRealName = true;
    public static final String V0 = "00";
    public static final String V1 = "01";
    /**
     * isV1RealNameOrBindCardAPIVersion reads this on every call, so assigning V0 makes it return
     * false.
     */
    public static String V = V1;//默认是01
    public static boolean bIsTestAPI = false;
    public static boolean bIsDyOpenSDKConfig = true;

    private ConfigUtils() {
        /* cannot be instantiated **/
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Calling equals on the constant means a null V gives false instead of a NullPointerException;
     * with the default value of V1 the result is true.
     */
    public static Boolean isV1RealNameOrBindCardAPIVersion() {
        return V1.equals(V);
    }

    public static Boolean isTestAPI() {
        return bIsTestAPI;
    }

    public static Boolean isDyOpenConfig() {
        return bIsDyOpenSDKConfig;
    }

}
