/*
 * Contract for posting form parameters to a URL and for cancelling requests by tag.
 */
package com.dallarex.product.http2;

import com.dallarex.product.http.ResultCallback;

import java.util.Map;

public interface HttpProcessor {

    void request(String url, Map<String, Object> params, Object tag,
                 ResultCallback callback);

    void cancel(Object tag);

}
