/*
 * Parameterless AbsUmsBaseEvent subtype that adds no state or behaviour.
 */
package com.dorsaza.opensdk.event.model;

/**
 * 表示没有认证过的用户
 */
public class UserInvalidEvent extends AbsUmsBaseEvent {

    public UserInvalidEvent() {
    }

}
