/*
 * Exposes the client id, type and version strings of the running client.
 */
package com.chinaums.opensdk.manager;

/**
 * 客户端标识
 */
public interface IOpenClientInfo {
    String getClientId();

    String getClientType();

    String getClientVersion();
}
