/*
 * Transaction request that gets its action code by passing itself to UmsNetRequestUtils.
 */
package com.dorsaza.opensdk.net.base;

import com.dorsaza.opensdk.util.UmsNetRequestUtils;

public abstract class TransActVerRequest extends TransBaseRequest implements IActVerRequest {
    @Override
    public String getActionCode() {
        return UmsNetRequestUtils.getActionCode(this);
    }
}
