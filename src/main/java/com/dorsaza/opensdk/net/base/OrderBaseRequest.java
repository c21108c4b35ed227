/*
 * Adds an order id and an amount, both as strings, to BaseRequest.
 */
package com.dorsaza.opensdk.net.base;

/**
 * 要求有生成订单的请求的抽象类，但并没有指定version
 */
public abstract class OrderBaseRequest extends BaseRequest {
    public String orderId;
    public String amount;
}
