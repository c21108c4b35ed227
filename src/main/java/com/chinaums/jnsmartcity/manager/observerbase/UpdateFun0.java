/*
 * Callback contract for observers notified without any arguments.
 */
package com.chinaums.jnsmartcity.manager.observerbase;

/**
 * 观察者参数个数
 */
public interface UpdateFun0 {
	public void updateFun0();
}
