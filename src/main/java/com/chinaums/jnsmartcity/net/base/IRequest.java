/*
 * Describes what a sender needs from a request: message resource ids to show while it runs, its
 * body and environment data, its encryption choice and its timeout.
 */
package com.chinaums.jnsmartcity.net.base;

import com.chinaums.jnsmartcity.net.Timeout;

import java.util.Map;

/**
 * <p>
 * 请求接口定义
 */

public interface IRequest {

    /**
     * @return 请求将显示的信息，为空表示不显示
     */
    int[] getRequestingMsg();

    /**
     * @return 请求的json
     */
    String getJson();

    EncryType getEncryType();

    String getActionCode();

    String getEnvJson();

    Map<String, Object> getEnvMap();

    Timeout getTimeOut();

    enum EncryType {
        NONE, NORMAL, RSA
    }
}
