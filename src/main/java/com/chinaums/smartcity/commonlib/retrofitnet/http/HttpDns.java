/*
 * Passes every lookup unchanged to OkHttp's system resolver, so resolution works as if no custom
 * Dns were set and UnknownHostException propagates as thrown.
 */
package com.chinaums.smartcity.commonlib.retrofitnet.http;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * 主机自定义dns：使用系统解析
 */
public class HttpDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
