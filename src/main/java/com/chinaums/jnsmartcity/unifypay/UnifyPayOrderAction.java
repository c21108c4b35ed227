/*
 * Groups the three data shapes of one order call: Request (sent, extends RawRequest), its nested
 * Goods, and Response (received, extends BaseResponse). The @NonNull and @Nullable marks are lint
 * hints only; nothing here checks them at runtime, so callers must fill every @NonNull field
 * themselves.
 */
package com.chinaums.jnsmartcity.unifypay;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chinaums.jnsmartcity.net.base.BaseResponse;
import com.chinaums.jnsmartcity.net.base.RawRequest;

public class UnifyPayOrderAction {
  
  /**
   * Before sending, msgSrc, requestTimestamp, merOrderId, mid, tid, instMid, totalAmount,
   * orderSource and sign must be set; msgType carries no annotation either way.
   */
  public static class Request extends RawRequest {
    public String msgType;

    @NonNull
    public String msgSrc;

    @NonNull
    public String requestTimestamp;

    @NonNull
    public String merOrderId;

    @NonNull
    public String mid;

    @NonNull
    public String tid;

    @NonNull
    public String instMid;

    @NonNull
    public String totalAmount;

    @Nullable
    public String notifyUrl;

    @NonNull
    public String orderSource;

    @Nullable
    public String merchantUserId;

    @NonNull
    public String sign;

    @Nullable
    public String srcReserve;

    @Nullable
    public String goodsTag;

    @Nullable
    public String productId;

    @Nullable
    public String mobile;

    @Nullable
    public String openId;

    @Nullable
    public String signType;

    @Nullable
    public String showUrl;

    @Nullable
    public String originalAmount;

    @Nullable
    public String msgId;

    /**
     * Unlike the other fields this is a nested object rather than a string, so a serializer sees
     * it as a sub-object.
     */
    @Nullable
    public Goods goods;

    @Nullable
    public String returnUrl;

    @Nullable
    public String attachedData;

    @Nullable
    public String tradeType;

    @Nullable
    public String orderDesc;

    @Nullable
    public String subOpenId;

    @Nullable
    public String expireTime;
  }

  /**
   * Quantity and price are strings, while discount is a long that defaults to 0 when not set.
   */
  public static class Goods {
    public String goodsCategory;

    public String goodsId;

    public String goodsName;

    public String quantity;

    public String price;

    public long discount;

    public String unit;

    public String body;
  }

  /**
   * Field names are kept exactly; Status and Sign start with a capital letter, unlike the other
   * fields.
   */
  public static class Response extends BaseResponse {
    public String msgId;
    public String msgSrc;
    public String msgType;
    public String responseTimestamp;
    public String Status;
    public String merOrderId;
    public String mid;
    public String tid;
    public String seqId;
    public String totalAmount;
    public String Sign;
    public String signType;
    public String srcReserve;
    public String prepayId;
    public String targetSys;
    public String targetOrderId;
    public String targetMid;
    public String targetStatus;
    public String appPayRequest;
    public String merName;
    public String qrCode;
    public String settleRefId;
    public String jsPayRequest;
  }
}
