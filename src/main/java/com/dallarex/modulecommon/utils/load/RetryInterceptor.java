package com.dallarex.modulecommon.utils.load;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp重新请求拦截器
 */

public class RetryInterceptor implements Interceptor {
    private int retryCount = 0;
    private int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        System.out.println("retryNum=" + retryCount);
        Response response = chain.proceed(request);
        // Attempts stop at the first response where isSuccessful() is true. retryCount belongs to the
        // instance and is never reset, so maxRetries limits repeats across every call this
        // interceptor handles.
        while (!response.isSuccessful() && retryCount < maxRetries) {
            retryCount++;
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
