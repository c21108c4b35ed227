/*
 * Derives the error state from errCode alone. Only a code that parses as the integer zero, such as
 * "0" or "000", counts as success. Empty codes, non-numeric ones such as "E1" or " 0", and nonzero
 * codes are all errors.
 */
package com.chinaums.opensdk.net.base;

import com.chinaums.opensdk.util.StringUtil2;

public class NormalBaseResponse extends BaseResponse {
    public String errCode;
    public String errInfo; // 错误信息

    @Override
    public String getErrorCode() {
        if (hasError()) {
            return errCode;
        }
        // Success always reports "00", whatever zero form errCode held.
        return "00";
    }

    @Override
    public String getErrorMsg() {
        return hasError() ? (errInfo != null ? errInfo : "No error message.") : "No error.";
    }

    @Override
    public boolean hasError() {
        if (StringUtil2.isEmpty((CharSequence) errCode)) {
            return true;
        }
        try {
            return Integer.valueOf(errCode) == 0 ? false : true;
        } catch (NumberFormatException e) {
        }
        return true;
    }
}
