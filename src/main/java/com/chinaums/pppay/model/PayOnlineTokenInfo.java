package com.chinaums.pppay.model;

import java.io.Serializable;

/**
 * The online pay code of an identity check: sn, token and their end dates.
 */
public class PayOnlineTokenInfo implements Serializable {
	public String paySn = "";
	public String payToken = "";
	public String payTokenEndDate = "";
	public String payTokenInvalidTime = "";

	public void clear() {
		paySn = "";
		payToken = "";
		payTokenEndDate = "";
		payTokenInvalidTime = "";
	}
}
