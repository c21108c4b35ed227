/*
 * Plain holder of the request's environment fields; externalSession stays null unless set.
 */
package com.chinaums.opensdk.net.action.model;

/**
 * 随每个 APIPortalRequest 上送的环境信息 envData
 */
public class EnvDataBean {
    public String appName;
    public String backendEnvironment;
    public ExternalSession externalSession;
}
