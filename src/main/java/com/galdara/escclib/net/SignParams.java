/*
 * Holds the request and response of a signing call. Besides certNo, realName and phoneNo, the
 * request sends an area code, template ID, process instance number and a history flag as text. The
 * response adds one signParams string to BaseResponse.
 */
package com.galdara.escclib.net;

import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 社保卡签名（带行政区划、模板、流程实例号）
 */
public class SignParams {

    public static class Request {
        public String certNo;
        public String realName;
        public String phoneNo;
        /** 行政区划统计码 */
        public String administrativeAreaCode;
        /** 模板ID */
        public String signNo;
        /** 流程实例号 */
        public String busiSeq;
        /** 是否历史版本 */
        public String historyFlag;
    }

    public static class Response extends BaseResponse {
        private String signParams;

        public String getSignParams() {
            return signParams;
        }

        public void setSignParams(String signParams) {
            this.signParams = signParams;
        }
    }
}
