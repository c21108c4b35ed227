/*
 * Gathers eight-digit code strings used as message types, each under a readable name, so other
 * code refers to a code by name instead of by literal; several names carry the same code.
 */
package com.dorsaza.opensdk.net.action.model;

/**
 * Every member is a public static final String with a literal value, so each is a compile-time
 * constant that Java copies into the classes using it; after changing a value, recompile those
 * classes too, or they keep the old code.
 */
public class MsgType {

	public static final String TransactionDetail = "11000025";//检查交易详情
	public static final String ReceiptSignStateUpdate = "11000553";
	/**
	 * Same code as TransactionDetail, so a string switch cannot list both as case labels, because
	 * equal constants make duplicate labels.
	 */
	public static final String GetOrderInfo = "11000025";
	public static final String OrderInquiry = "11000505";
	public static final String Provisions = "11000515";
	public static final String AriculturalProvisions = "11000537";
	
	
	
	public static final String MerchantAcquirePay = "21000500";
	public static final String AgentPay = "21000515";//代发接口
	public static final String CreditRefundPay = "21000302";
	public static final String MobileRechargePay = "21000200";
	public static final String BalanceInquiry = "21000507";
	public static final String BalanceInquiryOrder = "61000507";
	public static final String CardTransfer = "21000525";
	public static final String QuanCunPay = "21000532";
	public static final String RealTimeTransfer = "61000525";
	
	
	public static final String MyAdvice = "71000034";
	public static final String CancelAgentPay = "71000555";//解约代发
	public static final String GetMerchantInfo = "71000510";//获取商户
	public static final String MerchantOpen = "71000520";//商户信息上传
	public static final String MCC = "71000514";//上传交易经营范围
	public static final String QueryBankCard = "71000018";
	public static final String LocationInquiry = "71000516";
	public static final String BranchInquiry = "71000517";
	public static final String QueryCommonTransactions = "71000029";
	public static final String QueryQmfTransactions = "71000506";
	public static final String QueryDayTransactions = "71000503";
	public static final String BankList = "71000519";
	public static final String ReverseTransaction = "41000500";
	public static final String CancelTransaction = "29902500";
	public static final String AuditBank = "71000518";
    public static final String MerchantOpenMsgCheck = "71000527";//商户信息验证
    public static final String BindDevice = "71000536";//绑定实名认证手机号
    public static final String headPortraitUpload = "71000552";

	public static final String IcUpload = "49904331";//上传IC55域
	/**
	 * Same code as CashierAgriculturalPaymentPay, so a received code cannot be mapped back to a
	 * single name.
	 */
	public static final String ClerkAgentPay = "29901534";//发起店员代发请求
	public static final String ClerkAgentPayOrder = "61000515";//店员代发查询订单
	public static final String AmountRechargeOrder = "61000537";//发起店员充值订单查询
	public static final String ShopkeeperReview = "29902534";//店长审核
	public static final String QueryFee = "11000526";//手续费查询（卡卡转账）
	
	public static final String InitiateAgnetPay = "19901534";//发起代发请求
	public static final String MobileRechargeOrder = "61000200";//手机充值订单查询
	/**
	 * Same code as CancelTransaction.
	 */
	public static final String AcquireCancel = "29902500";
	/**
	 * Same code as ReverseTransaction.
	 */
	public static final String GeneralReverse = "41000500";//发起冲正请求
	public static final String GetCashers = "79902531";
	public static final String CreditCardRefundOrder = "61000302";
	public static final String CreditCardRefundFee = "11000302";
	public static final String SignUpload = "49905505";//发送签名至服务器
	public static final String SendReceiptSign = "41000505";
	public static final String AcquireOrder = "61000500";
	public static final String CouponCheck = "79947002";//卡券密码检查
	public static final String Quancun = "61000532";
	/**
	 * Same code as ClerkAgentPay.
	 */
	public static final String CashierAgriculturalPaymentPay = "29901534";//收银员农业投入品请求
	public static final String InitiateAgriculturalPaymentPay = "19901539";//发起农业投入品查询请求
	public static final String AgriculturalPaymentPayReview = "29901539";//店长农业投入品审核
	
	/**
	 * Same code as IcUpload, under a name that differs only in letter case.
	 */
	public static final String ICUpload = "49904331";	//上传IC卡55域
	public static final String AddCasher = "79903531";	//更新用户信息
	public static final String GetCasherSerialNum = "79904531";	//用户流水查询
	public static final String LoginCasher = "79901531";	//收银员登录
	public static final String AgriculturalPaymentOrder = "61000538";	//农业投入品订单查询
	/**
	 * Same code as ClerkAgentPayOrder.
	 */
	public static final String AgentPayOrder = "61000515";//代发查询
	public static final String AmountRechargePay = "21000537";	    //话费充值
	public static final String AgriculturalPaymentPay = "21000538";	//农业投入品查询
	public static final String EcashOfflinePayUpload = "11000536";
	public static final String SendEcashReceiptSign = "49905535";//电子现金交易小票签名上传
}
