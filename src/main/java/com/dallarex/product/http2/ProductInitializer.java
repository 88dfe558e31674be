/*
 * Keeps one process-wide holder for the HttpProcessor passed to init and forwards each post and
 * cancel to it along with the caller's tag. init must run before any call through getInstance,
 * which returns null until then. A second init replaces the holder and its processor.
 */
package com.dallarex.product.http2;

import com.dallarex.product.http.ResultCallback;

import java.util.Map;

/**
 * Holds the HttpProcessor given to init; device requests are posted and cancelled through it.
 */
public class ProductInitializer {
    private static ProductInitializer instance;
    private final HttpProcessor processor;

    private ProductInitializer(HttpProcessor processor) {
        this.processor = processor;
    }

    public static void init(HttpProcessor processor) {
        instance = new ProductInitializer(processor);
    }

    public static ProductInitializer getInstance() {
        return instance;
    }

    public void post(String url, Map<String, Object> params, Object tag, ResultCallback callback) {
        processor.request(url, params, tag, callback);
    }

    public void cancel(Object tag) {
        processor.cancel(tag);
    }
}
