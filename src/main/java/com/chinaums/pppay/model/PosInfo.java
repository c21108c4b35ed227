package com.chinaums.pppay.model;

import java.io.Serializable;

/**
 * What the pos terminal sent on an NFC tap: amount, its time, security module and version, the sales
 * information and the parking card it names.
 */
public class PosInfo implements Serializable {
	public String payAmount = "";
	public String posCurrentTime = "";
	public String securityModuleNum = "";
	public String posVersionNum = "";
	public String salesDiscountInfo = "";
	public String parkCardNo = "";
	public String parkCardSign = "";
}
