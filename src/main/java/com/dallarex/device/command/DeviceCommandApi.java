/*
 * Adds to the DeviceControl contract the further device commands that CommandSender implements:
 * power-save schedules and queries, device info, password check and change, binding address, and
 * mode settings. Each one reports through the given callback and carries a caller-chosen tag.
 */
package com.dallarex.device.command;

import com.dallarex.device.callback.list.PowerSaveListCallback;
import com.dallarex.device.callback.list.StringIntCallback;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.control.DeviceControl;
import com.dallarex.product.device.entity.DeviceMsgBean;

import java.util.List;

public interface DeviceCommandApi extends DeviceControl {
    /**
     * CommandSender reads these arguments by position under its own names: after device come
     * delayTime, res, turnOffTime, hour, minute, the relay-mode list, then second.
     */
    void setPowerSaveSchedule(int index, DeviceMsgBean device, int hour, int minute, int Second, int value, int modeId, List<Integer> flagList, int status, Object tag, VoidCallback callback);
    void queryPowerSave(int switchIndex, DeviceMsgBean device, Object tag, PowerSaveListCallback callback);
    void setLedEnabled(DeviceMsgBean device, Object tag, VoidCallback callback);
    void readDeviceInfo(DeviceMsgBean device, Object tag, StringIntCallback callback);
    void verifyPassword(DeviceMsgBean device, String password, Object tag, VoidCallback callback);
    void setPassword(DeviceMsgBean device, String password, Object tag, VoidCallback callback);
    void setManualOverride(int index, DeviceMsgBean device, int flag, Object tag, VoidCallback callback);
    void setBindingAddress(DeviceMsgBean device, String bindingAddress, Object tag, VoidCallback callback);
    void setAutoMode(int index, DeviceMsgBean device, int relayMode, boolean enable, Object tag, VoidCallback callback);
}
