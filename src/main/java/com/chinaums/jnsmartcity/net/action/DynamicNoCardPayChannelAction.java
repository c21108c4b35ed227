/*
 * Defines a request that sends a payment's contract merchant and terminal, its account, card and
 * amount under the DYNAMIC_NOCARD_PAY_CHANNEL message type to the generic query URI. The matching
 * response returns bank, channel, voucher and clearing details.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;

public class DynamicNoCardPayChannelAction {


    public static class DynamicNoCardPayChannelRequest extends NormalRequest {

        public String billsTID;       //扣费合约机构终端号
        public String billsMID;       //扣费合约机构商户号
        public String pAccount;       //（加密）帐号
        public String payCardNo;      //卡号
        public String amount;         //金额  元为单位，小数点后两位
        public String accountNo;
        public String saleType;




        {
            // The instance initializer runs after NormalRequest's constructor, so each request
            // takes the account number current at creation, and a null account number becomes an
            // empty string.
            accountNo = UserInfoManager.getInstance().getAccountNo() == null ? "" : UserInfoManager.getInstance().getAccountNo();
            // saleType is the same fixed value for every new request, but it is public and can be
            // overwritten before sending.
            saleType = "35";
        }

        @Override
        public String getMsgType() {
            return ActionCode.MsgType.DYNAMIC_NOCARD_PAY_CHANNEL;
        }

        @Override
        public String getActionUri() {
            // Sent to the shared generic query path, where only the message type sets this request
            // apart.
            return ActionCode.ActionUri.MOBILE_GENERIC_QUERY;
        }
    }

    /**
     * Every field is a plain String with no checking here, so callers parse dates, times and codes
     * themselves. billsMID and billsTID use the same names as the request's contract merchant and
     * terminal fields.
     */
    public static class DynamicNoCardPayChannelResponse extends NormalBaseResponse {
        public String bankName ;
        public String bankCode ;
        public String batchNo ;
        public String payChannel;      //业务渠道号
        public String payMethod;       //[线上]支付方式
        public String merchantId;      //[线上]商户号
        public String termId;          //[线上]终端号
        public String cardType;        // 卡类型
        public String pAccount;        //交易帐号
        public String recognitionMode; //识别方式
        public String voucherDate;     //凭证日期
        public String voucherTime;     //凭证时间（6位）
        public String optionalFactor;  //可选要素
        public String requiredFactor;  //必备要素
        public String liqDate;                //清算日期
        public String authNo;                 //授权号
        public String expireDate;
        public String icCardData;            //IC卡数据域
        public String refId;                  //交易参考号
        public String callFlow;
        public String currencyCode;         //币种
        public String respInfo;               //备注信息
        public String voucherNo;               //渠道支付交易流水号
        public String billsMID;
        public String billsTID;
        public String billsMercName;
        public String dealDate;
    }
}
