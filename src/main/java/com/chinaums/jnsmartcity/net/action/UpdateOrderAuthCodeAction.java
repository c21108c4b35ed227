/*
 * Sends an order number together with an auth code. The response adds no fields, so the outcome
 * can only be read from what the library BaseResponse provides.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 社保缴费：更新订单的授权码
 */
public class UpdateOrderAuthCodeAction {

  public static class Request extends BaseRequest {
    private String orderNo;
    private String authCode;

    public String getOrderNo() {
      return orderNo;
    }

    public void setOrderNo(String orderNo) {
      this.orderNo = orderNo;
    }

    public String getAuthCode() {
      return authCode;
    }

    public void setAuthCode(String authCode) {
      this.authCode = authCode;
    }
  }

  /**
   * Declares no fields; the call's result is whatever the inherited base response carries.
   */
  public static class Response extends BaseResponse {
  }
}
