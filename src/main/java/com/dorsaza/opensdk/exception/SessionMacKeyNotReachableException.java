/*
 * Checked exception, with an optional message, thrown when the session mackey cannot be obtained.
 */
package com.dorsaza.opensdk.exception;

/**
 * 拿不到整合客户端会话的 mackey
 */
public class SessionMacKeyNotReachableException extends Exception {

    public SessionMacKeyNotReachableException() {
        super();
    }

    public SessionMacKeyNotReachableException(String msg) {
        super(msg);
    }
}
