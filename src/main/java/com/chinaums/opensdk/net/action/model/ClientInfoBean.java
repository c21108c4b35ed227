/*
 * Holds the client id, type and version for the handshake, copied from OpenEnvManager's client
 * info when the bean is built. If that info is null, all three fields stay null.
 */
package com.chinaums.opensdk.net.action.model;

import com.chinaums.opensdk.manager.OpenEnvManager;

/**
 * 握手时上送的客户端信息，取自 OpenEnvManager
 */
public class ClientInfoBean {
    public String clientId;
    public String clientType;
    public String clientVersion;

    public ClientInfoBean() {
        if (OpenEnvManager.getClientInfo() != null) {
            clientId = OpenEnvManager.getClientInfo().getClientId();
            clientType = OpenEnvManager.getClientInfo().getClientType();
            clientVersion = OpenEnvManager.getClientInfo().getClientVersion();
        }
    }
}
