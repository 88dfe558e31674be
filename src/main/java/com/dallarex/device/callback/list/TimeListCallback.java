/*
 * Listener receiving a list of TimeBean entries plus the inherited code-and-message result.
 */
package com.dallarex.device.callback.list;

import com.dallarex.device.callback.Callback;
import com.dallarex.device.entity.TimeBean;

import java.util.List;

public interface TimeListCallback extends Callback {
    void onTimes(List<TimeBean> times);
}
