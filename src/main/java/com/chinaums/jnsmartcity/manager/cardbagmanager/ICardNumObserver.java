/*
 * Marks card-list observers, combining IObserver with the no-argument updateFun0 callback.
 */
package com.chinaums.jnsmartcity.manager.cardbagmanager;

import com.chinaums.jnsmartcity.manager.observerbase.IObserver;
import com.chinaums.jnsmartcity.manager.observerbase.UpdateFun0;

public interface ICardNumObserver extends IObserver,UpdateFun0{
}
