/*
 * Plain holder of four public string fields, with no logic or validation of any of them.
 */
package com.chinaums.yesrunnerPlugin.model.param;

public class YesContractParam {
    public String proId;//产品编号
    public String regMobile;//商户注册手机
    public String userId;
    public String merchantCode;
}
