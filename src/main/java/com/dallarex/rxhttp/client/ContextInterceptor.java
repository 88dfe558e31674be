/*
 * Interceptor that hands each request on to the next OkHttp stage unchanged and returns that
 * stage's response.
 */
package com.dallarex.rxhttp.client;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * HttpClientProvider的拦截器：请求原样发出
 */
public class ContextInterceptor implements Interceptor {

    public ContextInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // An IOException from later stages passes straight up to the caller.
        return chain.proceed(chain.request());
    }
}
