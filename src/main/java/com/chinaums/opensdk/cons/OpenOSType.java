package com.chinaums.opensdk.cons;

/**
 * 客户端类型，toString() 即上送的 clientType
 */
public enum OpenOSType {
    ANDROID_PHONE, ANDROID_PAD
}
