package com.chinaums.pppay.net;

/**
 * A decoded reply of the front server.
 */
public interface ActionResponse {
    boolean hasError();

    String getErrorCode();

    String getErrorMsg();
}
