/*
 * Holds one process-wide Retrofit wrapper built from an OkHttpClient, a base URL, a converter
 * factory and a call adapter factory. Callers must run initRetrofitServer before getInstance,
 * which otherwise returns null, and releaseInstance sets it back to null. The Retrofit object is
 * built once, in the constructor. The setters for client, host and factories change only the
 * stored fields, not that Retrofit. Only setRetrofit replaces the Retrofit.
 */
package com.chinaums.smartcity.commonlib.retrofitnet.http;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class RetrofitServer {

    private static RetrofitServer instance;

    private OkHttpClient okHttpClient;
    private String host;
    /**
     * setting Retrofit
     */
    private Retrofit retrofit;
    private Converter.Factory convertFactory;
    private CallAdapter.Factory callAdapterFactory;

    public static void initRetrofitServer(OkHttpClient client, String HOST, Converter.Factory convertFactory, CallAdapter.Factory callAdapterFactory){
        //线程不安全，重新初始化会替换已有实例
        instance = null;
        // Code that saved the previous instance keeps using it; only later getInstance calls
        // return the new one.
        instance = new RetrofitServer(client,HOST,convertFactory,callAdapterFactory);
    }

    public static RetrofitServer getInstance() {
        return instance;
    }
    public static void releaseInstance(){
        instance=null;
    }

    /**
     *
     * @param client  Okhttp
     * @param host    url
     * @param convertFactory  数据解析
     * @param callAdapterFactory  回调处理
     */
    public RetrofitServer(OkHttpClient client, String host, Converter.Factory convertFactory, CallAdapter.Factory callAdapterFactory) {
        this.okHttpClient = client;
        this.host = host;
        this.convertFactory = convertFactory;
        this.callAdapterFactory = callAdapterFactory;
        // Retrofit's baseUrl throws for a null or malformed URL and for a URL whose path does not
        // end in '/', so the host must meet this before construction.
        this.retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .client(client)
                .addCallAdapterFactory(callAdapterFactory)
                .addConverterFactory(convertFactory)
                .build();
    }

    /**
     * Replaces the Retrofit without touching the host, client or factory fields, so those getters
     * may no longer describe the Retrofit in use.
     */
    public void setRetrofit(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public String getHost() {
        return host;
    }

    /**
     * The Retrofit built in the constructor keeps its original base URL after this call.
     */
    public void setHost(String host) {
        this.host = host;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public Converter.Factory getConvertFactory() {
        return convertFactory;
    }

    public void setConvertFactory(Converter.Factory convertFactory) {
        this.convertFactory = convertFactory;
    }

    public CallAdapter.Factory getCallAdapterFactory() {
        return callAdapterFactory;
    }

    public void setCallAdapterFactory(CallAdapter.Factory callAdapterFactory) {
        this.callAdapterFactory = callAdapterFactory;
    }
}
