/*
 * Observer type for ResWorkSpaceChangeObservable, which calls updateFun0 on it with no arguments.
 */
package com.chinaums.jnsmartcity.manager.workspacechange;

import com.chinaums.jnsmartcity.manager.observerbase.IObserver;
import com.chinaums.jnsmartcity.manager.observerbase.UpdateFun0;

public interface IResWorkSpaceChangeObserver extends IObserver, UpdateFun0 {
}
