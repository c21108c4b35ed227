/*
 * Holds the SDK's fixed strings in nested classes: the backend environment names and the messages
 * shown to users when a network request fails or returns nothing.
 */
package com.dorsaza.opensdk.cons;

/**
 * SDK 常量
 */
public final class OpenConst {

    /**
     * The private constructor means the class only serves as a holder for its constants.
     */
    private OpenConst() {
    }

    /**
     * 环境名
     */
    public static final class Environment {
        public static final String TEST = "TEST";
        public static final String UAT = "UAT";
        public static final String PROD = "PROD";
    }

    /**
     * 给用户看的提示
     */
    public static final class Message {
        public static final String CONNECT_TIMEOUT = "网络连接超时，请稍后重试";
        public static final String EMPTY_RESPONSE = "服务器返回数据为空";
        public static final String COMUNICATION_EORROR = "网络通讯异常，请稍后重试";
    }
}
