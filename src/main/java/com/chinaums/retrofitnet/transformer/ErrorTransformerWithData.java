/*
 * Turns a stream of HttpResponse wrappers into their data payloads and treats any errCode other
 * than "0000" as a server error. That error and any upstream failure are printed and then
 * re-emitted as the ResponseThrowable built by ExceptionHandle, so subscribers only ever see
 * classified errors.
 */
package com.chinaums.retrofitnet.transformer;

import android.text.TextUtils;

import com.chinaums.retrofitnet.exception.ExceptionHandle;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ServerException;
import com.chinaums.smartcity.commonlib.retrofitnet.response.HttpResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class ErrorTransformerWithData<T> implements ObservableTransformer<HttpResponse<T>, T> {

    /**
     * One raw instance serves every T, which works because the transformer holds no per-type
     * state.
     */
    private static ErrorTransformerWithData instance = null;

    private ErrorTransformerWithData() {
    }

    @SuppressWarnings("unchecked")
    public static <T> ErrorTransformerWithData<T> getInstance() {
        if (instance == null) {
            synchronized (ErrorTransformerWithData.class) {
                if (instance == null) {
                    instance = new ErrorTransformerWithData();
                }
            }
        }
        return instance;
    }

    /**
     * Applies a function to the upstream Observable and returns an ObservableSource with
     * optionally different element type.
     *
     * @param upstream the upstream Observable instance
     * @return the transformed ObservableSource instance
     */
    @Override
    public ObservableSource<T> apply(Observable<HttpResponse<T>> upstream) {
        return upstream
                .map(tHttpResponse -> {
                    // TextUtils.equals treats a null errCode as a mismatch, so a response without
                    // a code also throws.
                    if (!TextUtils.equals("0000",tHttpResponse.getErrCode())) {
                        throw new ServerException(tHttpResponse.getErrInfo(), tHttpResponse.getErrCode());
                    }

                    // If the data is null, RxJava 2 signals a NullPointerException from map, which
                    // then follows the same error path.
                    return tHttpResponse.getData();
                })
                .onErrorResumeNext(throwable -> {
                    throwable.printStackTrace();
                    // The ServerException thrown in map arrives here as well and keeps its code
                    // and message through handleException.
                    return Observable.error(ExceptionHandle.handleException(throwable));
                });
    }
}
