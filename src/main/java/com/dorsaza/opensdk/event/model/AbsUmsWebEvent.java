/*
 * Base for events sent to the H5 page. Subclasses supply the event name, and the params string is
 * handed to the page as it is.
 */
package com.dorsaza.opensdk.event.model;

/**
 * 要转发给 H5 页面的事件：事件名加 JSON 参数
 */
public abstract class AbsUmsWebEvent extends AbsUmsBaseEvent {

    private final String params;

    public AbsUmsWebEvent(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }

    public abstract String getEventName();
}
