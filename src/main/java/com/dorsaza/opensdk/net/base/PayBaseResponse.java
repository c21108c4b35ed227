package com.dorsaza.opensdk.net.base;

/**
 * 交易类应答：在普通应答上带交易状态
 */
public class PayBaseResponse extends NormalBaseResponse {
    /** 交易结果状态，如 success / fail */
    public String callResultStatus;
}
