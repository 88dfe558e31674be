/*
 * Listener receiving a name paired with an int value, plus the inherited result.
 */
package com.dallarex.device.callback.list;

import com.dallarex.device.callback.Callback;

public interface StringIntCallback extends Callback {
    void onNamedValue(String name, int value);
}
