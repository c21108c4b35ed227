/*
 * Holds the errCode and errInfo pair that every gateway reply carries, and decides success from
 * errCode alone.
 */
package com.chinaums.smartcity.commonlib.retrofitnet.base;

import java.io.Serializable;

/**
 * 网关应答的公共部分：错误码与错误信息，"0000"为成功
 */
public class BasicResponse implements Serializable {
    private String errCode;
    private String errInfo;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    /**
     * Anything other than exactly "0000" counts as an error, so a reply with a null or missing
     * errCode also reports true.
     */
    public boolean hasError() {
        return !"0000".equals(errCode);
    }

    public String getErrorMsg() {
        return errInfo;
    }
}
