package com.chinaums.pppay.model;

import java.io.Serializable;

/**
 * The card the user pays with by default, kept on the phone (savedTime is when it was stored).
 */
public class DefaultPayInfo implements Serializable {
	public String accountNo = "";
	public String usrsysid = "";
	public String mobile = "";
	public String cardNum = "";
	public String bankName = "";
	public String bankCode = "";
	public String cardType = "";
	public String expDate = "";
	public String seed = "";
	public String obfuscatedId = "";
	public String paymentMedium = "";
	public String payChannel = "";
	public String requiredFactor = "";
	public String display = "";
	public String savedTime = "";
}
