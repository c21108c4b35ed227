/*
 * One callback carrying a result code and its message as strings.
 */
package com.chinaums.thirdbiz.quickpay;

/**
 * 第三方支付的结果回调：errorCode "0000" 成功，其余为失败原因
 */
public interface PayCenterInterface {
    void payResult(String errorCode, String errorMsg);
}
