package com.dorsaza.opensdk.event.model;

/**
 * EventBus 事件基类
 */
public abstract class AbsUmsBaseEvent {
}
