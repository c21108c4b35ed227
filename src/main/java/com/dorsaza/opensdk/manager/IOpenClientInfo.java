/*
 * Read-only identity of the client, given as three strings: id, type and version.
 */
package com.dorsaza.opensdk.manager;

/**
 * 客户端标识，随握手和报文上送
 */
public interface IOpenClientInfo {
    String getClientId();

    String getClientType();

    String getClientVersion();
}
