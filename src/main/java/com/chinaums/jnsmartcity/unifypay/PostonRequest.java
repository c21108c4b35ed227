/*
 * Holds the fields of a payment order request and turns them into a flat JSON object in toString,
 * with every value written as a string in a fixed key order.
 */
package com.chinaums.jnsmartcity.unifypay;

public class PostonRequest {
    public String msgId;
    public String msgSrc;
    public String msgType;
    public String requestTimestamp;
    public String merOrderId;
    public String mid;
    public String tid;
    public String instMid;
    public String totalAmount;
    public String merchantUserId;
    public String mobile;
    public String orderSource;
    public String sign;

    @Override
    public String toString() {
        // Values are inserted as-is with no escaping, so they must not contain double quotes or
        // backslashes; a null field comes out as the quoted text "null".
        return "{" +
                "\"msgId\":\"" + msgId +
                "\",\"msgSrc\":\"" + msgSrc +
                "\",\"msgType\":\"" + msgType +
                "\",\"requestTimestamp\":\"" + requestTimestamp +
                "\",\"merOrderId\":\"" + merOrderId +
                "\",\"mid\":\"" + mid +
                "\",\"tid\":\"" + tid +
                "\",\"instMid\":\"" + instMid +
                "\",\"totalAmount\":\"" + totalAmount +
                "\",\"merchantUserId\":\"" + merchantUserId +
                "\",\"mobile\":\"" + mobile +
                "\",\"orderSource\":\"" + orderSource +
                "\",\"sign\":\"" + sign +
                "\"}";
    }
}
