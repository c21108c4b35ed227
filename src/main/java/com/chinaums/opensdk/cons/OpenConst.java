/*
 * Holds string constants: environment names and the messages reported by the network layer.
 */
package com.chinaums.opensdk.cons;

/**
 * 开放平台常量
 */
public final class OpenConst {

    private OpenConst() {
    }

    /**
     * 环境名，与 OpenEnvironment 各值同名
     */
    public static final class Environment {
        public static final String TEST = "TEST";
        public static final String UAT = "UAT";
        public static final String PROD = "PROD";
    }

    /**
     * 网络层提示
     */
    public static final class Message {
        /**
         * UmsConnection reports this for unexpected request exceptions; EMPTY_RESPONSE is used
         * when a decrypted 200 body is blank.
         */
        public static final String COMUNICATION_EORROR = "通讯错误";
        public static final String CONNECT_TIMEOUT = "网络通讯超时";
        public static final String EMPTY_RESPONSE = "应答报文为空";
    }
}
