/*
 * Listener signalling completion with no payload, beyond the inherited code-and-message result.
 */
package com.dallarex.device.callback.list;

import com.dallarex.device.callback.Callback;

public interface VoidCallback extends Callback {
    void onDone();
}
