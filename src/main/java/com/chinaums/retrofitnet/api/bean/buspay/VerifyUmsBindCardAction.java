/*
 * Request and response beans for a card check. The request carries the phone number, card number,
 * customer name and certificate id. The response returns one html string, which the bean keeps as
 * opaque text without parsing.
 */
package com.chinaums.retrofitnet.api.bean.buspay;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 公交码添加银行卡：验证银行卡是否已绑定，返回验证页面
 */
public class VerifyUmsBindCardAction {

    public static class Request extends BaseRequest {
        private String phoneNo;
        private String cardNo;
        /**
         * customerNm is a free string with no format check. The bean does not split or trim the
         * name.
         */
        private String customerNm;
        private String certifId;

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getCustomerNm() {
            return customerNm;
        }

        public void setCustomerNm(String customerNm) {
            this.customerNm = customerNm;
        }

        public String getCertifId() {
            return certifId;
        }

        public void setCertifId(String certifId) {
            this.certifId = certifId;
        }
    }

    public static class Response extends BaseResponse {
        /**
         * html stays null until set, so a caller that displays it must handle that case.
         */
        private String html;

        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }
    }
}
