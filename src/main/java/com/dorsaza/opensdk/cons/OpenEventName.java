/*
 * Each constant carries the event name pushed to pages.
 */
package com.dorsaza.opensdk.cons;

/**
 * 推给页面的事件名
 */
public enum OpenEventName {
    BOXSTATUS("boxStatusChange"),
    IBEACONCHANGE("iBeaconsChange");

    private final String name;

    OpenEventName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns the wire name, so BOXSTATUS prints as "boxStatusChange".
        return name;
    }
}
