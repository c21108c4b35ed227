/*
 * String codes for sale types, from box and card-not-present debit or credit through account,
 * agent, IC card, contactless and mobile payments.
 */
package com.dorsaza.opensdk.load.process.model;

public class SaleType {
	//盒子
	public static final String BOX = "0";

	//无卡借记
	public static final String NOCARD_DEBIT = "1";

	//无卡贷记
	public static final String NOCARD_CREDIT = "2";

	//账户
	public static final String ACCOUNT = "3";

	//快捷账户
	public static final String ACCOUNT_FAST = "4";

    //代理
    public static final String AGENT_PAY = "5";

	//ic卡
	public static final String IC_CARD = "10";

	//非接触卡联机
	public static final String CONTACTLESS_CARD_ONLINE = "11";
	
	//非接触卡脱机
	public static final String CONTACTLESS_CARD_OFFLINE = "12";

	//手机支付
	public static final String MOBILE_PAY = "30";
}
