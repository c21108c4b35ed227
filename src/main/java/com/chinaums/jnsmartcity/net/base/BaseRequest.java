/*
 * Base request sending a fixed appName plus a subclass-supplied ActCode.
 */
package com.chinaums.jnsmartcity.net.base;

import android.support.annotation.NonNull;

/**
 * <p>
 * 基础请求，传入appName和ActCode
 */

public abstract class BaseRequest extends RawRequest {

    @NonNull
    public final String appName = "JNSMK";

    @NonNull
    private String ActCode;


    public BaseRequest() {
        // This runs before subclass field initializers, so getActCode must not read subclass
        // instance fields.
        ActCode = getActCode();
    }

    protected abstract String getActCode();
}
