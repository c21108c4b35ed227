/*
 * Holds a session id and seed; the nested response type adds the same two fields to
 * NormalBaseResponse.
 */
package com.dorsaza.opensdk.net.action.model;

import com.dorsaza.opensdk.net.base.NormalBaseResponse;

public class SessionInfo {
	public String sessionId;
	public String seed;//种子因子
	
	public static class SessionInfoResponse extends NormalBaseResponse {
        public String sessionId;
        public String seed;//种子因子
	}
}
