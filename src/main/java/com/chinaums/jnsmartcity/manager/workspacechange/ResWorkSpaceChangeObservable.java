/*
 * A single process-wide observable, created eagerly when the class loads, that tells every
 * registered workspace-change observer about a change.
 */
package com.chinaums.jnsmartcity.manager.workspacechange;

import com.chinaums.jnsmartcity.manager.observerbase.AbsObservable;

public class ResWorkSpaceChangeObservable extends AbsObservable<IResWorkSpaceChangeObserver> {

    private static ResWorkSpaceChangeObservable instance = new ResWorkSpaceChangeObservable();

    public static ResWorkSpaceChangeObservable getInstance() {
        return instance;
    }

    /**
     * Calls updateFun0 on each observer in the inherited collection, in its iteration order, on
     * the caller's thread.
     */
    public void notifyObservers() {
        for (IResWorkSpaceChangeObserver observer : observers) {
            observer.updateFun0();
        }
    }
}
