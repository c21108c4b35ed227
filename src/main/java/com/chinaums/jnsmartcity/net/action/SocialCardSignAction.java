/*
 * Request and response beans for one call: five string fields go out and a single signParams
 * string comes back. Both extend imported library base classes, which supply shared fields such as
 * error reporting on the response. Nothing here checks or formats any value.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 社保卡签发：取签名参数
 */
public class SocialCardSignAction {

  /**
   * Every field defaults to null, so a setter left uncalled leaves that field null in the outgoing
   * request.
   */
  public static class Request extends BaseRequest {
    private String socialSecurityNum;
    private String name;
    private String phoneNum;
    private String administrativeAreaCode;
    private String signNo;

    public String getSocialSecurityNum() {
      return socialSecurityNum;
    }

    public void setSocialSecurityNum(String socialSecurityNum) {
      this.socialSecurityNum = socialSecurityNum;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getPhoneNum() {
      return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
      this.phoneNum = phoneNum;
    }

    public String getAdministrativeAreaCode() {
      return administrativeAreaCode;
    }

    public void setAdministrativeAreaCode(String administrativeAreaCode) {
      this.administrativeAreaCode = administrativeAreaCode;
    }

    public String getSignNo() {
      return signNo;
    }

    public void setSignNo(String signNo) {
      this.signNo = signNo;
    }
  }

  public static class Response extends BaseResponse {
    /**
     * signParams arrives as one opaque string; any parsing into separate parameters is left to the
     * caller.
     */
    private String signParams;

    public String getSignParams() {
      return signParams;
    }

    public void setSignParams(String signParams) {
      this.signParams = signParams;
    }
  }
}
