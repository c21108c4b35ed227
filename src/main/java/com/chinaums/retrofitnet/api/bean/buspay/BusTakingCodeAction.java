/*
 * Handles obtaining a bus-ride QR code. The Request starts with a fixed business mark and the
 * session user ID. The caller fills in account, name, phones, card attribute, source IP, device
 * details and hash through setters. The Response exposes the QR data, valid time, version,
 * signature, request type and certificate ID through getters only.
 */
package com.chinaums.retrofitnet.api.bean.buspay;

import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

public class BusTakingCodeAction {
    /**
     * There are no setters, so callers can only read these fields. Each one is null until the
     * response object is populated.
     */
    public static class Response extends BaseResponse {
        /*机构代码*/
        private String issCode;
        /*二维码有效时间*/
        private String qrValidTime;
        /*二维码加密信息*/
        private String qrNo;
        /*版本号*/
        private String version;
        /*签名信息*/
        private String signature;
        /*请求类型*/
        private String reqType;
        /*证书编号*/
        private String certId;

        public String getCertId() {
            return certId;
        }

        public String getIssCode() {
            return issCode;
        }

        public String getQrNo() {
            return qrNo;
        }

        public String getQrValidTime() {
            return qrValidTime;
        }

        public String getReqType() {
            return reqType;
        }

        public String getSignature() {
            return signature;
        }

        public String getVersion() {
            return version;
        }

    }

    /**
     * busiMark defaults to a literal that setBusiMark can replace. userId is read from
     * UserInfoManager at construction and has no setter. Only appMobile has a getter, so the other
     * fields can be written but not read back through this class.
     */
    public static class Request extends BaseRequest {
        /*业务标记*/
        private String busiMark = "smartfkm";
        /*用户名*/
        private String userId = UserInfoManager.getInstance().getUserId();
        /*帐号*/
        private String accNo;
        /*姓名*/
        private String name;
        /*手机号*/
        private String mobile;
        /*安全手机号*/
        private String appMobile;
        /*卡属性*/
        private String cardAttr;
        /*请求方IP*/
        private String sourceIP;
        /*设备类型*/
        private String deviceType;
        /*设备ID*/
        private String deviceID;
        /*加密证件号*/
        private String accountIdHash;

        public void setBusiMark(String busiMark) {
            this.busiMark = busiMark;
        }

        public void setAccNo(String accNo) {
            this.accNo = accNo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAppMobile() {
            return appMobile;
        }

        public void setAppMobile(String appMobile) {
            this.appMobile = appMobile;
        }

        public void setCardAttr(String cardAttr) {
            this.cardAttr = cardAttr;
        }

        public void setSourceIP(String sourceIP) {
            this.sourceIP = sourceIP;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }

        public void setAccountIdHash(String accountIdHash) {
            this.accountIdHash = accountIdHash;
        }
    }
}
