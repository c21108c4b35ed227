/*
 * Carries one public boolean, set by the constructor and read directly by receivers.
 */
package com.chinaums.jnsmartcity.model.EventMessage;

public class LoginResultEvent {
    public boolean isLogin;

    public LoginResultEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
