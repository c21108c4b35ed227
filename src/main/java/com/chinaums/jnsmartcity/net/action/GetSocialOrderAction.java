/*
 * Pairs a request bean carrying an ID card number and a time value with a response bean carrying
 * an order number. Shared fields come from the imported library base classes. The response extends
 * the library BaseResponse, not the errCode one in net.base.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 社保缴费：查询订单
 */
public class GetSocialOrderAction {

  public static class Request extends BaseRequest {
    private String idcard;
    private String timeMillis;

    public String getIdcard() {
      return idcard;
    }

    public void setIdcard(String idcard) {
      this.idcard = idcard;
    }

    public String getTimeMillis() {
      return timeMillis;
    }

    public void setTimeMillis(String timeMillis) {
      this.timeMillis = timeMillis;
    }
  }

  public static class Response extends BaseResponse {
    private String orderNo;

    public String getOrderNo() {
      return orderNo;
    }

    public void setOrderNo(String orderNo) {
      this.orderNo = orderNo;
    }
  }
}
