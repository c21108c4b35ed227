/*
 * Notice request with string paging; messageType selects the kind of message.
 */
package com.chinaums.yesrunnerPlugin.model.param;

/**
 * Notice list request (MESE).
 */
public class NoticeParam {
    public String senderAccount;
    public String messageType;
    public String currPage;
    public String pageSize;
}
