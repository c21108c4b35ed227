/*
 * Holds four string fields: a contract number, a notice status, a sign type and the URL of the
 * agreement document. It is Serializable, and every getter returns an empty string in place of
 * null.
 */
package com.dorsaza.openaccount.Entity;

import java.io.Serializable;

public class AgreementInfo implements Serializable {
    private String contractNo;
    private String noticeStatue;
    private String signType;
    private String agreementUrl;


    public String getAgreementUrl() {
        // SampleLivenessActivity passes this value as an intent extra, so an unset URL reaches the
        // viewer as an empty string rather than null.
        return agreementUrl == null ? "" : agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public String getContractNo() {
        return contractNo == null ? "" : contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getNoticeStatue() {
        return noticeStatue == null ? "" : noticeStatue;
    }

    public void setNoticeStatue(String noticeStatue) {
        this.noticeStatue = noticeStatue;
    }

    public String getSignType() {
        return signType == null ? "" : signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }
}
