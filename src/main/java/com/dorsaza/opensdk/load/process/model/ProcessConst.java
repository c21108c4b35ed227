package com.dorsaza.opensdk.load.process.model;

/**
 * Keys used to pull result data out of the maps passed to callbacks. Each key maps to a different
 * value type, as the notes below say.
 */
public class ProcessConst {

    /**
     * 交易信息bundle，回调接口所使用的map，不是Bundle
     *
     */
    public static final String TRANSACTION_BUNDLE = "TransactionBundle";

    /**
     * 基本交易结果数据， map类型
     */
    public static final String TRANSACTION_INFO_BASIC = "TransactionInfoBasic";


    /**
     * 附加交易结果数据，该数据为List类型
     */
    public static final String TRANSACTION_INFO_LIST = "TransactionInfoList";


    /**
     * 交易凭条 OrederInfo
     */
    public static final String SALESLIP_RESULT = "SaleSlipResult";

    /**
     * 交易点名称 , city, mainkey, posNO, location, telephone, system type, EMV, PBOC, PASM
     *
     */
    public static final String TRANSACTION_INFO = "TransactionInfo";
}
