/*
 * Request bean carrying a name and an address for a new group, paired with a response bean that
 * declares no fields. Both fields are unchecked strings that stay null until set.
 */
package com.chinaums.retrofitnet.api.bean.other;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 生活缴费新增分组
 */
public class CreateVirtualGroupAction {

    public static class Request extends BaseRequest {
        private String groupName;
        private String groupAddress;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupAddress() {
            return groupAddress;
        }

        public void setGroupAddress(String groupAddress) {
            this.groupAddress = groupAddress;
        }
    }

    /**
     * No group identifier comes back in this bean; only BaseResponse's own fields are available.
     */
    public static class Response extends BaseResponse {
    }
}
