package com.chinaums.pppay.quickpay.service;

import android.os.Bundle;

/**
 * The caller's callback of a quick-pay function: it gets the result bundle (errCode, errInfo).
 */
public interface Function {
    void callback(Bundle result);
}
