/*
 * Process-wide registry of RxJava Disposables grouped by an arbitrary tag object, held in a
 * HashMap keyed by equals and hashCode. add files a subscription under its tag, and cancel
 * disposes everything under that tag and forgets the tag. Both methods lock on the singleton, so
 * requests finishing on other threads can register safely. A tag stays referenced by the map until
 * cancel is called for it.
 */
package com.chinaums.smartcity.commonlib.retrofitnet.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 按页面（tag）登记网络请求的订阅，页面退出时统一取消
 */
public class RxApiManagerImpl {
    /**
     * Volatile plus double-checked locking ensures a thread that sees a non-null instance also
     * sees it fully constructed.
     */
    private static volatile RxApiManagerImpl instance;
    private final Map<Object, List<Disposable>> maps = new HashMap<>();

    private RxApiManagerImpl() {
    }

    public static RxApiManagerImpl get() {
        if (instance == null) {
            synchronized (RxApiManagerImpl.class) {
                if (instance == null) {
                    instance = new RxApiManagerImpl();
                }
            }
        }
        return instance;
    }

    public synchronized void add(Object tag, Disposable disposable) {
        List<Disposable> list = maps.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            maps.put(tag, list);
        }
        // 已结束的订阅不再保留
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isDisposed()) {
                list.remove(i);
            }
        }
        list.add(disposable);
    }

    /**
     * 取消该tag下的全部订阅
     */
    public synchronized void cancel(Object tag) {
        // Removing first means a later add with the same tag starts a fresh list. An unknown tag
        // is a no-op, and a disposable added twice is disposed once because of the isDisposed
        // check.
        List<Disposable> list = maps.remove(tag);
        if (list == null) {
            return;
        }
        for (Disposable disposable : list) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

}
