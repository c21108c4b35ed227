/*
 * Request and response beans for the v1 user/cp/token/get action: the request adds no fields
 * beyond its base class, and the response carries a single token string.
 */
package com.dorsaza.opensdk.net.action;

import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

public class GETTokenAction {
    public static class Request extends NormalActVerRequest {
        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "user/cp/token/get";
        }
    }

    public static class Response extends NormalBaseResponse {
        public String token;
    }
}
