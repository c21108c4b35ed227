/*
 * Common response fields for partner-channel calls, plus helpers that read the response code and
 * integer flags.
 */
package com.chinaums.jnsmartcity.net;

import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;

public class NormalAllianceResponse extends NormalBaseResponse {

    public String msg_rsp_code;
    public String msg_rsp_desc;
    public String msg_txn_code;
    public String sign;

    /**
     * Success means msg_rsp_code is exactly "0000"; a null code gives false.
     */
    public boolean onSuccessed() {
        return "0000".equals(msg_rsp_code);
    }

    /**
     * Only 1 counts as true; 0 and every other value give false.
     */
    public boolean isTrue(int val) {
        return 1 == val;
    }
}
