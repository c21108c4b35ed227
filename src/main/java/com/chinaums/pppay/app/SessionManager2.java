package com.chinaums.pppay.app;

import com.chinaums.pppay.model.UserInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The plug-in's login session: the session id the front server gives back in every reply header, the local
 * address of the last connection and the user who logged in by token.
 */
public final class SessionManager2 {
    private static String session = "";
    private static String localAddress = "";
    private static UserInfo userInfo;
    private static String loginName;

    private SessionManager2() {
    }

    public static synchronized void setSession(String value) {
        session = value == null ? "" : value;
    }

    public static synchronized String getSession() {
        return session;
    }

    public static synchronized void clearSession() {
        session = "";
    }

    public static synchronized void setLocalAddress(String address) {
        localAddress = address;
    }

    public static synchronized void saveUserInfo(UserInfo info, String name) {
        userInfo = info;
        loginName = name;
    }

    public static void save(UserInfo info, String name) {
        saveUserInfo(info, name);
    }

    public static void saveLoginUser(UserInfo info, String name) {
        saveUserInfo(info, name);
    }

    public static synchronized void clearLoginUser() {
        userInfo = null;
        loginName = null;
    }

    public static synchronized String getAccountNo() {
        return userInfo == null ? "" : userInfo.accountNo;
    }

    public static synchronized String getUsrsysid() {
        return userInfo == null ? "" : userInfo.usrsysid;
    }

    /**
     * The values a request's risk information is built from: the local address of the connection and the
     * logged-in account.
     */
    public static synchronized Map<String, String> getRiskInfoSource() {
        Map<String, String> source = new LinkedHashMap<String, String>();
        source.put("ip", localAddress);
        source.put("loginName", loginName == null ? "" : loginName);
        source.put("usrsysid", userInfo == null || userInfo.usrsysid == null ? "" : userInfo.usrsysid);
        return source;
    }

    /** true when the setting "local.keys" is "true": the fixed CryptoKeys replace the per-exchange keys */
    public static boolean useLocalKeys() {
        return "true".equals(AppConfig.get("local.keys"));
    }
}
