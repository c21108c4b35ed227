/*
 * Event that carries the error text when background resource preparation fails; it holds only an
 * immutable message.
 */
package com.dorsaza.opensdk.event.model;

/**
 * 后台资源准备失败
 */
public class DynamicResourceAsynErrorEvent extends AbsUmsBaseEvent {

    private final String errorInfo;

    public DynamicResourceAsynErrorEvent(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
