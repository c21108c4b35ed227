/*
 * Checks fastjson JSONObject responses by converting each one to BaseResponse to read errCode and
 * errInfo. When the code is "0000", the original JSONObject is emitted unchanged. Any other code,
 * and any conversion or upstream failure, ends the stream with ExceptionHandle's
 * ResponseThrowable.
 */
package com.chinaums.retrofitnet.transformer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.retrofitnet.exception.ExceptionHandle;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ServerException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class ObjectErrorTransformerWithoutData<T extends JSONObject> implements ObservableTransformer<T, T> {

    /**
     * A single raw instance is shared for every T, which works because no per-type state is kept.
     */
    private static ObjectErrorTransformerWithoutData instance = null;

    private ObjectErrorTransformerWithoutData() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends JSONObject> ObjectErrorTransformerWithoutData<T> getInstance() {
        if (instance == null) {
            synchronized (ObjectErrorTransformerWithoutData.class) {
                if (instance == null) {
                    instance = new ObjectErrorTransformerWithoutData();
                }
            }
        }
        return instance;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream
                .map(t -> {
                    // The conversion is used only to read the status fields; the emitted value is
                    // still t, so callers keep any fields that BaseResponse does not declare.
                    BaseResponse response = JSONObject.toJavaObject(t, BaseResponse.class);
                    // Only "0000" passes here; unlike the BasicResponse transformer, no second
                    // code is accepted.
                    if (!TextUtils.equals("0000", response.getErrCode())) {
                        throw new ServerException(response.getErrInfo(), response.getErrCode());
                    }
                    return t;
                })
                .onErrorResumeNext(throwable -> {
                    throwable.printStackTrace();
                    return Observable.error(ExceptionHandle.handleException(throwable));
                });
    }

}
