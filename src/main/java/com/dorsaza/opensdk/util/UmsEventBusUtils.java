package com.dorsaza.opensdk.util;

import de.greenrobot.event.EventBus;

/**
 * EventBus(2.x) 的统一入口：订阅方法按 onEvent / onEventMainThread 命名。
 */
public final class UmsEventBusUtils {

    private UmsEventBusUtils() {
    }

    /**
     * 已注册的对象不再重复注册
     */
    public static void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
