/*
 * Takes the status from respCode and respDesc, using errCode and errInfo when the resp value is
 * null or empty.
 */
package com.chinaums.jnsmartcity.net.base;

import android.text.TextUtils;

import com.chinaums.jnsmartcity.net.BaseResponse;

public class NormalBaseResponse extends BaseResponse {

    public String errCode = "";
    public String errInfo = "";

    public String respCode;
    public String respDesc;

    @Override
    public String getErrorCode() {
        if (TextUtils.isEmpty(respCode))
            return errCode;
        return respCode;
    }

    @Override
    public String getErrorInfo() {
        if (TextUtils.isEmpty(respDesc)) {
            return errInfo;
        }
        return respDesc;
    }

    @Override
    public boolean hasError() {
        // Success means errCode is "0000", or respCode is "0000" or "00". For example, respCode
        // "00" gives no error, while a null respCode with errCode "9999" is an error.
        return !("0000".equals(errCode)
                || "0000".equals(respCode)
                || "00".equals(respCode));
    }
}
