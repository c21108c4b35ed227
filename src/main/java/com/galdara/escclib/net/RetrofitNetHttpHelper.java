/*
 * Implements IServerAPI over Retrofit. The constructor builds an OkHttp client with a logging
 * interceptor and HttpApplicationInterceptor, then a Retrofit instance rooted at EscclibConfig's
 * server host, using Gson conversion and the RxJava2 adapter. Each sign method maps its arguments
 * to an IRetrofitAPI call and passes the result through ResponseTransformer.
 */
package com.galdara.escclib.net;

import com.chinaums.smartcity.commonlib.retrofitnet.http.OkHttp3Client;
import com.chinaums.smartcity.commonlib.retrofitnet.http.RetrofitServer;
import com.chinaums.smartcity.commonlib.retrofitnet.transformer.ResponseTransformer;

import io.reactivex.Flowable;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitNetHttpHelper implements IServerAPI {

    IRetrofitAPI mRetrofitAPI;

    public RetrofitNetHttpHelper() {
        Interceptor logInterceptor = OkHttp3Client.createDefaultlogInterceptor();
        // A HashSet keeps no order, so which interceptor runs first is not fixed by this code.
        Set<Interceptor> interceptors = new HashSet<>();
        interceptors.add(logInterceptor);
        interceptors.add(new HttpApplicationInterceptor());
        OkHttp3Client okclient = new OkHttp3Client(interceptors, null);
        // The server host is read once here, so later setServerHost calls don't reach this client.
        mRetrofitAPI = new RetrofitServer(
                okclient.getOkHttpClient(),
                EscclibConfig.getInstance().getServerHost(),
                GsonConverterFactory.create(),
                RxJava2CallAdapterFactory.create())
                .getRetrofit().create(IRetrofitAPI.class);
    }

    @Override
    public Flowable<SignAction.Response> sign(String certNo, String realName, String phoneNo) {
        // Only the three identity fields of the request are filled.
        SignAction.Request request = new SignAction.Request();
        request.certNo = certNo;
        request.realName = realName;
        request.phoneNo = phoneNo;
        return mRetrofitAPI.sign(request)
                .compose(new ResponseTransformer<SignAction.Response>());
    }

    @Override
    public Flowable<SignParams.Response> sign(SignParams.Request request) {
        return mRetrofitAPI.sign(request)
                .compose(new ResponseTransformer<>());
    }

    @Override
    public Flowable<SignParams.Response> sign(String signParams) {
        // The JSON text goes out as it is, as an application/json body.
        return mRetrofitAPI.sign(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), signParams))
                .compose(new ResponseTransformer<>());
    }

}
