/*
 * Keeps the client identity and the HTTP User-Agent in a lazily created singleton. init reads the
 * client's code, type and version from the host delegate, then builds the User-Agent from them, so
 * readClientInfo must run before buildUserAgent. The static getters return whatever the last init
 * left, which is null before init or after destroy.
 */
package com.dorsaza.opensdk.manager;

import android.content.Context;

import com.dorsaza.opensdk.util.UmsLog;

/**
 * 环境管理：客户端标识和网络 User-Agent，init 时从宿主代理读取。
 */
public class OpenEnvManager implements IOpenManager {
    private static OpenEnvManager instance;
    private String userAgent;
    private IOpenClientInfo clientInfo;

    private OpenEnvManager() {
    }

    public static synchronized OpenEnvManager getInstance() {
        if (instance == null) {
            instance = new OpenEnvManager();
        }
        return instance;
    }

    /**
     * init 之前为 null
     */
    public static IOpenClientInfo getClientInfo() {
        return getInstance().clientInfo;
    }

    public static String getNetUserAgent() {
        return getInstance().userAgent;
    }

    @Override
    public void init(Context context) {
        clientInfo = readClientInfo();
        userAgent = buildUserAgent();
    }

    private IOpenClientInfo readClientInfo() {
        try {
            // Throws when the host has not registered a delegate; the catch below then logs the
            // error, this method returns null, and clientInfo stays null.
            OpenDelegateDefined.Client client = OpenDelegateManager.getProcessDelegate().getClient();
            // The values are copied into finals, so the returned object keeps this snapshot for
            // its whole life.
            final String clientId = client.getSysCode();
            final String clientType = client.getType();
            final String clientVersion = client.getVersion();
            return new IOpenClientInfo() {
                @Override
                public String getClientId() {
                    return clientId;
                }

                @Override
                public String getClientType() {
                    return clientType;
                }

                @Override
                public String getClientVersion() {
                    return clientVersion;
                }
            };
        } catch (Exception e) {
            UmsLog.e("", e);
        }
        return null;
    }

    /**
     * 系统 UA 后接 "UmsOpenCore/1.0.0 客户端号/类型/版本"
     */
    private String buildUserAgent() {
        String ua = System.getProperty("http.agent");
        StringBuilder sb = new StringBuilder(ua == null ? "" : ua);
        // Example: system agent "Dalvik/2.1.0" with client A, type android and version 3.2 gives
        // "Dalvik/2.1.0 UmsOpenCore/1.0.0 A/android/3.2"; with no system agent, the leading space
        // is skipped.
        if (sb.length() > 0) {
            sb.append(" ");
        }
        sb.append("UmsOpenCore/1.0.0");
        // Without client info, the string ends at the SDK token.
        if (clientInfo != null) {
            sb.append(" ").append(clientInfo.getClientId()).append("/")
                    .append(clientInfo.getClientType()).append("/")
                    .append(clientInfo.getClientVersion());
        }
        return sb.toString();
    }

    @Override
    public void destroy() {
        userAgent = null;
        clientInfo = null;
        // Clearing the singleton means the next getInstance creates a blank instance that needs
        // init again.
        instance = null;
    }
}
