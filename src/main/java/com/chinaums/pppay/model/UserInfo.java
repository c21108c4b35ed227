package com.chinaums.pppay.model;

import java.io.Serializable;

/**
 * The user the token login returns.
 */
public class UserInfo implements Serializable {
	public String accountNo = "";
	public String acctBalance = "";
	public String cardNo = "";
	public String loginName = "";
	public String mobile = "";
	public String realName = "";
	public String usrsysid = "";
	public String certNo = "";
	public String identityValidStat = "";
}
