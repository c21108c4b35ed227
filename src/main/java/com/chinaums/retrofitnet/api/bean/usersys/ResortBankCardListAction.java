/*
 * The request names the user by userName and userNo and carries the new card order as a JSON
 * object. The response adds no fields, so the outcome comes from the BaseResponse fields alone.
 */
package com.chinaums.retrofitnet.api.bean.usersys;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 银行卡排序
 */
public class ResortBankCardListAction {

    public static class Request extends BaseRequest {
        private String userName;
        private String userNo;
        /**
         * A free-form map whose keys and values are whatever the caller puts in. Nothing here
         * checks it for duplicates or gaps in the order.
         */
        private JSONObject orderMap;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        public JSONObject getOrderMap() {
            return orderMap;
        }

        public void setOrderMap(JSONObject orderMap) {
            this.orderMap = orderMap;
        }
    }

    public static class Response extends BaseResponse {
    }
}
