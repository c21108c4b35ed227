package com.dorsaza.openaccount.common.config;

/**
 * 活体页用到的配置
 */
public class AppConfig {
    /**
     * 协议文件地址的传参键，与 common.constant.AppConfig.EXTRA_PDF_URL 同值
     */
    public static final String KEY_AGREEMENT_URL = com.dorsaza.openaccount.common.constant.AppConfig.EXTRA_PDF_URL;
}
