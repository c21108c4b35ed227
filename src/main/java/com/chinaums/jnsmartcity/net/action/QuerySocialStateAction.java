/*
 * Data holders for a social-state query: a Request carrying four string fields, and a Response
 * whose data list holds one DataBean per returned record. Request and Response add fields to base
 * classes from a shared network library and override nothing, so how they are sent and parsed is
 * left to those bases. Every field in all three classes is a plain String or list read and written
 * only through its getter and setter, with no checks or defaults.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class QuerySocialStateAction {

  /**
   * Adds only channelNo, zoningCard, securityCard and name to BaseRequest; each stays null until
   * its setter is called.
   */
  public static class Request extends BaseRequest {
    private String channelNo;
    private String zoningCard;
    private String securityCard;
    private String name;

    public String getChannelNo() {
      return channelNo;
    }

    public void setChannelNo(String channelNo) {
      this.channelNo = channelNo;
    }

    public String getZoningCard() {
      return zoningCard;
    }

    public void setZoningCard(String zoningCard) {
      this.zoningCard = zoningCard;
    }

    public String getSecurityCard() {
      return securityCard;
    }

    public void setSecurityCard(String securityCard) {
      this.securityCard = securityCard;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }

  /**
   * The data list is whatever was stored through setData; it is null, not empty, when nothing has
   * been set, so callers iterating it should check first.
   */
  public static class Response extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
      return data;
    }

    public void setData(List<DataBean> data) {
      this.data = data;
    }
  }


  /**
   * Implements Serializable so a record can be written out with Java serialization; all ten fields
   * are Strings, which keeps the whole bean serializable.
   */
  public static class DataBean implements Serializable {

    private String signDate;
    private String signFlag;
    private String regionName;
    private String transFlag;
    private String cardStatus;
    private String signNo;
    private String signLevel;
    private String validDate;
    private String url;
    /**
     * Kept under this exact name and exposed through getAab301 and setAab301; any mapping of
     * fields by name must match it as written.
     */
    private String aab301;

    public String getSignFlag() {
      return signFlag;
    }

    public void setSignFlag(String signFlag) {
      this.signFlag = signFlag;
    }

    public String getAab301() {
      return aab301;
    }

    public void setAab301(String aab301) {
      this.aab301 = aab301;
    }

    public String getRegionName() {
      return regionName;
    }

    public void setRegionName(String regionName) {
      this.regionName = regionName;
    }

    public String getTransFlag() {
      return transFlag;
    }

    public void setTransFlag(String transFlag) {
      this.transFlag = transFlag;
    }

    public String getCardStatus() {
      return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
      this.cardStatus = cardStatus;
    }

    public String getSignNo() {
      return signNo;
    }

    public void setSignNo(String signNo) {
      this.signNo = signNo;
    }

    public String getSignLevel() {
      return signLevel;
    }

    public void setSignLevel(String signLevel) {
      this.signLevel = signLevel;
    }

    public String getValidDate() {
      return validDate;
    }

    public void setValidDate(String validDate) {
      this.validDate = validDate;
    }

    public String getSignDate() {
      return signDate;
    }

    public void setSignDate(String signDate) {
      this.signDate = signDate;
    }

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }
  }
}
