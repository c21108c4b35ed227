package com.chinaums.yesrunnerPlugin.model;

/**
 * Address-token request (PTX7): read the shared address (opType 1) or reset its token.
 */
public class TokenParam {
    public String sid;
    public String opType;
}
