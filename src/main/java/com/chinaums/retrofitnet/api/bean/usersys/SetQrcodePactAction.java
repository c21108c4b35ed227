/*
 * Both request and response are empty, so the call carries no data beyond BaseRequest and returns
 * only BaseResponse fields.
 */
package com.chinaums.retrofitnet.api.bean.usersys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 同意乘车码个人信息协议
 */
public class SetQrcodePactAction {

    public static class Request extends BaseRequest {
    }

    public static class Response extends BaseResponse {
    }
}
