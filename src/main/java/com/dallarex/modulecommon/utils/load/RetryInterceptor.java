package com.dallarex.modulecommon.utils.load;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.v;

/**
 * okhttp重新请求拦截器
 */

public class RetryInterceptor implements v {
    private int retryCount = 0;
    private int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public ac intercept(@NonNull v.a chain) throws IOException {
        aa request = chain.request();
        System.out.println("retryNum=" + retryCount);
        ac response = chain.proceed(request);
        // Attempts stop at the first response where d() is true. retryCount belongs to the
        // instance and is never reset, so maxRetries limits repeats across every call this
        // interceptor handles.
        while (!response.d() && retryCount < maxRetries) {
            retryCount++;
            response = chain.proceed(request);
        }
        return response;
    }
}
