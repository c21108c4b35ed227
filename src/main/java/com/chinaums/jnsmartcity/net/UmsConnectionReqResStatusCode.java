/*
 * Integer status constants for connection handling; -1 marks the case where no response was
 * received and lies outside the range of real HTTP status codes.
 */
package com.chinaums.jnsmartcity.net;

public class UmsConnectionReqResStatusCode {

	public static final int REQUEST_PRECONDITION_FAILED = 412;

	public static final int REQUEST_NOT_ACCEPTABLE = 480;

	public static final int DEFAULT_EXCEPTION_NORESPONSE_STATUS = -1; // 无响应时使用的默认状态值

}
