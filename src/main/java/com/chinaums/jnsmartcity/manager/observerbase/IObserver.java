package com.chinaums.jnsmartcity.manager.observerbase;

/**
 * 观察者标记接口，回调方法由 UpdateFunN 给出
 */
public interface IObserver {
}
