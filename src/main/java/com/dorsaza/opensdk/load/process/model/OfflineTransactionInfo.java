package com.dorsaza.opensdk.load.process.model;

/**
 * Keys for offline IC-card transaction results. Consumers read the string values, so a constant
 * can be renamed but its value cannot change.
 */
public class OfflineTransactionInfo {
	//Tag mark 
	public static final String MARK = "mark";
	//Transaction AMOUNT
	public static final String TRANSACTION_AMOUNT = "transactionAmount";
	//ic card data 
	public static final String IC_DATA = "icData";
	//AID mark
	public static final String MARK_AID = "AID";
	//APPLAB mark
	public static final String MARK_APPLAB = "APPLAB";
	//PAN mark
	public static final String PAN = "PAN";
	//szMainAcc cardBalance mark
	public static final String CARD_BALANCE = "cardBalance";
	//uszUnpr mark
	public static final String MARK_UNPR = "UNPR";
	//uszUnpr No. mark 
	public static final String MARK_UNPRNO = "UnprNo";
	//PBOC KeyRandomNum mark
	public static final String PBOC_KSN = "pbocKsn";
	//30 域类型 VoucherType mark
	public static final String VOUCHER_TYPE = "VoucherType";
	//szMainAcc cardExpiredDate mark
	public static final String CARD_EXP_DATE = "cardExpiredDate";
	//szCardSeq cardSeqNum mark
	public static final String CARD_SEQ_NUM = "cardSeqNum";
	//Application Transaction Counter mark
	public static final String MARK_ATC = "ATC";
	//Terminal Transaction Qualifiers mark
	public static final String MARK_TERM_CAPA = "Term Capa";
	//Transaction Status Information mark
	public static final String MARK_TSI = "TSI";
	//Terminal Verification Result mark
	public static final String MARK_TVR = "TVR";
	//AIP mark
	public static final String MARK_AIP = "AIP";
	//sTransDate mark
	public static final String TRANSACTION_TIME = "transactionTime";
	//CSN mark
	public static final String MARK_CSN = "CSN";
	//CVMR mark
	public static final String MARK_CVMR = "CVMR";
	//IAD mark
	public static final String MARK_IAD = "IAD";
	//ARQC mark
	public static final String MARK_ARQC = "ARQC";
	//TC message mark
	public static final String MARK_TC = "TC";
	//CVR mark
	public static final String MARK_CVR = "CVR";
	//szTradeIndex mark
	public static final String ORDER_ID = "orderId";
	//transactionId mark
	public static final String TRANSACTION_ID = "transactionId";
	//CSN mark
	public static final String CSN = "cardSeqNum";
	//TermCap mark
	public static final String MARK_TERM_CAP = "TermCap";
	
	public static final String MEMO = "MEMO";
}
