/*
 * Parameterless AbsUmsBaseEvent subtype that adds no state or behaviour.
 */
package com.dorsaza.opensdk.event.model;

/**
 * 用户登出事件
 */
public class UserLogoutEvent extends AbsUmsBaseEvent {

    public UserLogoutEvent() {
    }

}
