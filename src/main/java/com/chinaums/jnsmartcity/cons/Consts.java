/*
 * Holds app-wide constants: the screen height in pixels, read once from the system display metrics
 * when the class loads; host or path fragments, grouped by business kind, for recognizing scanned
 * QR codes; and the values of the gesture and fingerprint login setting.
 */
package com.chinaums.jnsmartcity.cons;

import android.content.res.Resources;

/**
 * 常量
 */
public class Consts {

    /**
     * 屏幕高度（像素）
     */
    public static int screamHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * 银联二维码
     */
    public static final String[] BIZ_CHINA_PAY_CODES = {"qr.95516.com"};

    /**
     * 扫码付（C扫B）的二维码地址：快捷支付插件的收银台（生产环境）接受的账单地址
     */
    public static final String[] BIZ_SCANCODE_URLS = {"mpos.pay-portal.example/bills/",
            "qr.payment-provider.example/bills/", "qr.payment-provider.example/netpay-portal/",
            "qr-test1.payment-provider.example/"};

    /**
     * 共享单车的二维码地址
     */
    public static final String[] BIZ_HELLOBIKE_SCANCODE_URLS = {"hellobike.com"};

    /**
     * 全国增值税发票查验
     */
    public static final String[] BIZ_NATIONAL_INVOICE_CODES = {"inv-veri.chinatax.gov.cn"};

    /**
     * 悦刷码核销
     */
    public static final String[] BIZ_YUE_DAN_CODES = {"yueshua"};

    /**
     * 手势 / 指纹登录的设置状态（SP 中按 手机号+"gesture_login_state" / "finger_login_state" 保存）
     */
    public static class GestureState {
        /**
         * Value stored when the login setting is cancelled.
         */
        public static final int CANCEL = 0;
        /**
         * Value stored once the login setting is set.
         */
        public static final int SETTED = 1;
    }
}
