/*
 * Eagerly created singleton that forwards each sign overload unchanged to one
 * RetrofitNetHttpHelper, so all callers share a single Retrofit client.
 */
package com.galdara.escclib.net;

import io.reactivex.Flowable;

public class APIManager implements IServerAPI {

    static APIManager instance = new APIManager();

    public static APIManager getInstance() {
        return instance;
    }

    /**
     * Built when the class is first loaded, which reads the server host from EscclibConfig, so
     * init must run before APIManager is first used.
     */
    RetrofitNetHttpHelper retrofitNetHttpHelper = new RetrofitNetHttpHelper();

    @Override
    public Flowable<SignAction.Response> sign(String certNo, String realName, String phoneNo) {
        return retrofitNetHttpHelper.sign(certNo, realName, phoneNo);
    }

    @Override
    public Flowable<SignParams.Response> sign(SignParams.Request request) {
        return retrofitNetHttpHelper.sign(request);
    }

    @Override
    public Flowable<SignParams.Response> sign(String signParams) {
        return retrofitNetHttpHelper.sign(signParams);
    }
}
