package com.chinaums.pppay.net;

/**
 * The front server answered 11000001: the session has expired.
 */
public class NoSessionException extends Exception {
    public NoSessionException(String message) {
        super(message);
    }
}
