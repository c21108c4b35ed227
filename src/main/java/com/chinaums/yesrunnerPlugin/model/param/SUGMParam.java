/*
 * Plain holder of a bill number, feedback type, user id and a list of ComplantBean entries, with
 * no logic or checks.
 */
package com.chinaums.yesrunnerPlugin.model.param;

import com.chinaums.yesrunnerPlugin.model.ComplantBean;

import java.util.List;

public class SUGMParam {
    public String umsbillNo;
    public String feedBackType;
    public String userSysId;
    public List<ComplantBean> suggestList;
}
