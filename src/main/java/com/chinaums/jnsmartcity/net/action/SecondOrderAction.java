/*
 * Builds the order-creation request sent to mobile/generic/pay under message type 69901310,
 * carrying payer and transfer-recipient details. The response returns the orderId and orderTime.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;
import com.chinaums.jnsmartcity.net.okgoframe.IServerRequestDes;

/**
 * 生成订单请求<br/>
 */
public class SecondOrderAction {

  /**
   * All fields are public Strings with no defaults; anything not set is left null.
   */
  public static class SecondOrderRequest extends NormalRequest implements IServerRequestDes {
    /**
     * 用户本人姓名
     */
    public String userName;
    /**
     * 用户实名认证编号
     */
    public String userId;
    /**
     * 证件类型
     */
    public String certType;
    /**
     * 快捷银行编码
     */
    public String bankName;
    /**
     * 付款金额
     */
    public String amount;
    /**
     *转入账号
     */
    public String transferAccount;
    /**
     *转入人银行编码
     */
    public String transferBankName;
    /**
     *转账银行卡卡类型
     */
    public String transferCardType;

    @Override
    public String getActionUri() {
      return "mobile/generic/pay";
    }

    @Override
    public String getMsgType() {
      // Distinguishes order creation from the other calls that share the mobile/generic/pay URI.
      return "69901310";
    }

    @Override
    public String getRequestDes() {
      return "生成订单请求";
    }
  }

  /**
   * orderId here is the value a later SecondPayRequest.orderId refers to.
   */
  public static class SecondOrderResponse extends NormalBaseResponse {
    /**
     * 备注
     */
    public String memo;
    /**
     * 订单号
     */
    public String orderId;
    /**
     * 订单时间
     */
    public String orderTime;
  }
}
