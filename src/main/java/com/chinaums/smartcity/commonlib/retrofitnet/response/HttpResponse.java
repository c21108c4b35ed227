/*
 * Adds a generic data payload to the errCode and errInfo pair; the converter resolves adapters for
 * the full parameterized type, so data is deserialized as T.
 */
package com.chinaums.smartcity.commonlib.retrofitnet.response;

import com.chinaums.smartcity.commonlib.retrofitnet.base.BasicResponse;

/**
 * 带data业务数据的网关应答
 */
public class HttpResponse<T> extends BasicResponse {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
