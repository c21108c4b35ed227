package com.chinaums.jnsmartcity.net;

/**
 * 请求标记：界面按它认出自己发出的请求
 */
public class RequestTag {
}
