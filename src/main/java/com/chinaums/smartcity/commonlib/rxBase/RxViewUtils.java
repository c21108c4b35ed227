/*
 * Helpers that wrap RxBinding click streams with a first-wins throttle, plus a helper that builds
 * a Flowable running its source on the io pool with results delivered to the main thread. Each
 * click helper returns the Disposable of its subscription; disposing it stops delivery to the
 * consumer.
 */
package com.chinaums.smartcity.commonlib.rxBase;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 控件点击防抖及后台任务的Rx工具类
 */
public class RxViewUtils {

    /**
     * 防抖间隔（毫秒），间隔内的重复点击被忽略
     */
    private static final long CLICK_INTERVAL = 1000;

    private RxViewUtils() {
    }

    public static Disposable click(View view, Consumer<Object> onClick) {
        // Example with the 1000 ms window: clicks at 0, 300 and 1200 ms reach onClick at 0 and
        // 1200, and the click at 300 is dropped.
        return RxView.clicks(view)
                .throttleFirst(CLICK_INTERVAL, TimeUnit.MILLISECONDS)
                .subscribe(onClick);
    }

    public static Disposable longClick(View view, Consumer<Object> onLongClick) {
        return RxView.longClicks(view)
                .throttleFirst(CLICK_INTERVAL, TimeUnit.MILLISECONDS)
                .subscribe(onLongClick);
    }

    /**
     * 在io线程执行，结果回到主线程
     */
    public static <T> Flowable<T> createFlowable(FlowableOnSubscribe<T> source) {
        // BUFFER keeps every emitted item in an unbounded queue until the main thread consumes it,
        // so a fast source is never dropped.
        return Flowable.create(source, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
