package com.chinaums.pppay.net.base;

import com.chinaums.pppay.net.ActionResponse;
import com.google.gson.Gson;

/**
 * A reply of the front server, decoded from the JSON body into the public fields of a subclass.
 */
public abstract class BaseResponse implements ActionResponse {

    public static BaseResponse fromJsonString(String json, Class<? extends BaseResponse> responseClass) {
        return new Gson().fromJson(json, responseClass);
    }

    @Override
    public abstract boolean hasError();

    @Override
    public abstract String getErrorCode();

    @Override
    public abstract String getErrorMsg();
}
