/*
 * Beans for the v1 user/cp/mobile/authcode/sendold action; neither the request nor the response
 * declares fields of its own, so only base-class content travels.
 */
package com.dorsaza.opensdk.net.action;

import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

public class OldAuthCodeAction {
    public static class OldAuthCodeRequest extends NormalActVerRequest {
        public OldAuthCodeRequest() {}

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "user/cp/mobile/authcode/sendold";
        }
    }

    public static class OldAuthCodeResponse extends NormalBaseResponse {

        public OldAuthCodeResponse() {}

    }
}
