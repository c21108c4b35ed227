package com.chinaums.yesrunnerPlugin.model.param;

/**
 * Order operation request (BO03): operateType 1 collect, 2 uncollect, 3 recycle, 4 restore, 5 delete.
 */
public class OperationParam {
    public String senderAccount;
    public String orderId;
    public String operateType;
}
