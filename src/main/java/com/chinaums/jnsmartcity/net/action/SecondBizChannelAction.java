/*
 * Describes the quick-pay channel query sent to mobile/generic/pay under message type 19902561.
 * The response names the channel and returns the biometric factors, call order, bill merchant and
 * UnionPay account fields that later pay requests in this package carry under the same names. The
 * request's accountNo is filled from UserInfoManager when the request is constructed.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;
import com.chinaums.jnsmartcity.net.okgoframe.IServerRequestDes;

/**
 * 快捷支付渠道查询请求<br/>
 */
public class SecondBizChannelAction {

  /**
   * accountNo is read from the UserInfoManager singleton once, at construction, so a request built
   * before the user's account changes keeps the old value unless the field is reassigned.
   */
  public static class SecondBizChannelRequest extends NormalRequest implements IServerRequestDes{
    /**
     * 银联交易用账号
     */
    public String pAccount;
    /**
     * 金额
     */
    public String amount;
    /**
     * 业务类型
     */
    public String saleType;
    /**
     *账号
     */
    public String accountNo = UserInfoManager.getInstance().getAccountNo();

    @Override
    public String getActionUri() {
      return "mobile/generic/pay";
    }

    @Override
    public String getMsgType() {
      // Several requests in this package share the mobile/generic/pay URI, so this message type is
      // what marks the call as the channel query.
      return "19902561";
    }

    @Override
    public String getRequestDes() {
      return "快捷支付渠道查询请求";
    }
  }

  /**
   * payChannel, requiredFactor, optionalFactor, callFlow, billsMID and pAccount match field names
   * on SecondPayRequest and ThirdBizPayPrepareRequest, so values from this response can be copied
   * across one to one.
   */
  public static class SecondBizChannelResponse extends NormalBaseResponse {
    /**
     * 快捷支付渠道
     */
    public String payChannel;
    /**
     * 识别方式
     */
    public String recognitionMode;
    /**
     * 生物识别特征要素
     */
    public String requiredFactor;
    /**
     * 可选特征要素
     */
    public String optionalFactor;
    /**
     * 生物识别调用顺序
     */
    public String callFlow;
    /**
     * 账单商户号
     */
    public String billsMID;
    /**
     * 账单终端号
     */
    public String billsTID;
    /**
     * 账单服务商名称
     */
    public String billsMercName;
    /**
     * 消费方式
     */
    public String payMethod;
    /**
     * 卡片类型
     */
    public String cardType;
    /**
     * 系统参考号
     */
    public String refId;
    /**
     * APP授权码
     */
    public String authNo;
    /**
     * ic卡数据域
     */
    public String icCardData;
    /**
     * 银联交易时间
     */
    public String dealDate;
    /**
     * 银联账号
     */
    public String pAccount;
    /**
     * 批次号
     */
    public String batchNo;
    /**
     * 凭证日期
     */
    public String voucherDate;
    /**
     * 凭证号
     */
    public String voucherNo;
    /**
     * 凭证时间
     */
    public String voucherTime;
    /**
     * 终端号
     */
    public String termId;
    /**
     * 商户号
     */
    public String merchantId;
    /**
     * 服务商响应或自定义信息
     */
    public String respInfo;
    /**
     *清算日期
     */
    public String liqDate;
    /**
     * 卡过期日期
     */
    public String expireDate;
    /**
     * 交易币种
     */
    public String currencyCode;
  }
}
