/*
 * Receives a response body as text, or an error code with message.
 */
package com.dallarex.product.http;

public interface ResultCallback {
    void onResponse(String response);

    void onError(int code, String message);
}
