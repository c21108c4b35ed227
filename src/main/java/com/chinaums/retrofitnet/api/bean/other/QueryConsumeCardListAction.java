/*
 * Describes the ride card list query. The request carries one status code and overrides
 * getSmkAppName with a fixed name. The response returns a card type, a total count and a list of
 * cards. Each card entry keeps its number as a String, its password as an untyped Object and its
 * properties as a fastjson JSONObject. Callers can therefore read property keys directly, unlike
 * the bind request, where propJson is a string.
 */
package com.chinaums.retrofitnet.api.bean.other;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

import java.util.List;

/**
 * 查询乘车卡列表
 */
public class QueryConsumeCardListAction {

    public static class Request extends BaseRequest {

        /**
         * 0-解绑   1-银行卡  2-公交卡 3-快速乘车 4-证件  5-优惠券 6-会员卡
         */
        private String vcardStatus;

        public String getVcardStatus() {
            return vcardStatus;
        }

        public void setVcardStatus(String vcardStatus) {
            this.vcardStatus = vcardStatus;
        }

        /**
         * Returns the constant "JNSMK" whatever the request holds, overriding BaseRequest's
         * version.
         */
        @Override
        public String getSmkAppName() {
            return "JNSMK";
        }
    }

    public static class Response extends BaseResponse {

        private String vcardType;
        /**
         * totalElement is an int, so it reads 0 until set. cardList stays null, not empty, until
         * setCardList is called, so callers must check it before iterating.
         */
        private int totalElement;
        private List<CardListBean> cardList;

        public String getVcardType() {
            return vcardType;
        }

        public void setVcardType(String vcardType) {
            this.vcardType = vcardType;
        }

        public int getTotalElement() {
            return totalElement;
        }

        public void setTotalElement(int totalElement) {
            this.totalElement = totalElement;
        }

        public List<CardListBean> getCardList() {
            return cardList;
        }

        public void setCardList(List<CardListBean> cardList) {
            this.cardList = cardList;
        }

        public static class CardListBean {

            private String vcardNo;
            /**
             * Typed as Object, so a caller must cast or call toString itself before using the
             * value.
             */
            private Object password;
            private JSONObject propJson;

            public String getVcardNo() {
                return vcardNo;
            }

            public void setVcardNo(String vcardNo) {
                this.vcardNo = vcardNo;
            }

            public Object getPassword() {
                return password;
            }

            public void setPassword(Object password) {
                this.password = password;
            }

            public JSONObject getPropJson() {
                return propJson;
            }

            public void setPropJson(JSONObject propJson) {
                this.propJson = propJson;
            }
        }
    }
}
