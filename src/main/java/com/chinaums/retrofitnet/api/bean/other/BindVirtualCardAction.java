/*
 * Pairs a bind-virtual-card request with a response that adds no fields to BaseResponse. The
 * request carries a card type, a card number, a password and a property string whose content
 * depends on the card kind. Callers fill it through setters before it is sent, and nothing here
 * validates or defaults any field.
 */
package com.chinaums.retrofitnet.api.bean.other;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 绑定虚拟卡action
 */
public class BindVirtualCardAction {

    /**
     * All four fields start as null. propJson is a plain String, so for bank cards or coupons the
     * caller passes the JSON object described in the field note already written out as text.
     */
    public static class Request extends BaseRequest {

        /**
         * 卡类型
         */
        private String vcardType;
        /**
         * 虚拟卡号
         */
        private String vcardNo;
        /**
         * 公交卡密码
         */
        private String password;
        /**
         * 套娃卡传 空
         * 银行卡传{"bankCard":"帐号","bankName":"银行名字","userName":"用户名字","telPhone":"手机号码","idCard":"身份证号码"
         * " cardType":"卡背后的帐号类型"}
         * 交通传公交传公交身份的证件号码 证件（身份证）方式下绑定的身份证号码
         * 用户购买的优惠卷传{"consumeCardNo"：”用户真实乘车卡号“}
         * 会员卡绑卡时传带限购的数量
         */
        private String propJson;

        public String getVcardType() {
            return vcardType;
        }

        public void setVcardType(String vcardType) {
            this.vcardType = vcardType;
        }

        public String getVcardNo() {
            return vcardNo;
        }

        public void setVcardNo(String vcardNo) {
            this.vcardNo = vcardNo;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPropJson() {
            return propJson;
        }

        public void setPropJson(String propJson) {
            this.propJson = propJson;
        }
    }

    public static class Response extends BaseResponse {

    }
}
