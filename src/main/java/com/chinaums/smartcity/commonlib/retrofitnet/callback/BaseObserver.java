/*
 * Base Rx observer for network calls that maps Observer events onto onSuccess, onFail and
 * onTokenFail hooks for subclasses. On subscribe, the Disposable is registered with
 * RxApiManagerImpl under the context. A subclass may then supply a cached value, which is
 * delivered before the network result. Each item goes to onSuccess and each error to onFail, and
 * both are followed by onComplete, so onComplete can run once per item and again when the source
 * completes.
 */
package com.chinaums.smartcity.commonlib.retrofitnet.callback;

import android.content.Context;

import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.retrofitnet.manager.RxApiManagerImpl;
import com.chinaums.smartcity.commonlib.retrofitnet.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求观察者基类
 */
public abstract class BaseObserver<T> implements Observer<T> {

    protected Context context;

    public BaseObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Without a context nothing is registered with RxApiManagerImpl.
        if (context != null) {
            RxApiManagerImpl.get().add(context,d);
        }
        onStart();
    }

    protected void onStart() {
        // prepareCache returns null by default. An override that returns data makes that data
        // reach onSuccess through onNext as soon as the subscription starts.
        T cache = prepareCache();
        if (cache != null) {
            onNext(cache);
        }
    }

    protected T prepareCache() {
        return null;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
        onComplete();
    }

    @Override
    public void onError(Throwable e) {

        LogUtil.e("错误信息:" + e.getMessage());
        ResponseThrowable responseThrowable;
        if (e instanceof ResponseThrowable) {
            // When onTokenFail reports that it handled the error, onFail still runs, but with a
            // fresh ResponseThrowable carrying code "1000" instead of the original.
            if (!onTokenFail(e)) {
                responseThrowable = (ResponseThrowable) e;
            } else {
                responseThrowable = new ResponseThrowable("", "1000");
            }
        } else {
            // Other throwables are wrapped with the same code "1000", so onFail always receives a
            // ResponseThrowable.
            responseThrowable = new ResponseThrowable(e, "1000");
        }
        onFail(responseThrowable);
        onComplete();
    }

    @Override
    public void onComplete() {

    }

    /**
     * token验证失败
     *
     * @param e 异常信息
     * @return true-验证失败处理完成，不继续执行，false-验证失败未处理，继续执行
     */
    public abstract boolean onTokenFail(Throwable e);

    /**
     * 成功回调
     * @param t
     */
    public abstract void onSuccess(T t);

    /**
     * 失败回调
     * @param e
     */
    public abstract void onFail(ResponseThrowable e);

}
