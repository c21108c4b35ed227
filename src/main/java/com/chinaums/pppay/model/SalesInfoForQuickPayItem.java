package com.chinaums.pppay.model;

import java.io.Serializable;

/**
 * The discount of one card on a quick-pay order.
 */
public class SalesInfoForQuickPayItem implements Serializable {
	public String cardNo = "";
	public String discountAmt = "";
}
