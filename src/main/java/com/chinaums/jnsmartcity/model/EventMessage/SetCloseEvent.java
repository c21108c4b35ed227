/*
 * Holds an id string and a close flag as public fields that senders assign directly.
 */
package com.chinaums.jnsmartcity.model.EventMessage;

public class SetCloseEvent {
    public String id;
    public boolean isClose;
}
