/*
 * Declares no fields or methods, so only its class identifies the event.
 */
package com.chinaums.jnsmartcity.model.EventMessage;

public class RealNameResultEvent {
}
