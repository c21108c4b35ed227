/*
 * Fetches identity card details. The request adds nothing to BaseRequest, and the response holds a
 * vcardNo string plus a nested PropJson bean with the holder's personal details, issuing authority
 * and validity range. PropJson is Serializable, so the whole detail block can be passed on as one
 * object. Every value in it, dates included, is a raw string with no parsing.
 */
package com.chinaums.retrofitnet.api.bean.other;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

import java.io.Serializable;

/**
 * 电子身份证信息
 */
public class QueryIdCardInfoAction {

    /**
     * Declares nothing, so an instance carries only what BaseRequest defines.
     */
    public static class Request extends BaseRequest {
    }

    public static class Response extends BaseResponse {
        /**
         * propJson and vcardNo are set independently, so either can be null while the other holds
         * a value. Check each one before use.
         */
        private PropJson propJson;
        private String vcardNo;

        public PropJson getPropJson() {
            return propJson;
        }

        public void setPropJson(PropJson propJson) {
            this.propJson = propJson;
        }

        public String getVcardNo() {
            return vcardNo;
        }

        public void setVcardNo(String vcardNo) {
            this.vcardNo = vcardNo;
        }

        /**
         * Like the bill record bean, it declares no serialVersionUID. Changing its fields changes
         * the computed value, and older serialized copies then fail to read.
         */
        public static class PropJson implements Serializable {
            private String name;
            /**
             * photo is held as a plain string; the bean neither decodes nor loads it.
             */
            private String photo;
            private String sex;
            private String nation;
            private String birth;
            private String address;
            private String authInst;
            /**
             * startDate and expireDate are unparsed strings. Comparing either to the current date
             * first needs parsing in a known format.
             */
            private String startDate;
            private String expireDate;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getNation() {
                return nation;
            }

            public void setNation(String nation) {
                this.nation = nation;
            }

            public String getBirth() {
                return birth;
            }

            public void setBirth(String birth) {
                this.birth = birth;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getAuthInst() {
                return authInst;
            }

            public void setAuthInst(String authInst) {
                this.authInst = authInst;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getExpireDate() {
                return expireDate;
            }

            public void setExpireDate(String expireDate) {
                this.expireDate = expireDate;
            }
        }
    }
}
