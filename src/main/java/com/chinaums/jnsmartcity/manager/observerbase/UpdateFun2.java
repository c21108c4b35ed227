/*
 * Callback contract for observers notified with two typed values, T and R.
 */
package com.chinaums.jnsmartcity.manager.observerbase;

/**
 * 观察者参数个数
 */
public interface UpdateFun2<T, R> {
	public void updateFun2(T t, R r);
}
