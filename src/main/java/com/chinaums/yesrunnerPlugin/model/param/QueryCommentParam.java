/*
 * Review list request in which the paging fields are ints and the ids are strings.
 */
package com.chinaums.yesrunnerPlugin.model.param;

/**
 * Company review list request (BO07).
 */
public class QueryCommentParam {
    public String senderAccount;
    public String logisticsId;
    public String senderCityNum;
    public String receiverCityNum;
    public int currPage;
    public int pageSize;
}
