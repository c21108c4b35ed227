/*
 * Gathers paths on external storage, keys passed between pages, the inactivity limit, and the
 * last-action time that SignTimeoutService reads and resets.
 */
package com.dorsaza.openaccount.common.constant;

import android.os.Environment;

import java.io.File;

/**
 * 运行配置：文件路径、页面间传参的键、超时
 */
public class AppConfig {
    /**
     * 最近一次按键或触摸的时间，超时服务据此判断
     */
    public static long lastActionTime = System.currentTimeMillis();

    /**
     * 无操作多久（毫秒）视为超时
     */
    public static final long TIMEOUT = 5 * 60 * 1000;

    /**
     * showMessageDialog 里表示“不改布局原文”的占位串
     */
    public static final String NULL_REPLACE_STR = "#null#";

    /**
     * PDF 地址的传参键，两个名字同值
     */
    public static final String EXTRA_URL = "url";
    /**
     * common.config.AppConfig.KEY_AGREEMENT_URL refers to this too, so all three keys are the same
     * string.
     */
    public static final String EXTRA_PDF_URL = EXTRA_URL;

    /**
     * Evaluated once when the class loads; it ends with a separator, so the names below are
     * appended directly.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "osign" + File.separator;
    public static final String PDF_DIR = ROOT_DIR + "pdf" + File.separator;
    /**
     * PaintView.saveBitmap writes the signature image here.
     */
    public static final String SIGN_IMAGE_PATH = ROOT_DIR + "sign_image.png";
    public static final String SIGN_CACHE_PATH = ROOT_DIR + "sign_cache";
    public static final String SIGN_DATA_PATH = ROOT_DIR + "sign_data";
    public static final String SIGN_TEMP_PATH = ROOT_DIR + "sign_temp";
}
