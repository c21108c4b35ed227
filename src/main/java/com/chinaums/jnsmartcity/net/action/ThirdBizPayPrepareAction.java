/*
 * Builds the third-party payment request sent to mobile/generic/pay under message type 29902561.
 * It carries card, cardholder, verification, order and biometric-channel fields. Its environment
 * block has the same structure as SecondPayRequest's: getEnvMap declares personIdData as Base64
 * PIN data to unpack and merges the superclass's entries, and getEnvJson serializes the merged map
 * with the shared Gson instance. The response adds nothing to the normal base response.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.manager.GsonManager;
import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;
import com.chinaums.jnsmartcity.net.okgoframe.IServerRequestDes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 三方支付请求<br/>
 */
public class ThirdBizPayPrepareAction {

  /**
   * Every field is a public String with no default, so each one the caller leaves unset is null.
   */
  public static class ThirdBizPayPrepareRequest extends NormalRequest implements IServerRequestDes {
    /**
     * 支付卡号
     */
    public String payCardNo;
    public String dcKey;
    /**
     * 姓名
     */
    public String userName;
    /**
     * 发卡机构代码
     */
    public String issuerNo;
    /**
     * 短信验证码
     */
    public String smsCode;
    /**
     * This field name is the target of the $.personIdData path built in getEnvMap; renaming it
     * without changing that path would make the unpack step miss it.
     */
    public String personIdData;
    public String personIdDataKsn;
    public String cvn2;
    public String cvn21;
    /**
     * 有效期
     */
    public String expiDate;
    /**
     * 持卡人手机号
     */
    public String carderMobileId;
    /**
     * 设备唯一标识
     */
    public String mobileId;
    /**
     * 支付类型
     */
    public String payType;
    /**
     * 凭证id
     */
    public String voucherId;
    /**
     * 凭证类型
     */
    public String voucherType;
    /**
     * 服务商商户号
     */
    public String billsMID;
    /**
     * 订单号
     */
    public String orderId;
    /**
     * 商户订单号
     */
    public String merOrderId;
    /**
     * 服务商终端号
     */
    public String billsTID;
    /**
     * 银联交易用账号
     */
    public String pAccount;
    /**
     * 业务类型
     */
    public String saleType;
    /**
     * 用户账号
     */
    public String accountNo;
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
     * 快捷支付渠道
     */
    public String payChannel;
    /**
     * 卡片类型
     */
    public String cardType;

    @Override
    public String getActionUri() {
      return "mobile/generic/pay";
    }

    @Override
    public String getMsgType() {
      // Separates this payment from the channel query, order and transfer calls that share the
      // same URI.
      return "29902561";
    }

    @Override
    public String getRequestDes() {
      return "三方支付请求";
    }

    /**
     * Serializes the merged environment map from getEnvMap, so the unpack instruction is always
     * part of the result.
     */
    @Override
    public String getEnvJson() {
      return GsonManager.gson.toJson(getEnvMap());
    }

    /**
     * 声明 personIdData 字段按 BASE64 编码的 PIN 数据解包
     */
    @Override
    public Map<String, Object> getEnvMap() {
      // Produces
      // {"dynamicOperation":[{"operation":"UNPACK-CSII-PIN","fields":[{"encoding":"BASE64","path":"$.personIdData"}]}]}
      // plus the superclass entries, the same structure SecondPayRequest builds.
      Map<String, Object> pdEnv = new HashMap<>();
      pdEnv.put("operation", "UNPACK-CSII-PIN");
      Map<String, Object> cardNOField = new HashMap<>();
      cardNOField.put("encoding", "BASE64");
      cardNOField.put("path", "$.personIdData");
      List<Object> fieldList = new ArrayList<>();
      fieldList.add(cardNOField);

      pdEnv.put("fields", fieldList);

      List<Object> dynamicOperationList = new ArrayList<>();
      dynamicOperationList.add(pdEnv);

      Map<String, Object> params = new HashMap<>();
      params.put("dynamicOperation", dynamicOperationList);
      // Merged last, so a superclass key of dynamicOperation would replace the operation list
      // built above.
      params.putAll(super.getEnvMap());
      return params;
    }
  }

  public static class ThirdBizPayPrepareResponse extends NormalBaseResponse {
  }
}
