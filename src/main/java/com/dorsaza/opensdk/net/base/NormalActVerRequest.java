/*
 * Base for requests whose action code is built from version and URI by a shared utility rather
 * than written into each class.
 */
package com.dorsaza.opensdk.net.base;

import com.dorsaza.opensdk.util.UmsNetRequestUtils;

/**
 * 普通请求：action 编码由版本和 URI 组成
 */
public abstract class NormalActVerRequest extends BaseRequest implements IActVerRequest {
    @Override
    public String getActionCode() {
        return UmsNetRequestUtils.getActionCode(this);
    }
}
