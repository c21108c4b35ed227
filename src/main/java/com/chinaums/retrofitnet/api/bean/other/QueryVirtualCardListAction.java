/*
 * Builds the paged virtual card query. The request carries a card type, a page, a page size and a
 * status filter, and it pins getSmkAppName to the same fixed name as the consume card query. The
 * response adds two int counters to BaseResponse.
 */
package com.chinaums.retrofitnet.api.bean.other;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 查询虚拟卡
 */
public class QueryVirtualCardListAction {

    public static class Request extends BaseRequest {

        private String vcardType;
        /**
         * page and size are primitive ints that hold 0 until set, while the String fields stay
         * null. Per the field note, a null vcardStatus selects all cards except unbound ones.
         */
        private int page;
        private int size;
        /**
         * null 全部(不包括解绑)
         * 0-解绑
         * 1-银行卡
         * 2-公交卡
         * 3-快速乘车
         * 4-证件
         * 5-优惠券
         * 6-会员卡
         * 高频交通卡:20001
         */
        private String vcardStatus;

        public String getVcardType() {
            return vcardType;
        }

        public void setVcardType(String vcardType) {
            this.vcardType = vcardType;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public String getVcardStatus() {
            return vcardStatus;
        }

        public void setVcardStatus(String vcardStatus) {
            this.vcardStatus = vcardStatus;
        }

        /**
         * Returns the same constant as the consume card query, regardless of the filter values.
         */
        @Override
        public String getSmkAppName() {
            return "JNSMK";
        }
    }

    public static class Response extends BaseResponse {

        private int totalPage;
        private int totalElement;
    }
}
