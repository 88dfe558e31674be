/*
 * Routes each DeviceControl request to one of two backends: when the bean reports remote online
 * the call goes to DeviceControlImpl, otherwise to CommandSender, with every argument and callback
 * passed through unchanged. The online check is made afresh on each call and nothing is cached, so
 * two successive requests for one device can reach different backends if its status changes
 * between them. Cancellation is the exception and goes to both backends.
 */
package com.dallarex.device.dispatch;

import com.dallarex.device.callback.list.BooleanListCallback;
import com.dallarex.device.callback.list.DelayTimeCallback;
import com.dallarex.device.callback.list.StringCallback;
import com.dallarex.device.callback.list.SwitchStateListCallback;
import com.dallarex.device.callback.list.TimeListCallback;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.control.DeviceControl;
import com.dallarex.device.control.DeviceControlImpl;
import com.dallarex.device.command.CommandSender;
import com.dallarex.product.device.entity.DeviceMsgBean;

import java.util.List;

/**
 * 设备分发类：根据设备状态，在两种实现之间分发请求
 */
public class DeviceDispatcher implements DeviceControl {
    /**
     * Single lazily created dispatcher; the private constructor leaves getInstance as the only way
     * to obtain it.
     */
    private static DeviceDispatcher instance;

    private DeviceDispatcher() {
    }

    /**
     * Returns the shared dispatcher typed as DeviceControl, so callers see only the interface and
     * never which backend served them.
     */
    public static DeviceControl getInstance() {
        if (instance == null) {
            // Locks on CommandSender.class, not this class, so any code synchronizing on
            // CommandSender.class shares this monitor during first creation; the inner null check
            // keeps creation to one object.
            synchronized (CommandSender.class) {
                if (instance == null) {
                    instance = new DeviceDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void querySwitchStates(DeviceMsgBean deviceMsgBean, Object requestTag, SwitchStateListCallback callback) {
        // deviceMsgBean must be non-null, or this check throws NullPointerException before any
        // backend is reached. Remote-online devices go to DeviceControlImpl; every other device
        // goes to CommandSender.
        if (deviceMsgBean.isRemoteOnline()) {
            DeviceControlImpl.getInstance().querySwitchStates(deviceMsgBean, requestTag, callback);
        } else {
            CommandSender.getInstance().querySwitchStates(deviceMsgBean, requestTag, callback);
        }
    }

    @Override
    public void turnOn(int index, DeviceMsgBean deviceMsgBean, Object requestTag, VoidCallback callback) {
        // Same rule as querySwitchStates; index is passed on without any range check here.
        if (deviceMsgBean.isRemoteOnline()) {
            DeviceControlImpl.getInstance().turnOn(index, deviceMsgBean, requestTag, callback);
        } else {
            CommandSender.getInstance().turnOn(index, deviceMsgBean, requestTag, callback);
        }
    }

    @Override
    public void turnOff(int index, DeviceMsgBean deviceMsgBean, Object requestTag, VoidCallback callback) {
        if (deviceMsgBean.isRemoteOnline()) {
            DeviceControlImpl.getInstance().turnOff(index, deviceMsgBean, requestTag, callback);
        } else {
            CommandSender.getInstance().turnOff(index, deviceMsgBean, requestTag, callback);
        }
    }

    @Override
    public void queryDelayTimes(int index, DeviceMsgBean deviceMsgBean, Object requestTag, DelayTimeCallback callback) {
        if (deviceMsgBean.isRemoteOnline()) {
            DeviceControlImpl.getInstance().queryDelayTimes(index, deviceMsgBean, requestTag, callback);
        } else {
            CommandSender.getInstance().queryDelayTimes(index, deviceMsgBean, requestTag, callback);
        }
    }

    @Override
    public void setRelayState(int state, DeviceMsgBean deviceMsgBean, int time, boolean delay, Object requestTag, VoidCallback callback) {
        // state, time and delay are forwarded in order; the dispatcher neither interprets delay
        // nor checks time.
        if (deviceMsgBean.isRemoteOnline()) {
            DeviceControlImpl.getInstance().setRelayState(state, deviceMsgBean, time, delay, requestTag, callback);
        } else {
            CommandSender.getInstance().setRelayState(state, deviceMsgBean, time, delay, requestTag, callback);
        }
    }

    @Override
    public void queryTimeRules(int index, DeviceMsgBean deviceMsgBean, Object requestTag, TimeListCallback callback) {
        if (deviceMsgBean.isRemoteOnline()) {
            DeviceControlImpl.getInstance().queryTimeRules(index, deviceMsgBean, requestTag, callback);
        } else {
            CommandSender.getInstance().queryTimeRules(index, deviceMsgBean, requestTag, callback);
        }
    }

    @Override
    public void setLevel(int level, DeviceMsgBean deviceMsgBean, int index, Object requestTag, VoidCallback callback) {
        // Parameters run level, bean, index, unlike turnOn's index-first order; the forwarded call
        // keeps that order, and swapping them would silently send level as index since both are
        // int.
        if (deviceMsgBean.isRemoteOnline()) {
            DeviceControlImpl.getInstance().setLevel(level, deviceMsgBean, index, requestTag, callback);
        } else {
            CommandSender.getInstance().setLevel(level, deviceMsgBean, index, requestTag, callback);
        }
    }

    @Override
    public void setModeFlag(int index, DeviceMsgBean deviceMsgBean, int flag, boolean figure, Object requestTag, VoidCallback callback) {
        // Backend choice depends only on the bean, never on flag or figure.
        if (deviceMsgBean.isRemoteOnline()) {
            DeviceControlImpl.getInstance().setModeFlag(index, deviceMsgBean, flag, figure, requestTag, callback);
        } else {
            CommandSender.getInstance().setModeFlag(index, deviceMsgBean, flag, figure, requestTag, callback);
        }
    }

    @Override
    public void setTimerRule(int index, DeviceMsgBean deviceMsgBean, int index1, int timeId, int timeOrDelay, List<Integer> timeList, boolean deviceVoltage, Object requestTag, VoidCallback callback) {
        // index, index1 and timeList go straight through; the same list object is handed on, and
        // no copy is made here.
        if (deviceMsgBean.isRemoteOnline()) {
            DeviceControlImpl.getInstance().setTimerRule(index, deviceMsgBean, index1, timeId, timeOrDelay, timeList, deviceVoltage, requestTag, callback);
        } else {
            CommandSender.getInstance().setTimerRule(index, deviceMsgBean, index1, timeId, timeOrDelay, timeList, deviceVoltage, requestTag, callback);
        }
    }

    @Override
    public void queryInfo(DeviceMsgBean deviceMsgBean, Object requestTag, StringCallback callback) {
        if (deviceMsgBean.isRemoteOnline()) {
            DeviceControlImpl.getInstance().queryInfo(deviceMsgBean, requestTag, callback);
        } else {
            CommandSender.getInstance().queryInfo(deviceMsgBean, requestTag, callback);
        }
    }

    @Override
    public void queryFlags(DeviceMsgBean deviceMsgBean, Object requestTag, BooleanListCallback callback) {
        // Takes no index, like querySwitchStates and queryInfo; routed by the same online check.
        if (deviceMsgBean.isRemoteOnline()) {
            DeviceControlImpl.getInstance().queryFlags(deviceMsgBean, requestTag, callback);
        } else {
            CommandSender.getInstance().queryFlags(deviceMsgBean, requestTag, callback);
        }
    }

    @Override
    public void setStatusFlag(DeviceMsgBean deviceMsgBean, int flag, boolean figure, Object requestTag, VoidCallback callback) {
        // Unlike setModeFlag this takes no index; otherwise it is routed identically.
        if (deviceMsgBean.isRemoteOnline()) {
            DeviceControlImpl.getInstance().setStatusFlag(deviceMsgBean, flag, figure, requestTag, callback);
        } else {
            CommandSender.getInstance().setStatusFlag(deviceMsgBean, flag, figure, requestTag, callback);
        }
    }

    @Override
    public void cancelRequest(Object tag) {
        // Cancellation ignores online status: a tag may belong to a request started on either
        // backend, for example one sent while the device was offline and another after it came
        // online.
        DeviceControlImpl.getInstance().cancelRequest(tag);
        // If the first cancel throws, this line is not reached.
        CommandSender.getInstance().cancelRequest(tag);
    }
}
