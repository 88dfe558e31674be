/*
 * Listener receiving a list of SwitchStateBean entries as well as the inherited code-and-message
 * result.
 */
package com.dallarex.device.callback.list;

import com.dallarex.device.callback.Callback;
import com.dallarex.device.entity.SwitchStateBean;

import java.util.List;

public interface SwitchStateListCallback extends Callback {
    void onSwitchStates(List<SwitchStateBean> switchStates);
}
