/*
 * Key names for offline inquiry results: card number, balance, the two limits, and a transaction
 * list whose entries are keyed by the four TRAN_LIST sub tags.
 */
package com.dorsaza.opensdk.load.process.model;

public class OfflineTransactionInquiry {
	public static final String PAN = "PAN";
	public static final String BALANCE = "Balance";
	public static final String CONSUME_LIMIT = "SingleLimit";
	public static final String TRANSER_LIMIT = "CLoadLimit";
	
	public static final String TRAN_LIST = "Transactions";
	//sub tag = 1(俩位sub tag长度，内容也是用字符串表示)
	public static final String TRAN_LIST_TYPE = "Type";
	//sub tag = 2
	public static final String TRAN_LIST_MERCHANT = "Merchant";
	//sub tag = 3
	public static final String TRAN_LIST_AMOUNT = "Amount";
	//sub tag = 4
	public static final String TRAN_LIST_TIME = "Time";
}
