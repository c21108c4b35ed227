/*
 * A standard reply with a code and a message; every accessor follows hasError, so a success reply
 * reports code "00" and fixed text.
 */
package com.dorsaza.opensdk.net.base;

import com.dorsaza.opensdk.util.UmsStringUtils;

/**
 * errCode 能解析为整数 0（"0"、"00"、"0000"）时为成功，其余都是错误。
 */
public class NormalBaseResponse extends BaseResponse {
    public String errCode;
    public String errInfo; // 错误信息

    @Override
    public String getErrorCode() {
        if (hasError()) {
            return errCode;
        }
        return "00";
    }

    @Override
    public String getErrorMsg() {
        return hasError() ? (errInfo != null ? errInfo : "No error message.") : "No error.";
    }

    @Override
    public boolean hasError() {
        // A missing or blank code counts as an error. " 0 " succeeds after trimming, while "0x0"
        // and "-1" both fail.
        if (UmsStringUtils.isBlank(errCode)) {
            return true;
        }
        try {
            return Integer.valueOf(errCode.trim()) != 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
