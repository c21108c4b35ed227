package com.chinaums.pppay.model;

/**
 * The logged-in user's basic data, shared by the plug-in's pages (see Common.refreshUserBasicInfo).
 */
public class UserBasicInfo {
	public static String USRSYSID = "";
	public static String ACCOUNTNO = "";
	public static String MOBILE = "";
	public static String REALNAME = "";
	public static String ACCOUNTBALANCE = "";
	public static String CARDNO = "";
	public static String BANKNAME = "";
	public static String BANKID = "";
	public static String CERTNO = "";
	public static String DCTYPE = "";
	public static String IDENTITYVALIDSTAT = "";
}
