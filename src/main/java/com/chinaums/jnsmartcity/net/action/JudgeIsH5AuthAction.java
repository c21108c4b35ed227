/*
 * Request and response beans for one call: the request sends an ID card number and a name, and the
 * response returns authFlag as a raw string that the caller interprets. Both extend library base
 * classes that supply the shared fields.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 社保：是否已做 H5 授权
 */
public class JudgeIsH5AuthAction {

  public static class Request extends BaseRequest {
    private String idcard;
    private String name;

    public String getIdcard() {
      return idcard;
    }

    public void setIdcard(String idcard) {
      this.idcard = idcard;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }

  public static class Response extends BaseResponse {
    private String authFlag;

    public String getAuthFlag() {
      return authFlag;
    }

    public void setAuthFlag(String authFlag) {
      this.authFlag = authFlag;
    }
  }
}
