/*
 * Models the request that counts the cards a user has bound. The request sends one card type. The
 * response returns listSize plus a list of CountListBean entries, each with a type, a name and a
 * count. listSize and countList are set independently, so nothing here keeps listSize equal to the
 * list's size.
 */
package com.chinaums.retrofitnet.api.bean.other;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

import java.util.List;

/**
 * 首页查询用户绑定的各种卡数量
 */
public class QueryVirtualCardNumberAction {

    public static class Request extends BaseRequest {

        /**
         * 卡类型
         */
        private String vcardType;

        public String getVcardType() {
            return vcardType;
        }

        public void setVcardType(String vcardType) {
            this.vcardType = vcardType;
        }
    }

    public static class Response extends BaseResponse {

        /**
         * An int that reads 0 until set. It is taken from the response as given, not computed from
         * countList.
         */
        private int listSize;
        private List<CountListBean> countList;

        public int getListSize() {
            return listSize;
        }

        public void setListSize(int listSize) {
            this.listSize = listSize;
        }

        public List<CountListBean> getCountList() {
            return countList;
        }

        public void setCountList(List<CountListBean> countList) {
            this.countList = countList;
        }

        /**
         * Per-type tally. vcardCount is an int, so an entry with vcardType "x" and vcardCount 3
         * reports three cards of that type, and a missing count reads 0.
         */
        public static class CountListBean {

            private String vcardType;
            private String vcardName;
            private int vcardCount;

            public String getVcardType() {
                return vcardType;
            }

            public void setVcardType(String vcardType) {
                this.vcardType = vcardType;
            }

            public String getVcardName() {
                return vcardName;
            }

            public void setVcardName(String vcardName) {
                this.vcardName = vcardName;
            }

            public int getVcardCount() {
                return vcardCount;
            }

            public void setVcardCount(int vcardCount) {
                this.vcardCount = vcardCount;
            }
        }
    }
}
