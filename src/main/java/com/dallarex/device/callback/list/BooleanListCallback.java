/*
 * Listener receiving a list of booleans, plus the inherited code-and-message result.
 */
package com.dallarex.device.callback.list;

import com.dallarex.device.callback.Callback;

import java.util.List;

public interface BooleanListCallback extends Callback {
    void onFlags(List<Boolean> flags);
}
