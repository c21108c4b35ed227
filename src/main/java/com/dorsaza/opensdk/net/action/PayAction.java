/*
 * Request and response shapes for the pay action; the version and URI returned here are what the
 * request base builds the action code from.
 */
package com.dorsaza.opensdk.net.action;

import com.dorsaza.opensdk.net.base.OrderActVerRequest;
import com.dorsaza.opensdk.net.base.PayBaseResponse;

/**
 * 支付：mobile/generic/pay，版本 v1
 */
public class PayAction {

    /**
     * The public fields travel as business data. The constructor declares Exception, so callers
     * must handle it.
     */
    public static class PayRequest extends OrderActVerRequest {
        public String msgType;
        public String saleType;

        public PayRequest() throws Exception {
        }

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "mobile/generic/pay";
        }
    }

    /**
     * Adds the order id, amount and pay time to the error and trade-status fields it inherits.
     */
    public static class PayResponse extends PayBaseResponse {
        public String orderId;
        public String amount;
        public String payTime;
    }
}
