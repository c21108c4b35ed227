/*
 * Derives the endpoint URLs from one host string; the static block applies the default host when
 * the class loads.
 */
package com.dorsaza.openaccount.common.constant;

/**
 * 接口地址。setHost 换服务地址（测试时指向本机），各路径随之更新。
 */
public class ApiPaths {
    public static final String DEFAULT_HOST = "https://osign.example/osign";

    public static String HOST;
    public static String CREATE_AGREEMENT;
    public static String SIGN_AGREEMENT;

    static {
        setHost(DEFAULT_HOST);
    }

    public static void setHost(String host) {
        // Strips one trailing slash, so "a/b/" becomes "a/b" and CREATE_AGREEMENT becomes
        // "a/b/agreement/create".
        HOST = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        CREATE_AGREEMENT = HOST + "/agreement/create";
        SIGN_AGREEMENT = HOST + "/agreement/sign";
    }
}
