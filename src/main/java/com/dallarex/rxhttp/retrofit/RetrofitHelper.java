/*
 * Lazily builds one RetrofitHelper per process and keeps a single Retrofit in a volatile field.
 * changeBaseUrl rebuilds that Retrofit, and create makes services from whichever one is current.
 */
package com.dallarex.rxhttp.retrofit;

import android.content.Context;

import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.rxhttp.client.HttpClientProvider;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit单例，地址取自设置"server_url"；为空或不能作为baseUrl时用默认地址
 */
public class RetrofitHelper {
    private static final String DEFAULT_URL = "http://dev.cloud.example/";
    private static volatile RetrofitHelper instance;
    private volatile Retrofit retrofit;

    private RetrofitHelper(Context context) {
        changeBaseUrl(context, (String) PreferenceUtils.getValue(context, "server_url", ""));
    }

    public static RetrofitHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (RetrofitHelper.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an Activity. A
                    // context passed on any later call is ignored.
                    instance = new RetrofitHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static RetrofitHelper with(Context context) {
        return getInstance(context);
    }

    public void changeBaseUrl(Context context, String url) {
        HttpUrl baseUrl = url == null ? null : HttpUrl.parse(url);
        retrofit = new Retrofit.Builder()
                .client(HttpClientProvider.getClient(context))
                .baseUrl(baseUrl == null || !baseUrl.encodedPath().endsWith("/") ? DEFAULT_URL : url)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public void updateBaseUrl(Context context, String url) {
        changeBaseUrl(context, url);
    }

    /**
     * Services created before a base URL change keep the old Retrofit. Only later create calls see
     * the new one.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
