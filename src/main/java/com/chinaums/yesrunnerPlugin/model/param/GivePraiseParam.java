package com.chinaums.yesrunnerPlugin.model.param;

/**
 * Like / unlike a review (BO08).
 */
public class GivePraiseParam {
    public String senderAccount;
    public String evaluationId;
    public String operateType;
}
