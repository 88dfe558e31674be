/*
 * Listener receiving a single string, besides the inherited code-and-message result.
 */
package com.dallarex.device.callback.list;

import com.dallarex.device.callback.Callback;

public interface StringCallback extends Callback {
    void onMessage(String message);
}
