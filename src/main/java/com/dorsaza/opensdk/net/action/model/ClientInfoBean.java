/*
 * Copies the client id, type and version from OpenEnvManager's client info when constructed, so
 * later changes there never reach an existing bean.
 */
package com.dorsaza.opensdk.net.action.model;

import com.dorsaza.opensdk.manager.OpenEnvManager;

public class ClientInfoBean {
	public String clientId;
	public String clientType;
	public String clientVersion;
	public ClientInfoBean(){
		clientId = OpenEnvManager.getClientInfo().getClientId();
		clientType = OpenEnvManager.getClientInfo().getClientType();
		clientVersion = OpenEnvManager.getClientInfo().getClientVersion();
	}
}
