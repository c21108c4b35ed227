/*
 * Request and response shapes for the trip card query. The request carries one card number. The
 * response adds a user name and an end time to the fields it inherits from BaseResponse.
 */
package com.chinaums.retrofitnet.api.bean.other;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 乘车卡信息
 */
public class QueryTripCardAction {

    public static class Request extends BaseRequest {
        private String cardNo;

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }
    }

    public static class Response extends BaseResponse {
        /**
         * Both are plain strings that are neither parsed nor checked here, so a value missing from
         * the response stays null.
         */
        private String useName;
        private String endTime;

        public String getUseName() {
            return useName;
        }

        public void setUseName(String useName) {
            this.useName = useName;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
