package com.chinaums.pppay.model;

import java.io.Serializable;

/**
 * A bank of the supported-card list: code, name, card type, sort index and whether it is supported.
 */
public class BankInfo implements Serializable {
	public String bankCode = "";
	public String bankName = "";
	public String cardType = "";
	public String indexNum = "";
	public String supported = "";
}
