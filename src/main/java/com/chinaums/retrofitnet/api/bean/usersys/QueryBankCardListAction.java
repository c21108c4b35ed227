/*
 * The request names the user by userName and userNo. The response returns a count and a list of
 * bank cards. It reuses the BankCardData type of AccountQueryBankCardListAction rather than
 * defining its own card type.
 */
package com.chinaums.retrofitnet.api.bean.usersys;

import com.chinaums.jnsmartcity.net.dyaction.accountsys.AccountQueryBankCardListAction;
import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

import java.util.ArrayList;

/**
 * 已绑定银行卡列表
 */
public class QueryBankCardListAction {

    public static class Request extends BaseRequest {
        private String userName;
        private String userNo;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }
    }

    public static class Response extends BaseResponse {
        /**
         * An int, so it reads 0 when absent. It is not checked against list.size(), so iterate the
         * list itself rather than trusting the count.
         */
        private int count;
        /**
         * Null when no list came back; an empty list yields nothing to show.
         */
        private ArrayList<AccountQueryBankCardListAction.BankCardData> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public ArrayList<AccountQueryBankCardListAction.BankCardData> getList() {
            return list;
        }

        public void setList(ArrayList<AccountQueryBankCardListAction.BankCardData> list) {
            this.list = list;
        }
    }
}
