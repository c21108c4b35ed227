/*
 * Applied with compose to an observable of HttpResponse<T>, it yields an Observable<T>, so
 * subscribers receive the unwrapped payload rather than the wrapper.
 */
package com.chinaums.retrofitnet.transformer;

import com.chinaums.smartcity.commonlib.retrofitnet.response.HttpResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求在io线程执行，结果回到主线程，再经ErrorTransformerWithData检查errCode
 */
public class DefaultTransformerWithData<T> implements ObservableTransformer<HttpResponse<T>, T> {

    @Override
    public ObservableSource<T> apply(Observable<HttpResponse<T>> upstream) {
        // subscribeOn takes effect wherever it sits in the chain. observeOn comes before the error
        // step, so that step and every later one run on the main thread.
        return upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ErrorTransformerWithData.<T>getInstance());
    }
}
