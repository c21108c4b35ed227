/*
 * Adds a transaction code to BaseRequest; versionType starts as "20" until reassigned.
 */
package com.dorsaza.opensdk.net.base;

public abstract class TransBaseRequest extends BaseRequest {
    public String versionType = "20";
    public String TransCode;
}
