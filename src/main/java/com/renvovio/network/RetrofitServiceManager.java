/*
 * Builds one Retrofit client whose ApiInterface calls return RxJava 2 Observables with Gson-parsed
 * bodies. The base URL is taken from NetApi when the singleton is created. BaseUrlInterceptor
 * re-reads NetApi for each request that carries a "baseUrl" header, so those requests follow a
 * server switch. Callers use getInstance().getApi().
 */
package com.renvovio.network;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit服务类管理及初始化
 */
public class RetrofitServiceManager {

    //超时时间
    public static final int DEFAULT_TIME_OUT = 30;
    /**
     * Read timeout, kept apart from DEFAULT_TIME_OUT, which covers connect and write; both are 30
     * seconds.
     */
    public static final int DEFAULT_READ_TIME_OUT = 30;

    //全局头名称
    public static final String HEAD_NAME = "baseUrl";

    public static RetrofitServiceManager instance;

    private Retrofit mRetrofit;

    private ApiInterface apiInterface;

    public RetrofitServiceManager() {
        /* 创建OKHttpClient */
        OkHttpClient okHttpClient = getOkHttpClient();
        // Retrofit needs a base URL ending in "/" to resolve the relative paths in ApiInterface,
        // and the NetApi hosts end that way.
        mRetrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(NetApi.getCurrentNetApiInfo().netHost)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiInterface = mRetrofit.create(ApiInterface.class);
    }

    /**
     * The method is already synchronized, so the inner block takes the same lock again; this
     * method builds the instance only once.
     */
    public synchronized static RetrofitServiceManager getInstance() {
        if (instance == null) {

            synchronized (RetrofitServiceManager.class) {
                if (instance == null) {
                    instance = new RetrofitServiceManager();
                }
            }
        }
        return instance;
    }

    public ApiInterface getApi() {
        return apiInterface;
    }

    private OkHttpClient getOkHttpClient() {
        /* 构建OkHttp */
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        /* 设置超时时间 */
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        /* 错误重连 */
        builder.retryOnConnectionFailure(false);
        /* OKHTTP版本 */
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        /* 添加URL拦截器 */
        builder.addInterceptor(new BaseUrlInterceptor());
        // Connection retries are off and only HTTP/1.1 is offered, so a failed connection reaches
        // the Observable as an error instead of being retried quietly.
        return builder.build();
    }

    /**
     * baseUrl拦截器
     */
    public class BaseUrlInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl httpUrl = request.url();
            Request.Builder requestBuild = request.newBuilder();
            // Only a header named baseUrl, supplied through an ApiInterface HeaderMap, starts the
            // rewrite; other requests pass through unchanged.
            List<String> headerValues = request.headers(HEAD_NAME);
            if (null != headerValues && headerValues.size() > 0) {
                // The header is removed so that it is never sent to the server.
                requestBuild.removeHeader(HEAD_NAME);
                String headerValue = headerValues.get(0);
                HttpUrl newBaseUrl = null;
                //生产模式
                switch (headerValue) {
                    case NetApi.MAIN_HEAD:
                        //自定义地址
                        newBaseUrl = HttpUrl.parse(NetApi.getCurrentNetApiInfo().netHost);
                        break;
                    default:
                        newBaseUrl = null;
                }

                //获取新地址并重建新请求
                HttpUrl newFullUrl = httpUrl
                        .newBuilder()
                        .scheme(newBaseUrl.scheme())
                        .host(newBaseUrl.host())
                        .port(newBaseUrl.port())
                        .build();
                // Only scheme, host and port are replaced, so a request to v1/api/user/device
                // keeps its path and query and goes to the current host on port 6448.
                return chain.proceed(requestBuild.url(newFullUrl).build());
            }
            return chain.proceed(request);
        }
    }
}
