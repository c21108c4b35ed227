package com.galdara.escclib.net;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * All three overloads post to the same path. They differ only in the body: the Gson converter
 * writes the first two, and the third is sent as it is.
 */
public interface IRetrofitAPI {
    @POST("/gateway/jnadapters/sign")
    Flowable<SignAction.Response> sign(@Body SignAction.Request request);

    @POST("/gateway/jnadapters/sign")
    Flowable<SignParams.Response> sign(@Body SignParams.Request signParams);

    @POST("/gateway/jnadapters/sign")
    Flowable<SignParams.Response> sign(@Body RequestBody signParams);
}
