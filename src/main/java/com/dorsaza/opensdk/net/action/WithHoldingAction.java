/*
 * Adds personIdData to PayAction.PayRequest; construction requires handling Exception.
 */
package com.dorsaza.opensdk.net.action;

public class WithHoldingAction {
    public static class Request extends PayAction.PayRequest {
        public String personIdData;

        public Request() throws Exception {

        }
    }
}
