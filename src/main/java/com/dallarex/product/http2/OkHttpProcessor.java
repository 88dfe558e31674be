/*
 * Sends form-encoded POST requests through one shared OkHttpClient and delivers the outcome to a
 * ResultCallback on the Android main thread. getInstance creates the single instance lazily with
 * double-checked locking, which relies on the volatile field to publish a fully built object.
 * request enqueues the call asynchronously; the OkHttp callback reads the outcome on a background
 * thread. Unless the call was cancelled, it then posts onResponse or onError (always with code 1)
 * through a main-looper Handler. cancel matches tags by substring across queued and running calls.
 */
package com.dallarex.product.http2;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.dallarex.product.http.ResultCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpProcessor implements HttpProcessor {
    private static volatile OkHttpProcessor okHttpProcessor;

    public static OkHttpProcessor getInstance() {
        if (okHttpProcessor == null) {
            synchronized (OkHttpProcessor.class) {
                if (okHttpProcessor == null) {
                    okHttpProcessor = new OkHttpProcessor();
                }
            }
        }
        return okHttpProcessor;
    }
    private final String tag = "OkHttpProcessor";
    private OkHttpClient client;
    private Handler handler;

    private OkHttpProcessor() {
        // All three timeouts are ten seconds, and retryOnConnectionFailure lets OkHttp retry some
        // connection failures before onFailure fires.
        client = new OkHttpClient.Builder()
                .connectTimeout(10,
                        TimeUnit.SECONDS)
                .readTimeout(10,
                        TimeUnit.SECONDS)
                .writeTimeout(10,
                        TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // Bound to the main looper, so every callback runs on the UI thread whichever thread
        // called request.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void request(String url, Map<String, Object> params, Object tag,
                        final ResultCallback callback) {
        RequestBody requestBody = buildFormBody(params);

        Request request = new Request.Builder()
                .post(requestBody)
                .tag(tag).url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull final Call call, @NonNull final IOException e) {
                // A cancelled call reports nothing. The check happens before posting, so a cancel
                // that lands after it still delivers the callback.
                if (!call.isCanceled()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(1, e.toString());
                        }
                    });
                }
            }

            @Override
            public void onResponse(@NonNull final Call call, @NonNull final Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // The body can be consumed only once. Reading it here keeps network I/O
                        // off the main thread, which receives only the finished String.
                        final String bodyString = body.string();
                        if (!call.isCanceled()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(bodyString);
                                }
                            });
                        }
                    } else {
                        if (!call.isCanceled()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(1,
                                            "ResponseBody is null");
                                }
                            });
                        }
                    }
                } else {
                    // Closing the unread error body releases the connection; the callback then
                    // gets the HTTP reason phrase from response.message().
                    ResponseBody errorBody = response.body();
                    if (errorBody != null) {
                        errorBody.close();
                    }
                    if (!call.isCanceled()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(1, response.message());
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void cancel(Object tag) {
        try {
            for (Call call : client.dispatcher().queuedCalls()) {
                // Matching compares the tags' string forms by substring, so cancel("Login") also
                // cancels a call tagged "LoginPage". A null tag throws here once any call exists;
                // the catch swallows the error and nothing is cancelled.
                if (String.valueOf(call.request().tag()).contains(tag.toString())) {
                    call.cancel();
                }
            }
            for (Call call : client.dispatcher().runningCalls()) {
                if (String.valueOf(call.request().tag()).contains(tag.toString())) {
                    call.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty params give an empty form body. Each value is sent as its toString(), so a
     * null value throws.
     */
    private RequestBody buildFormBody(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        FormBody formBody;
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.add(entry.getKey(),
                        entry.getValue().toString());
            }
            formBody = builder.build();
        } else
            formBody = builder.build();
        return formBody;
    }
}
