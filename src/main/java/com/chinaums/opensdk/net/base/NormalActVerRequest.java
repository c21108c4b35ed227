/*
 * Builds a request's action code from its version and URI, so subclasses supply only those two
 * parts.
 */
package com.chinaums.opensdk.net.base;

import com.chinaums.opensdk.util.StringUtil2;

/**
 * 版本 "v1" 与 URI "a/b" 组成 "/v1/a/b"；版本为空时为 "/a/b"
 */
public abstract class NormalActVerRequest extends BaseRequest implements IActVerRequest {
    @Override
    public String getActionCode() {
        StringBuilder action = new StringBuilder();
        if (StringUtil2.isNotEmpty(getActionVersion())) {
            action.append("/").append(getActionVersion());
        }
        // The URI is appended as given: a leading slash in it gives "//", and a null URI appends
        // the text "null".
        action.append("/").append(getActionUri());
        return action.toString();
    }
}
