package com.chinaums.pppay.model;

import java.io.Serializable;

/**
 * One instalment plan: code, number of periods, amount and fee per period, and the fee after discount.
 */
public class InstalmentInfo implements Serializable {
	public String installCode = "";
	public String installPeriod = "";
	public String instalmentAmt = "";
	public String instalmentFee = "";
	public String realInstalmentFee = "";

	public String getInstallCode() {
		return installCode;
	}
}
