package com.dallarex.rxhttp.client;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.y;

/**
 * OkHttpClient提供者
 * 这里我们只会创建出一个HttpClient的单例对象
 */

public class HttpClientProvider {

    private static y client;

    public static y getClient(Context context) {

        // Only the first caller's context reaches ContextInterceptor. Later calls return the same
        // client and ignore their context.
        if (client == null) {
            synchronized (HttpClientProvider.class) {
                // Checked again under the lock so that racing threads build only one client.
                if (client == null) {
                    ContextInterceptor contextInterceptor = new ContextInterceptor(context);
                    y.a builder = new y.a()
                            .a(10, TimeUnit.SECONDS)
                            .b(10, TimeUnit.SECONDS)
                            .c(30, TimeUnit.SECONDS)
                            .a(contextInterceptor)
                            .a(true);
                    client = builder.a();
                }
            }
        }
        return client;
    }
}
