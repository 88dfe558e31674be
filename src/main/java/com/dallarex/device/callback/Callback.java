/*
 * Base listener reporting an integer code and a message string.
 */
package com.dallarex.device.callback;

public interface Callback {
    void onResult(int code, String message);
}
