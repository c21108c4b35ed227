/*
 * For responses with no separate payload: the response object T, a BasicResponse, passes through
 * whole, T in and T out. It goes through the same thread switch and error step as the data
 * version.
 */
package com.chinaums.retrofitnet.transformer;

import com.chinaums.smartcity.commonlib.retrofitnet.base.BasicResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求在io线程执行，结果回到主线程，再经ErrorTransformerWithoutData检查errCode
 */
public class DefaultTransformerWithoutData<T extends BasicResponse> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // Same order as DefaultTransformerWithData: the error check follows observeOn, so it runs
        // on the main thread.
        return upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ErrorTransformerWithoutData.<T>getInstance());
    }
}
