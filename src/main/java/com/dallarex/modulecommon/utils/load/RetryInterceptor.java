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
    private int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        int retryCount = 0;
        System.out.println("retryNum=" + retryCount);
        Response response = chain.proceed(request);
        // Attempts stop at the first response where isSuccessful() is true. retryCount belongs to this
        // call, so each request gets up to maxRetries repeats.
        while (!response.isSuccessful() && retryCount < maxRetries) {
            retryCount++;
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
