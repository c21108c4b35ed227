/*
 * Asks the generic info endpoint whether one bank card fits a business type, using a fixed message
 * type. The request sends the card number with the biz type and optional sub type codes listed
 * below. The reply returns the card's type, bank name and code, binding source, a verify flag and
 * a memo, all as strings.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;

/**
 * 检查卡是否可以用来支付、转账，是否可以作为签约卡
 */
public class GetInputCardBeanAction {

    public static class GetInputCardBeanRequest extends NormalRequest {
        /**
         * 1110——签约(检查是否可以作为签约卡) 2210——转账(检查是否可以用来转账) 3310——支付(检查是否可以用来支付)
         */
        public String bizType;
        /**
         * MKA0310080358——商圈(只对3310有效) 无——其他
         */
        public String subBizType;
        /**
         * The card number to check, judged against the bizType code set on the same request.
         */
        public String bankCard;

        @Override
        public String getActionUri() {
            return "mobile/generic/info";
        }

        @Override
        public String getMsgType() {
            return "79902188";
        }
    }

    public static class GetInputCardBeanResponse extends NormalBaseResponse {
        public String cardType;
        public String boundSource;
        public String bankName;
        /**
         * Holds a text flag rather than a boolean, so callers must compare its string value.
         */
        public String canVerifyFlag;
        public String memo;
        public String bankCode;

    }

}
