/*
 * Event named by the string form of OpenEventName.IBEACONCHANGE, with its params string passed
 * unchanged to AbsUmsWebEvent.
 */
package com.dorsaza.opensdk.event.model;

import com.dorsaza.opensdk.cons.OpenEventName;

/**
 * iBeacon 变化事件
 */
public class IBeaconsEvent extends AbsUmsWebEvent {

    public IBeaconsEvent(final String params) {
        super(params);
    }

    public String getEventName() {
        return OpenEventName.IBEACONCHANGE.toString();
    }

}
