package com.chinaums.pppay.session;

/**
 * The running payment's caller arguments under the name the identity check uses; see
 * com.chinaums.pppay.data.UserSession.
 */
public class UserSession extends com.chinaums.pppay.data.UserSession {
    private UserSession() {
    }
}
