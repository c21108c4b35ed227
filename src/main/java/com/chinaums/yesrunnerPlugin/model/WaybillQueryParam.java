/*
 * Search request whose paging fields are ints, unlike the string paging in AddressParam.
 */
package com.chinaums.yesrunnerPlugin.model;

/**
 * Order search request (BO04).
 */
public class WaybillQueryParam {
    public String senderAccount;
    public String searchKey;
    public int currPage;
    public int pageSize;
}
