/*
 * Builds the order-generation request sent to mobile/generic/order under message type 61000564,
 * carrying merchant, amount, callback and signature fields. The response adds nothing to the
 * normal base response.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;

/**
 * smist系统订单生成接口<br/>
 */
public class ThirdBizPayOrderAction {
  /**
   * Does not implement IServerRequestDes, so it provides no request description. sign and signType
   * are carried as given; nothing here computes a signature.
   */
  public static class ThirdBizPayOrderRequest extends NormalRequest {
    /**
     * 账单服务商
     */
    public String billsMID;

    /**
     * 账单服务商终端号
     */
    public String billsTID;

    /**
     * 代理商编号
     */
    public String agentMID;

    /**
     * 商户订单号
     */
    public String merOrderId;

    /**
     * 订单金额
     */
    public String amount = "0";

    /**
     * 支付完成后的回调URL
     */
    public String notifyUrl;

    /**
     * 商户系统内部的用户标识
     */
    public String merchantUserId;

    /**
     * 签名
     */
    public String sign;

    /**
     * 签名方式
     */
    public String signType;

    @Override
    public String getActionUri() {
      return "mobile/generic/order";
    }

    @Override
    public String getMsgType() {
      return "61000564";
    }
  }

  public static class ThirdBizPayOrderResponse extends NormalBaseResponse {
  }
}
