/*
 * Keeps a duplicate-free observer list that subclasses iterate to notify. The copy-on-write list
 * lets observers register or unregister during a notification loop without breaking that loop.
 */
package com.chinaums.jnsmartcity.manager.observerbase;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 被观察者：登记 / 注销观察者，子类遍历 observers 发通知
 */
public abstract class AbsObservable<T extends IObserver> {

    protected final CopyOnWriteArrayList<T> observers = new CopyOnWriteArrayList<>();

    public void registerObserver(T observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unRegisterObserver(T observer) {
        observers.remove(observer);
    }
}
