/*
 * Request bean keyed by a phone number. Its response declares no fields, so results can only be
 * read through what BaseResponse defines.
 */
package com.chinaums.retrofitnet.api.bean.buspay;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 查询默认银行卡
 */
public class QueryDefaultCardAction {

    public static class Request extends BaseRequest {
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    public static class Response extends BaseResponse {
    }
}
