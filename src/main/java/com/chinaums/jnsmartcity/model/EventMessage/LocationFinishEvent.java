/*
 * Immutable event: success is fixed at construction and read only through isSuccess.
 */
package com.chinaums.jnsmartcity.model.EventMessage;

/**
 * 定位结束，success 表示是否拿到了位置
 */
public class LocationFinishEvent {
    private final boolean success;

    public LocationFinishEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
