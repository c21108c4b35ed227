package com.dorsaza.opensdk.util;

import com.dorsaza.opensdk.net.base.IActVerRequest;

/**
 * 网络请求帮助类
 */
public final class UmsNetRequestUtils {

    private UmsNetRequestUtils() {
    }

    /**
     * 版本 "v1"、URI "user/cp/login" 得到 "/v1/user/cp/login"；URI 自带的前导 "/" 不重复。
     */
    public static String getActionCode(IActVerRequest request) {
        if (request == null) {
            return "";
        }
        StringBuilder action = new StringBuilder();
        if (UmsStringUtils.isNotBlank(request.getActionVersion())) {
            action.append("/").append(request.getActionVersion());
        }
        String uri = request.getActionUri();
        if (uri != null && uri.startsWith("/")) {
            uri = uri.substring(1);
        }
        action.append("/").append(uri);
        return action.toString();
    }
}
