/*
 * Builds the transfer payment request sent to mobile/generic/pay under message type 21000310. It
 * attaches an environment block telling the server to unpack personIdData as Base64-encoded PIN
 * data. getEnvMap builds that block and merges the superclass's entries into it, and getEnvJson
 * serializes the merged map with the shared Gson instance. The response carries the voucher,
 * reference, issuer and settlement fields of the completed payment.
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
 * 转账支付请求<br/>
 */
public class SecondPayAction {

  /**
   * Most fields reuse names returned by SecondBizChannelResponse (payChannel, requiredFactor,
   * optionalFactor, callFlow, billsMID, pAccount), and orderId comes from SecondOrderResponse.
   */
  public static class SecondPayRequest extends NormalRequest implements IServerRequestDes {
    /**
     * 账单服务商
     */
    public String billsMID;
    /**
     *订单号
     */
    public String orderId;
    /**
     * 所填特征要素加密后，做base64编码
     */
    public String personIdData;
    /**
     * 银联交易用Account
     */
    public String pAccount;
    /**
     * 生物识别特征要素
     */
    public String requiredFactor;
    /**
     * 可选特征要素
     */
    public String optionalFactor;
    /**
     * 商户设备唯一标识
     */
    public String mobileId;
    /**
     * 快捷支付渠道
     */
    public String payChannel;
    /**
     * 业务类型
     */
    public String saleType;
    /**
     *用户账号
     */
    public String accountNo;
    /**
     * 生物识别调用顺序
     */
    public String callFlow;

    @Override
    public String getActionUri() {
      return "mobile/generic/pay";
    }

    @Override
    public String getMsgType() {
      return "21000310";
    }

    @Override
    public String getRequestDes() {
      return "转账支付请求";
    }

    /**
     * Goes through getEnvMap rather than the superclass JSON, so the output includes the
     * dynamicOperation entry; each call builds new maps.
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
      // The result has this shape:
      // {"dynamicOperation":[{"operation":"UNPACK-CSII-PIN","fields":[{"encoding":"BASE64","path":"$.personIdData"}]}]}
      // plus every entry from super.getEnvMap().
      Map<String, Object> pdEnv = new HashMap<>();

      pdEnv.put("operation", "UNPACK-CSII-PIN");
      Map<String, Object> cardNOField = new HashMap<>();
      cardNOField.put("encoding", "BASE64");
      // JSONPath pointing at the top-level personIdData field of this request, so that field name
      // must not change without updating this path.
      cardNOField.put("path", "$.personIdData");
      List<Object> fieldList = new ArrayList<>();
      fieldList.add(cardNOField);
      pdEnv.put("fields", fieldList);

      // Wrapped in a list so more operations could sit beside this one under the same key.
      List<Object> dynamicOperationList = new ArrayList<>();
      dynamicOperationList.add(pdEnv);

      Map<String, Object> params = new HashMap<>();
      params.put("dynamicOperation", dynamicOperationList);
      // putAll runs after the put, so a superclass entry named dynamicOperation would replace the
      // one built here. Because these are HashMaps, key order in the JSON is not fixed.
      params.putAll(super.getEnvMap());
      return params;
    }

  }

  public static class SecondPayResponse extends NormalBaseResponse {
    /**
     * 凭证日期
     */
    public String voucherDate;
    /**
     * 服务商返回消息
     */
    public String voiceWord;
    /**
     * 应答信息
     */
    public String respInfo;
    /**
     * 订单信息
     */
    public String orderId;
    /**
     * 发卡方机构号
     */
    public String issNo;
    /**
     * 銀聯交易用Account
     */
    public String pAccount;
    /**
     * 收单机构代码
     */
    public String acqNo;
    /**
     *  ic卡数据域
     */
    public String icCardData;
    /**
     * 支付金额
     */
    public String amount;
    /**
     * 凭证号
     */
    public String voucherNo;
    /**
     * 操作类型
     */
    public String operType;
    /**
     * 交易类型
     */
    public String txnType;
    /**
     * 业务类型
     */
    public String saleType;
    /**
     * 凭证时间
     */
    public String voucherTime;
    /**
     * 系统参考号
     */
    public String refId;
    /**
     * 凭证信息
     */
    public String salesSlip;
    /**
     * 商户号
     */
    public String merchantId;
    /**
     * APP授权码
     */
    public String authNo;
    /**
     * 批次号
     */
    public String batchNo;
    /**
     * 发卡行名称
     */
    public String issBankName;
    /**
     * 卡过期日期
     */
    public String expireDate;
    /**
     * 凭证详情
     */
    public Object salesSlipDetails;
    /**
     * 银联交易时间
     */
    public String dealDate;
    /**
     * 清算日期
     */
    public String liqDate;
    /**
     * 商户终端号
     */
    public String termId;
  }
}
