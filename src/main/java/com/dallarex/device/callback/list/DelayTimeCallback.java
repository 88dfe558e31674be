/*
 * Listener receiving DelayTimeBean entries alongside the code-and-message result inherited from
 * Callback.
 */
package com.dallarex.device.callback.list;

import com.dallarex.device.callback.Callback;
import com.dallarex.device.entity.DelayTimeBean;

import java.util.List;

public interface DelayTimeCallback extends Callback {
    void onDelayTimes(List<DelayTimeBean> delayTimes);
}
