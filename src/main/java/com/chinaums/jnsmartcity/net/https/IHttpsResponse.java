/*
 * Marker type for HTTPS response objects; it declares no methods.
 */
package com.chinaums.jnsmartcity.net.https;

public interface IHttpsResponse {

}
