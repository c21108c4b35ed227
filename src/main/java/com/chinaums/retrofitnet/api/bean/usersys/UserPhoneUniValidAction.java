/*
 * The request carries one phone number. The response nests the answer one level down, in
 * data.flag, so a reader must check that data is not null before reading the flag.
 */
package com.chinaums.retrofitnet.api.bean.usersys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 手机号唯一性校验
 */
public class UserPhoneUniValidAction {

    public static class Request extends BaseRequest {
        private String phoneNo;

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }
    }

    public static class Response extends BaseResponse {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            /** "1": the number is not registered yet; "0": it is */
            private String flag;

            /**
             * A string, not a boolean, so compare it with equals. A null or any other value
             * matches neither case listed above.
             */
            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }
        }
    }
}
