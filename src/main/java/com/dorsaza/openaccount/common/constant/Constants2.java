/*
 * String constants for the packet field names, the keys of response data returned to callers, the
 * two business types, and the shared key that RequestHelper and ResponseDecoder use for encryption
 * and signing.
 */
package com.dorsaza.openaccount.common.constant;

/**
 * 报文字段名、返回给调用方的键名、业务类型与报文密钥
 */
public class Constants2 {
    // 报文结构
    public static final String HEAD = "head";
    /**
     * HEAD and BODY are the two form field names that RequestHelper.build sends.
     */
    public static final String BODY = "body";
    public static final String RESP_CODE = "respCode";
    public static final String RESP_MSG = "respMsg";
    public static final String RESP_TIME = "respTime";
    public static final String REQ_TIME = "reqTime";
    public static final String PLAT_CODE = "platCode";
    /**
     * Names the HMAC in the head, both in requests and in responses.
     */
    public static final String SIGN = "sign";
    public static final String ENCRYPTED_DATA = "encryptedData";

    /**
     * 报文加解密与签名用的密钥（AES-128，16 字节）
     */
    public static final String DECRYPT_KEY = "OSignSdkDataKey1";

    // 应答数据字段，也是返回给调用方的键名
    public static final String RESPONSE_VALUE = "contractNo";
    /**
     * Same string as AGREEMENT_URL, just as RESPONSE_VALUE equals CONTRACT_NO, so either name
     * reads the same JSON key.
     */
    public static final String RESPONSE_AGREEMENT_URL = "agreementUrl";
    public static final String CONTRACT_NO = "contractNo";
    public static final String AGREEMENT_URL = "agreementUrl";
    public static final String SIGN_TYPE = "signType";
    public static final String NOTICE_STATUS = "noticeStatus";
    public static final String IS_SIGNED = "isSigned";

    // 业务类型
    public static final String BUSINESS_SIGN = "sign";
    /**
     * The alternative to BUSINESS_SIGN; as AppSession keys contract numbers by business type, the
     * two kinds do not overwrite each other.
     */
    public static final String BUSINESS_BANK_CARD = "bankCard";
}
