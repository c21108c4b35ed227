package com.chinaums.yesrunnerPlugin.model.param;

/**
 * Visit record (RECO) sent when a page is opened.
 */
public class ERC0 {
    public String senderAccount;
    public String pageType;
}
