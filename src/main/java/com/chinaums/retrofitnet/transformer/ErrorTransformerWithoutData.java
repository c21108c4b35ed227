/*
 * Passes BasicResponse items through unchanged when their errCode is "0000" or "7735" and
 * otherwise fails the stream with a ServerException. Errors are printed and replaced by
 * ExceptionHandle's ResponseThrowable, so on success the caller still receives the whole response
 * object.
 */
package com.chinaums.retrofitnet.transformer;

import android.text.TextUtils;

import com.chinaums.retrofitnet.exception.ExceptionHandle;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BasicResponse;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ServerException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class ErrorTransformerWithoutData<T extends BasicResponse> implements ObservableTransformer<T, T> {

    /**
     * A single raw instance is shared for every T; the transformer holds no per-type state.
     */
    private static ErrorTransformerWithoutData instance = null;

    private ErrorTransformerWithoutData() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends BasicResponse> ErrorTransformerWithoutData<T> getInstance() {
        if (instance == null) {
            synchronized (ErrorTransformerWithoutData.class) {
                if (instance == null) {
                    instance = new ErrorTransformerWithoutData();
                }
            }
        }
        return instance;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream
                .map(t -> {
                    // Both codes count as success, and a null code matches neither. For example,
                    // errCode "1003" becomes a ServerException carrying "1003" and the errInfo.
                    if (!TextUtils.equals("0000",t.getErrCode()) && !TextUtils.equals("7735",t.getErrCode())) {
                        throw new ServerException(t.getErrInfo(), t.getErrCode());
                    }

                    return t;
                })
                .onErrorResumeNext(throwable -> {
                    throwable.printStackTrace();
                    // Upstream failures such as HttpException are classified the same way as the
                    // ServerException thrown in map.
                    return Observable.error(ExceptionHandle.handleException(throwable));
                });
    }

}
