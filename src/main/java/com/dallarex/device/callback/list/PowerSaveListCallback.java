/*
 * Listener receiving a list of PowerSaveBean entries in addition to the inherited code-and-message
 * result.
 */
package com.dallarex.device.callback.list;

import com.dallarex.device.callback.Callback;
import com.dallarex.device.entity.PowerSaveBean;

import java.util.List;

public interface PowerSaveListCallback extends Callback {
    void onPowerSaves(List<PowerSaveBean> powerSaves);
}
