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
	/** the bank name, bank code and card type ("0" debit, "1" credit) of the user's card (cardNo) */
	public String bankName = "";
	public String bankCode = "";
	public String dcType = "";
}
