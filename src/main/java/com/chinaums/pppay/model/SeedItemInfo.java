package com.chinaums.pppay.model;

import java.io.Serializable;

/**
 * A bound card (pay medium) as the server lists it, with its offline seed.
 */
public class SeedItemInfo implements Serializable {
	public String bankCardNo = "";
	public String bankCode = "";
	public String bankName = "";
	public String cardType = "";
	public String display = "";
	public String expDate = "";
	public String obfuscatedId = "";
	public String payChannel = "";
	public String paymentMedium = "";
	public String requiredFactor = "";
	public String seed = "";
	public String signFlag = "";
	public String indexNum = "";
	public String acctBalance = "";
}
