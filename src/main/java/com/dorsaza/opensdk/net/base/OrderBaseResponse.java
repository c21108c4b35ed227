/*
 * Adds order id, order time and memo strings to NormalBaseResponse.
 */
package com.dorsaza.opensdk.net.base;

public abstract class OrderBaseResponse extends NormalBaseResponse {
    public String orderId;
    public String orderTime;
    public String memo;//订单交易起源

}
