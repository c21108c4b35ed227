/*
 * Declares no fields, so a receiver can act only on the event's type.
 */
package com.chinaums.jnsmartcity.model.EventMessage;

public class EventJpushMessageReceived {

    public EventJpushMessageReceived() {
    }
}
