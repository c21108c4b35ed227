/*
 * The request adds no fields of its own beyond BaseRequest. The response describes a single group:
 * an id, a name and a list of cards. Each card holds a type, a number and a free-form JSON
 * property object.
 */
package com.chinaums.retrofitnet.api.bean.other;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 生活缴费分组列表
 */
public class QueryVirtualGroupAction {

    public static class Request extends BaseRequest {
    }

    public static class Response extends BaseResponse {
        private String groupId;
        private String groupName;
        /**
         * Null when the response held no card list, so callers that iterate it need a null check
         * first. An empty list simply yields no cards.
         */
        private List<CardListBean> cardList;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public List<CardListBean> getCardList() {
            return cardList;
        }

        public void setCardList(List<CardListBean> cardList) {
            this.cardList = cardList;
        }

        /**
         * Serializable, so a card can go through Java serialization. Its JSONObject field can go
         * with it, since fastjson's JSONObject implements Serializable.
         */
        public static class CardListBean implements Serializable {
            private String vcardType;
            private String vcardNo;
            /**
             * Kept as an untyped JSON object, so its keys are read by name at the point of use. A
             * missing key then gives null rather than failing here.
             */
            private JSONObject propJson;

            public String getVcardType() {
                return vcardType;
            }

            public void setVcardType(String vcardType) {
                this.vcardType = vcardType;
            }

            public String getVcardNo() {
                return vcardNo;
            }

            public void setVcardNo(String vcardNo) {
                this.vcardNo = vcardNo;
            }

            public JSONObject getPropJson() {
                return propJson;
            }

            public void setPropJson(JSONObject propJson) {
                this.propJson = propJson;
            }
        }
    }
}
