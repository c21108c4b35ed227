package com.chinaums.jnsmartcity.manager.observerbase;

/**
 * 观察者参数个数
 */
public interface UpdateFun1<T> {
	/**
	 * Callback with one argument; the digit 1 matches that count.
	 */
	public void updateFun1(T t);
}
