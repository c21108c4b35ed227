/*
 * Contract for requests that report an action version and URI.
 */
package com.chinaums.jnsmartcity.net.base;

public interface IActVerRequest {

    String getActionVersion();

    String getActionUri();
}
