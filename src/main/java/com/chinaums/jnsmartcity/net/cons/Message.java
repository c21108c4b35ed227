/*
 * Three fixed Chinese texts shown to the user for a timeout, a communication failure and an empty
 * server response.
 */
package com.chinaums.jnsmartcity.net.cons;

/**
 * 网络错误提示
 */
public class Message {
    public static final String CONNECT_TIMEOUT = "网络连接超时，请稍后重试";
    public static final String COMUNICATION_EORROR = "网络通讯异常，请稍后重试";
    public static final String EMPTY_RESPONSE = "服务器应答为空";
}
