/*
 * Presenter for a device-control screen that turns switches on and off, reads switch states and
 * delay timers, sets delays, renames switches and sends raw commands, reporting each outcome to a
 * DelayContract.View. Device operations go through the DeviceDispatcher or CommandSender
 * singletons, renaming goes through a Retrofit SceneApi, and one refresh command goes straight
 * over BLE through BleConnector. Most device calls first build a DeviceMsgBean from the list item,
 * with the online flag forced to true when the transport kind is 3. Querying switch states chains
 * into querying delay timers, which can in turn chain into the BLE refresh. Bus events, including
 * online changes for the mac held in target, are pushed to the view as they arrive.
 */
package com.dallarex.modulecommon.control.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dallarex.device.callback.list.DelayTimeCallback;
import com.dallarex.device.callback.list.SwitchStateListCallback;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.dispatch.DeviceDispatcher;
import com.dallarex.device.command.CommandSender;
import com.dallarex.device.entity.DelayTimeBean;
import com.dallarex.device.entity.SwitchStateBean;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.contract.DelayContract;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.event.EmptyEvent;
import com.dallarex.modulecommon.event.HomeItemEvent;
import com.dallarex.modulecommon.protocol.ble2.BleConnector;
import com.dallarex.modulecommon.protocol.ble2.CommandBuilder;
import com.dallarex.modulecommon.protocol.ble2.ResponseParser;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.entity.DelayTime;
import com.dallarex.modulecommon.utils.entity.SocketState;
import com.dallarex.product.device.entity.DeviceMsgBean;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class ControlDevicePresenter extends BasePresenter<DelayContract.View> {

    /**
     * 当前目标设备的mac
     */
    private String target;
    private ArrayList<byte[]> list = new ArrayList<>();

    private final SceneApi apiService;

    /**
     * Subscribes to the bus before apiService exists; the subscriber only touches the view and
     * target, so this order does not reach the not-yet-assigned service.
     */
    public ControlDevicePresenter(Context mContext, DelayContract.View view) {
        super(mContext, view);
        subscribeEvents();
        apiService = RetrofitHelper.getInstance(mContext.getApplicationContext()).create(SceneApi.class);
    }

    /**
     * Online-change events are matched against this value; while it is null, TextUtils.equals
     * matches only events whose mac is also null.
     */
    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Every object posted on the bus reaches this consumer on the main thread, and it branches on
     * type; objects of any other type are ignored.
     */
    private void subscribeEvents() {
        addDisposable(RxBus.getInstance().toObservable(Object.class)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (o instanceof HomeItemEvent) {
                            HomeDataBean.CategoryBean.DatalistBean datalist = ((HomeItemEvent) o).getDatalistBean();
                            if (datalist != null) {
                                view.showWarning(datalist.getDevname());
                            }
                        } else if (o instanceof DeviceOnlineChangeEvent) {
                            // Events for other macs are dropped; for the target, online shows the
                            // delay message and offline shows the error, and in both cases list is
                            // emptied.
                            if (TextUtils.equals(target, ((DeviceOnlineChangeEvent) o).getMac())) {
                                if (((DeviceOnlineChangeEvent) o).getOnline()) {
                                    view.showDelayMessage(((DeviceOnlineChangeEvent) o).getMac());
                                } else {
                                    view.showError(((DeviceOnlineChangeEvent) o).getMac());
                                }
                                list.clear();
                            }
                        } else if (o instanceof SocketState) {
                            // The false flag marks a state that came from the bus, whereas the
                            // turnOn and turnOff callbacks below pass true.
                            view.setSocketState((SocketState) o, false);
                        } else if (o instanceof EmptyEvent) {
                            view.showEmpty();
                        }

                    }
                }));
    }

    /**
     * Checks nickname in order: empty, longer than 20 characters, containing a slash, so a
     * 21-character name with a slash gets only the length toast. Only nickname is checked; data is
     * sent to updateDeviceInfo as given, and swid, nickname and data go to showDelayDetail only
     * after the request succeeds.
     */
    public void renameSwitch(String devno, String mac,
                             String data, String nickname, int swid) {
        if (TextUtils.isEmpty(nickname)) {
            view.showMessage(context.getString(R.string.toast_name_empty));
        } else if (nickname.length() > 20) {
            view.showMessage(context.getString(R.string.toast_switch_name_length));
        } else if (nickname.contains("/")) {
            view.showMessage(context.getString(R.string.toast_prohibit_input));
        } else {
            addDisposable(apiService.updateDeviceInfo(devno, mac, data)
                    .compose(RxSchedulers.handleResult())
                    .compose(RxSchedulers.ioToMain())
                    .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {

                        @Override
                        public void onSuccess(String bean) {
                            view.showMessage(context.getString(R.string.modify_success));
                            view.showDelayDetail(swid, nickname, data);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }

                    }, context, true)).getDisposable());
        }
    }

    /**
     * On success the states are shown and the delay timers for switch index 0 are queried next, so
     * delays are only fetched after states arrive.
     */
    public void querySwitchStates(String devno, HomeDataBean.CategoryBean.DatalistBean datalist) {
        DeviceMsgBean bean;
        // With transport kind 3 the bean is always marked online; otherwise it carries the item's
        // own online flag.
        if (ProductCodeUtils.getTransportKind(datalist.getProtocolCode()) == 3) {
            bean = new DeviceMsgBean(datalist.getDevno(), datalist.getMac(), datalist.getProId(), true);
        } else {
            bean = new DeviceMsgBean(datalist.getDevno(), datalist.getMac(), datalist.getProId(), datalist.isOnline());
        }
        DeviceDispatcher.getInstance().querySwitchStates(bean, this, new SwitchStateListCallback() {
            @Override
            public void onSwitchStates(List<SwitchStateBean> list) {
                try {
                    view.showSwitchStates(list);
                    queryDelayTimers(devno, 0, datalist);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(int code, String msg) {
                // Loading is hidden first for every code; code 9 then shows it again, and 1004, -1
                // and 1103 get their own toasts while any other code gets the generic failure
                // toast.
                LogUtils.log("ControlBleDevicePresent", "onFailure: code==" + code + "--msg=" + msg);
                try {
                    view.hideLoading();
                    if (code == 1004) {
                        view.showMessage(context.getString(R.string.toast_device_no_net));
                    } else if (code == 9) {
                        view.showLoading();
                    } else if (code == -1) {
                        view.showMessage(context.getString(R.string.toast_network_error));
                    } else if (code == 1103) {
                        view.showMessage(context.getString(R.string.dialog_command_timeout));
                    } else {
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 查询延时
     */
    public void queryDelayTimers(String devno, int switchIndex, HomeDataBean.CategoryBean.DatalistBean datalist) {
        // The outer catch covers errors raised while building the bean or dispatching, such as a
        // null protocol code path; callback errors have their own catch.
        try {
            int transportKind = ProductCodeUtils.getTransportKind(datalist.getProtocolCode());
            DeviceMsgBean bean;
            if (transportKind == 3) {
                bean = new DeviceMsgBean(datalist.getDevno(), datalist.getMac(), datalist.getProId(), true);
            } else {
                bean = new DeviceMsgBean(datalist.getDevno(), datalist.getMac(), datalist.getProId(), datalist.isOnline());
            }
            DeviceDispatcher.getInstance().queryDelayTimes(switchIndex, bean, this, new DelayTimeCallback() {
                @Override
                public void onDelayTimes(List<DelayTimeBean> list) {
                    List<DelayTime> delayTimeList = new ArrayList<>();
                    // An empty reply leaves the view untouched: no list is shown and no refresh is
                    // sent.
                    if (list.size() > 0) {
                        for (DelayTimeBean bean : list) {
                            // Each entry keeps its seconds, state and switch index and is tagged
                            // with this item's devno.
                            delayTimeList.add(new DelayTime(bean.getSec(), bean.isState(), bean.getSwitchIndex(), datalist.getDevno()));
                        }

                        try {
                            view.showDelayTimes(delayTimeList);
                            for (DelayTime delayTime : delayTimeList) {
                                // Every entry with zero seconds triggers showDelay for its switch;
                                // for entries [sec 0 on switch 1, sec 30 on switch 2] only
                                // showDelay(1) runs.
                                if (delayTime.getSec() == 0) {
                                    view.showDelay(delayTime.getSwitchId());
                                }
                            }

                            // When the transport kind is 3 or the item is online nothing more
                            // happens; otherwise checkTimer sends the BLE refresh to the item's
                            // mac.
                            if (transportKind == 3 || datalist.isOnline()) {

                            } else {
                                checkTimer(datalist);
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onResult(int code, String msg) {
                    // Unlike the switch-state query, loading is not hidden here, and codes other
                    // than 1004, 9 and -1 show nothing.
                    if (code == 1004) {
                        view.showMessage(context.getString(R.string.toast_device_no_net));
                    } else if (code == 9) {
                        view.showLoading();
                    } else if (code == -1) {
                        view.showMessage(context.getString(R.string.toast_network_error));
                    }
                }

            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 打开或关闭开关
     */
    public void setSocketState(String mac, boolean state, int index, HomeDataBean.CategoryBean.DatalistBean bean) {
        // The reported SocketState is keyed by devno when the item is online and by mac otherwise,
        // judged by isOnline alone, not by transport kind; turning index 2 on for an online item
        // yields SocketState(devno, true, 2).
        try {
            DeviceMsgBean msgBean;
            if (ProductCodeUtils.getTransportKind(bean.getProtocolCode()) == 3) {
                msgBean = new DeviceMsgBean(bean.getDevno(), bean.getMac(), bean.getProId(), true);
            } else {
                msgBean = new DeviceMsgBean(bean.getDevno(), bean.getMac(), bean.getProId(), bean.isOnline());
            }
            if (state) {
                DeviceDispatcher.getInstance().turnOn(index, msgBean, this, new VoidCallback() {
                    @Override
                    public void onDone() {
                        if (bean.isOnline()) {
                            view.setSocketState(new SocketState(bean.getDevno(), true, index), true);
                        } else {
                            view.setSocketState(new SocketState(bean.getMac(), true, index), true);
                        }
                    }

                    @Override
                    public void onResult(int code, String msg) {
                        LogUtils.log("ControlBleDevicePresent", "onFailure-on: code=" + code + "--msg=" + msg);
                        if (code == 1004) {
                            view.showMessage(context.getString(R.string.toast_device_no_net));
                        } else if (code == 9) {
                            view.showLoading();
                        } else if (code == -1) {
                            view.showMessage(context.getString(R.string.toast_network_error));
                        }
                    }
                });
            } else {
                DeviceDispatcher.getInstance().turnOff(index, msgBean, this, new VoidCallback() {
                    @Override
                    public void onDone() {
                        if (bean.isOnline()) {
                            view.setSocketState(new SocketState(bean.getDevno(), false, index), true);
                        } else {
                            view.setSocketState(new SocketState(bean.getMac(), false, index), true);
                        }
                    }

                    @Override
                    public void onResult(int code, String msg) {
                        LogUtils.log("ControlBleDevicePresent", "onFailure-off: code=" + code + "--msg=" + msg);

                        if (code == 1004) {
                            view.showMessage(context.getString(R.string.toast_device_no_net));
                        } else if (code == 9) {
                            view.showLoading();
                        } else if (code == -1) {
                            view.showMessage(context.getString(R.string.toast_network_error));
                        }
                    }

                });
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 设置延时
     */
    public void setDelayTime(HomeDataBean.CategoryBean.DatalistBean datalist, String deviceId, int channel, int delayTime, boolean alarm) {
        // deviceId is not passed on; channel, delayTime and alarm go to setRelayState, and on
        // success the same three values are shown as a DelayTime for this devno.
        try {
            DeviceMsgBean bean;
            if (ProductCodeUtils.getTransportKind(datalist.getProtocolCode()) == 3) {
                bean = new DeviceMsgBean(datalist.getDevno(), datalist.getMac(), datalist.getProId(), true);
            } else {
                bean = new DeviceMsgBean(datalist.getDevno(), datalist.getMac(), datalist.getProId(), datalist.isOnline());
            }
            DeviceDispatcher.getInstance().setRelayState(channel, bean, delayTime, alarm,
                    this, new VoidCallback() {

                        @Override
                        public void onDone() {
                            DelayTime delay = new DelayTime(delayTime, alarm, channel, datalist.getDevno());
                            view.showDelayTime(delay);
                        }

                        @Override
                        public void onResult(int code, String msg) {
                            // Any failure code gives the same set-delay error toast.
                            view.showMessage(context.getString(R.string.toast_set_delay_error));
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Cancels through DeviceDispatcher using this presenter, the same object passed as owner to
     * each dispatcher call above.
     */
    public void dispose() {
        DeviceDispatcher.getInstance().cancelRequest(this);
    }

    public void sendCommand(HomeDataBean.CategoryBean.DatalistBean datalist, String command) {
        // Built without an online flag, unlike the dispatcher calls, and the command string is
        // handed to setBindingAddress unchanged; only failures are logged.
        DeviceMsgBean bean = new DeviceMsgBean(datalist.getDevno(), datalist.getMac(), datalist.getProId());
        CommandSender.getInstance().setBindingAddress(bean, command, this, new VoidCallback() {
            @Override
            public void onDone() {

            }

            @Override
            public void onResult(int code, String msg) {
                LogUtils.log("ControlBleDevicePresent", "onFailure-off: code=" + code + "--msg=" + msg);
            }

        });

    }


    public void checkTimer(HomeDataBean.CategoryBean.DatalistBean datalist) {
        // Bypasses DeviceDispatcher and writes the refresh command over BLE to the item's mac; a
        // write failure is only logged.
        byte[] bytes = CommandBuilder.buildRefreshCommand();
        BleConnector.getInstance().sendData(context, datalist.getMac(), bytes, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.log("ControlBleDevicePresent", "toCheckTimer: " + HexUtils.bytesToHex(justWrite));
                // justWrite holds the device's reply to the refresh command.
                ResponseParser.parseCheckTimer(justWrite);
            }

            @Override
            public void onWriteFailure(BleException exception) {
                LogUtils.log("ControlBleDevicePresent", "onFailure=" + exception.toString());
            }
        });
    }


}
