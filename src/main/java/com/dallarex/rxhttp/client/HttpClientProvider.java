/*
 * Lazily builds one shared OkHttpClient with fixed timeouts, retry on connection failure and a
 * context-bearing interceptor, then returns that same instance to every caller.
 */
package com.dallarex.rxhttp.client;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * OkHttpClient提供者
 * 这里我们只会创建出一个HttpClient的单例对象
 */

public class HttpClientProvider {

    private static OkHttpClient client;

    public static OkHttpClient getClient(Context context) {

        if (client == null) {
            // The lock is only taken while the client is unbuilt, and the second null check keeps
            // two racing threads from each building one.
            synchronized (HttpClientProvider.class) {
                if (client == null) {
                    // Only the first caller's context is used; contexts passed on later calls are
                    // ignored.
                    ContextInterceptor contextInterceptor = new ContextInterceptor(context);
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(contextInterceptor)
                            .retryOnConnectionFailure(true);
                    client = builder.build();
                }
            }
        }
        return client;
    }
}
