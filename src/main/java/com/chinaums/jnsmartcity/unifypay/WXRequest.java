/*
 * Holds the fields of another payment request, which adds tradeType, and writes them out in
 * toString as a flat JSON object of string values.
 */
package com.chinaums.jnsmartcity.unifypay;

public class WXRequest {
  public String tid;
  public String msgSrc;
  public String requestTimestamp;
  public String merOrderId;
  public String mid;
  public String msgType;
  public String totalAmount;
  public String instMid;
  public String tradeType;
  public String sign;
  public String msgId;


  @Override
  public String toString() {
    // As in PostonRequest, values are not escaped, and null fields become the quoted text "null".
    return "{" +
        "\"tid\":\"" + tid +
        "\",\"msgSrc\":\"" + msgSrc +
        "\",\"requestTimestamp\":\"" + requestTimestamp +
        "\",\"merOrderId\":\"" + merOrderId +
        "\",\"mid\":\"" + mid +
        "\",\"msgType\":\"" + msgType +
        "\",\"totalAmount\":\"" + totalAmount +
        "\",\"instMid\":\"" + instMid +
        "\",\"tradeType\":\"" + tradeType +
        "\",\"sign\":\"" + sign +
        "\",\"msgId\":\"" + msgId +
        "\"}";
  }
}
