/*
 * Integer voucher type codes for receipt variants: merchant acquiring, agent top-up, transfers,
 * e-cash spend and load, mobile wallet and further services.
 */
package com.dorsaza.opensdk.load.process.model;

public class VoucherType {
	//商户入账
	public static final int VOUCHER_MERCHANT_ACQUIRE = 1;
	//代理商充值
	public static final int VOUCHER_AGENTPAY = 2;
	//实时转账
	public static final int VOUCHER_REALTIME_TRANSFER = 3;
	//电子现金消费
	public static final int VOUCHER_ECASH_CONSUME = 4;
	//电子现金圈存
	public static final int VOUCHER_ECASH_TRANSER = 5;
	//移动钱包
	public static final int VOUCHER_MOBILE_WALLET = 6;
	//农行易覆盖业务
	public static final int VOUCHER_AGRICULTURAL_PAYMENT = 7;
	/**
	 * Codes 8 and 9 continue the sequence, while the coupon check code jumps to 16.
	 */
	public static final int VOUCHER_MERCHANT_ACQUIRE_HISTORY = 8;
	public static final int VOUCHER_AMOUNT_RECHARGE = 9;
	public static final int VOUCHER_COUPON_CHECK = 16;
}
