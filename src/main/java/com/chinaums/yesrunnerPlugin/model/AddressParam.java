package com.chinaums.yesrunnerPlugin.model;

/**
 * Address-list request (PTX4): the customer and the page asked for.
 */
public class AddressParam {
    public String customerid;
    public String currPage;
    public String pageSize;
}
