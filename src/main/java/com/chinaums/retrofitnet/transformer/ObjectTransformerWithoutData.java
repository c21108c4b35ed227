/*
 * For raw fastjson JSONObject results: T goes in and T comes out with no bean mapping, so the
 * caller reads fields from the JSON by key.
 */
package com.chinaums.retrofitnet.transformer;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求在io线程执行，结果回到主线程，再经ObjectErrorTransformerWithoutData检查errCode
 */
public class ObjectTransformerWithoutData<T extends JSONObject> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // The explicit <T> on getInstance types the returned transformer for this T. The check
        // runs on the main thread because it follows observeOn.
        return upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ObjectErrorTransformerWithoutData.<T>getInstance());
    }
}
