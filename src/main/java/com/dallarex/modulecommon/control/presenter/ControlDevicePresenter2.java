/*
 * Drives a socket-style device view through DeviceDispatcher: it reads switch state, reads and
 * sets per-channel delay timers, and switches a channel on or off. Each method builds a
 * DeviceMsgBean from the DatalistBean in the same way and sends one dispatcher request, passing
 * this presenter and a callback. The callback then pushes SocketState or DelayTime objects, toasts
 * or a loading state to the view. A state query chains into a delay-time query whether it succeeds
 * or fails, so one queryState call can update both. Every request is passed this presenter, and
 * dispose hands the same object to the dispatcher's cancelRequest.
 */
package com.dallarex.modulecommon.control.presenter;

import android.content.Context;

import com.dallarex.device.callback.list.DelayTimeCallback;
import com.dallarex.device.callback.list.SwitchStateListCallback;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.dispatch.DeviceDispatcher;
import com.dallarex.device.entity.DelayTimeBean;
import com.dallarex.device.entity.SwitchStateBean;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean.CategoryBean.DatalistBean;
import com.dallarex.modulecommon.control.contract.SocketContract;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.entity.DelayTime;
import com.dallarex.modulecommon.utils.entity.SocketState;
import com.dallarex.product.device.entity.DeviceMsgBean;

import java.util.ArrayList;
import java.util.List;

public class ControlDevicePresenter2 extends BasePresenter<SocketContract.View> implements SocketContract.Presenter {

    public ControlDevicePresenter2(Context context, SocketContract.View view) {
        super(context, view);
    }

    /**
     * Reads the switch states and shows only the first entry's state, tagged with the given list
     * index.
     */
    @Override
    public void queryState(String tag, final int index, final DatalistBean device) {

        // transport kind 4 is always addressed as online
        DeviceMsgBean deviceMsg = (ProductCodeUtils.getTransportKind(device.getProtocolCode()) == 4) ?
                new DeviceMsgBean(device.getDevno(), device.getMac(), device.getProId(), true) :
                new DeviceMsgBean(device.getDevno(), device.getMac(), device.getProId(), device.isOnline());
        // This presenter is the argument placed just before the callback in every dispatcher call
        // in this class, and it is the same object dispose later passes to cancelRequest.
        DeviceDispatcher.getInstance().querySwitchStates(deviceMsg, this, new SwitchStateListCallback() {
            @Override
            public void onSwitchStates(List<SwitchStateBean> switchStateBeans) {
                try {
                    // An empty list shows nothing and skips the delay query. A null list throws
                    // inside the try and is only printed, so the view is left unchanged.
                    if (switchStateBeans.size() >= 1) {
                        // offline devices of category 16 are identified by their MAC
                        boolean isGateWay = 16 == ProductCodeUtils.getProductCategory(device.getProtocolCode());
                        // The key is the MAC only when both conditions hold. For example, an
                        // online category-16 device still reports under its devno.
                        if (isGateWay && !device.isOnline()) {
                            view.showSocketState(new SocketState(device.getMac(), switchStateBeans.get(0).isState(), index));
                        } else {
                            view.showSocketState(new SocketState(device.getDevno(), switchStateBeans.get(0).isState(), index));
                        }
                        // On success the delay query always asks for channel 0 and passes the
                        // application token as the tag. The failure path below uses the list index
                        // as the channel instead.
                        queryDelayTimes(application.getToken(), 0, device);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(int code, String msg) {
                LogUtils.log("ControlDevicePresenter", "onFailure: code==" + code + "--msg=" + msg);
                try {
                    // Codes 1004 and -1 each show their own toast, and 9 switches the view to its
                    // loading state. Any other code falls back to the generic request-failure
                    // toast.
                    if (code == 1004) {//设备已离线
                        view.showMessage(context.getString(R.string.toast_device_no_net));
                    } else if (code == 9) {
                        view.showLoading();
                    } else if (code == -1) {
                        view.showMessage(context.getString(R.string.toast_network_error));
                    } else {
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                    // Delay times are still requested after a failed state query, so the delay
                    // display can change even though no switch state was shown.
                    queryDelayTimes(application.getToken(), index, device);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns the dispatcher's DelayTimeBean list into DelayTime entries stamped with the device
     * number and hands the whole list to the view.
     */
    @Override
    public void queryDelayTimes(String tag, final int channel, final DatalistBean device) {

        DeviceMsgBean deviceMsg = (ProductCodeUtils.getTransportKind(device.getProtocolCode()) == 4) ?
                new DeviceMsgBean(device.getDevno(), device.getMac(), device.getProId(), true) :
                new DeviceMsgBean(device.getDevno(), device.getMac(), device.getProId(), device.isOnline());
        DeviceDispatcher.getInstance().queryDelayTimes(channel, deviceMsg, this, new DelayTimeCallback() {
            @Override
            public void onDelayTimes(List<DelayTimeBean> delayTimeBeans) {
                try {
                    List<DelayTime> delayTimes = new ArrayList<>();
                    // An empty result makes no view call at all. A null result throws and is only
                    // printed.
                    if (delayTimeBeans.size() > 0) {
                        for (DelayTimeBean timeBean : delayTimeBeans) {
                            delayTimes.add(new DelayTime(timeBean.getSec(), timeBean.isState(), timeBean.getSwitchIndex(), device.getDevno()));
                        }
                        view.showDelayTimes(delayTimes);
                        // After the full list is shown, each entry with zero seconds triggers
                        // showIndex with its switch id. For example, entries (sec 0, switch 1) and
                        // (sec 120, switch 2) lead to a single showIndex(1).
                        for (DelayTime time : delayTimes) {
                            if (time.getSec() == 0) {
                                view.showIndex(time.getSwitchId());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only codes 1004, 9 and -1 reach the view. Any other failure is dropped without a
            // message or a log line, unlike in queryState.
            @Override
            public void onResult(int code, String msg) {
                try {
                    if (code == 1004) {
                        view.showMessage(context.getString(R.string.toast_device_no_net));
                    } else if (code == 9) {
                        view.showLoading();
                    } else if (code == -1) {
                        view.showMessage(context.getString(R.string.toast_network_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Chooses turnOn or turnOff from isOn. On success the view gets the requested state, not a
     * state read back from the device.
     */
    @Override
    public void switchSocket(String tag, final boolean isOn, final int index, final DatalistBean device) {

        DeviceMsgBean deviceMsg = (ProductCodeUtils.getTransportKind(device.getProtocolCode()) == 4) ?
                new DeviceMsgBean(device.getDevno(), device.getMac(), device.getProId(), true) :
                new DeviceMsgBean(device.getDevno(), device.getMac(), device.getProId(), device.isOnline());

        if (isOn) {
            DeviceDispatcher.getInstance().turnOn(index, deviceMsg, this, new VoidCallback() {
                @Override
                public void onDone() {
                    try {
                        boolean isGateWay = 16 == ProductCodeUtils.getProductCategory(device.getProtocolCode());
                        if (isGateWay && !device.isOnline()) {
                            view.showSocketState(new SocketState(device.getMac(), true, index));
                        } else {
                            view.showSocketState(new SocketState(device.getDevno(), true, index));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Only 1004, 9 and -1 produce feedback, and no SocketState is sent, so the switch
                // state shown before the call stays as it was.
                @Override
                public void onResult(int code, String msg) {
                    LogUtils.log("ControlDevicePresenter", "onFailure-on: code=" + code + "--msg=" + msg);
                    try {
                        if (code == 1004) {
                            view.showMessage(context.getString(R.string.toast_device_no_net));
                        } else if (code == 9) {
                            view.showLoading();
                        } else if (code == -1) {
                            view.showMessage(context.getString(R.string.toast_network_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // The off branch differs from the on branch only in the dispatcher call, the false
            // state given to SocketState and the log text.
            DeviceDispatcher.getInstance().turnOff(index, deviceMsg, this, new VoidCallback() {
                @Override
                public void onDone() {
                    try {
                        boolean isGateWay = 16 == ProductCodeUtils.getProductCategory(device.getProtocolCode());
                        if (isGateWay && !device.isOnline()) {
                            view.showSocketState(new SocketState(device.getMac(), false, index));
                        } else {
                            view.showSocketState(new SocketState(device.getDevno(), false, index));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResult(int code, String msg) {
                    LogUtils.log("ControlDevicePresenter", "onFailure-off: code=" + code + "--msg=" + msg);
                    try {
                        if (code == 1004) {
                            view.showMessage(context.getString(R.string.toast_device_no_net));
                        } else if (code == 9) {
                            view.showLoading();
                        } else if (code == -1) {
                            view.showMessage(context.getString(R.string.toast_network_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sends the delay as a total number of seconds together with the target state isOn for one
     * channel.
     */
    @Override
    public void setDelayTime(String tag, final int hour, final int minute, final int channel, final DatalistBean device, final boolean isOn) {
        try {
            // For example, hour 1 and minute 30 give 3600 + 1800 = 5400 seconds.
            final int totalSeconds = hour * 3600 + minute * 60;

            DeviceMsgBean deviceMsg = (ProductCodeUtils.getTransportKind(device.getProtocolCode()) == 4) ?
                    new DeviceMsgBean(device.getDevno(), device.getMac(), device.getProId(), true) :
                    new DeviceMsgBean(device.getDevno(), device.getMac(), device.getProId(), device.isOnline());

            // Here the outer try also covers building the DeviceMsgBean, so a null device is
            // caught and printed. In the other methods of this class it would be thrown to the
            // caller.
            DeviceDispatcher.getInstance().setRelayState(channel, deviceMsg, totalSeconds, isOn, this, new VoidCallback() {
                @Override
                public void onDone() {
                    // The DelayTime is rebuilt from the request's own arguments, not from a device
                    // reply.
                    DelayTime delayTime = new DelayTime(totalSeconds, isOn, channel, device.getDevno());
                    view.showDelayTime(delayTime);
                }

                // Every failure code shows the same set-delay error toast. The code and msg are
                // neither checked nor logged.
                @Override
                public void onResult(int code, String msg) {
                    view.showMessage(context.getString(R.string.toast_set_delay_error));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes this presenter to cancelRequest. It is the same object given with every request
     * above.
     */
    @Override
    public void dispose() {
        DeviceDispatcher.getInstance().cancelRequest(this);
    }
}
