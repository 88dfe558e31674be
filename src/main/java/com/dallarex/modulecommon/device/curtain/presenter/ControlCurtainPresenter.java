/*
 * Drives a single curtain device from its control screen. Each public method builds a device
 * command from the bean's device number, sends it through the scene API with the device uuid, and
 * maps the reply to a view callback. queryPercent reads the current open percent and then chains
 * into queryDelayTime on both success and failure, so one call loads both the position and the
 * pending delay. sendControl and setDelayTime change the curtain and report through the same
 * callbacks the queries use, while setCurtainMode switches the working mode. Every subscription is
 * added to the base presenter's disposables.
 */
package com.dallarex.modulecommon.device.curtain.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.curtain.contract.CurtainDelayContract;
import com.dallarex.modulecommon.protocol.command.DeviceCommands;
import com.dallarex.modulecommon.utils.entity.DelayTime;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

/**
 * <p>Description 窗帘控制<p>
 */
public class ControlCurtainPresenter extends BasePresenter<CurtainDelayContract.CurtainDelayView>
        implements CurtainDelayContract.CurtainDelayPresenter {

    private final SceneApi model;

    public ControlCurtainPresenter(Context context, CurtainDelayContract.CurtainDelayView view) {
        super(context, view);
        model = RetrofitHelper.getInstance(context.getApplicationContext()).create(SceneApi.class);
    }

    /**
     * The bean's device number goes into the status command, and the same bean is reused for the
     * follow-up delay query.
     */
    public void queryPercent(final String uuid, final HomeDataBean.CategoryBean.DatalistBean bean) {
        String command = DeviceCommands.buildGetStatus(bean.getDevno());
        addDisposable(model.sendDeviceCommand(uuid, command, 8)
                .compose(RxSchedulers.handleResult())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);
                        // The reply is read as an object whose data field holds the percent. A
                        // missing data object makes the next line throw, ending the stream with an
                        // error, while a missing percent key reads as 0.
                        JSONObject data = jsonObject.getJSONObject("data");
                        return data.getIntValue("percent");
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer s) {
                        // Values above 100 are not passed to the view, so it keeps its previous
                        // index, but the delay query still runs.
                        if (s <= 100) view.onIndexSelected(s);
                        queryDelayTime(uuid, bean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Code 1004 shows the device-no-net message and -1 the network-error
                        // message; every other code shows the generic request-failed message.
                        if (code == 1004) {
                            view.showMessage(context.getString(R.string.toast_device_no_net));
                        } else if (code == -1) {
                            view.showMessage(context.getString(R.string.toast_network_error));
                        } else {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                        // The delay query is chained here too, so a failed percent read does not
                        // stop the delay state from loading.
                        queryDelayTime(uuid, bean);
                    }
                }, context, true)).getDisposable());
    }

    public void sendControl(String uuid, int action, int percent, HomeDataBean.CategoryBean.DatalistBean bean) {
        // Stop is the default command. Action 1 builds open, 2 builds close and 4 builds a
        // distance command with the percent; any other value, such as 3, sends stop with the
        // percent.
        String command = DeviceCommands.buildStop(bean.getDevno(), percent);
        if (action == 1) {
            command = DeviceCommands.buildOpen(bean.getDevno(), percent);
        } else if (action == 2) {
            command = DeviceCommands.buildClose(bean.getDevno(), percent);
        } else if (action == 4) {
            command = DeviceCommands.buildDistance(bean.getDevno(), percent);
        }
        addDisposable(model.sendDeviceCommand(uuid, command, 8)
                .compose(RxSchedulers.handleResult())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Unlike queryPercent, the returned percent is forwarded to the view
                        // without the check for values above 100.
                        return data.getIntValue("percent");
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<Integer>() {
            @Override
            public void onSuccess(Integer s) {
                view.onIndexSelected(s);
            }

            @Override
            public void onError(int code, String msg) {
                // Only 1004 is singled out here; any other code, including -1, gets the
                // control-failure message.
                if (code == 1004) {
                    view.showMessage(context.getString(R.string.toast_device_no_net));
                } else {
                    view.showMessage(context.getString(R.string.toast_control_failure));
                }
            }
        }, context, true)).getDisposable());
    }

    public void setDelayTime(String uuid, final int hour, final int min,
                             int index, final HomeDataBean.CategoryBean.DatalistBean bean, final boolean isOpen) {
        // Hours and minutes become one second count: 1 h 30 min gives 3600 + 1800 = 5400 seconds.
        // Neither hour nor min is range-checked here.
        final int seconds = hour * 60 * 60 + min * 60;
        String delayTime = DeviceCommands.buildDelayTime(bean.getDevno(), index, isOpen, seconds);
        addDisposable(model.sendDeviceCommand(uuid, delayTime, 8)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // On success the view receives a DelayTime rebuilt locally from the sent
                        // seconds and direction. The device's reply string is not read.
                        DelayTime d = new DelayTime(seconds, isOpen, 1, bean.getDevno());
                        view.onDelaySelected(d);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (code == 1004) {
                            view.showMessage(context.getString(R.string.toast_device_no_net));
                        } else {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                    }
                }, context, true)).getDisposable());
    }

    public void queryDelayTime(String uuid, final HomeDataBean.CategoryBean.DatalistBean bean) {
        String command = DeviceCommands.buildGetDelayTime(bean.getDevno());
        addDisposable(model.sendDeviceCommand(uuid, command, 8)
                .compose(RxSchedulers.handleResult())
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        // A reply whose data array is empty is dropped here, so no delay is
                        // reported and the view is not called.
                        JSONArray jsonArray = JSON.parseObject(s).getJSONArray("data");
                        return jsonArray.size() > 0;
                    }
                })
                .map(new Function<String, DelayTime>() {
                    @Override
                    public DelayTime apply(String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        int seconds = 0;
                        boolean isOpen = false;
                        DelayTime d = null;
                        if (jsonArray.size() > 0) {
                            // Only the first entry of the data array is read. Its sec field gives
                            // the seconds, and its action counts as opening only when it equals
                            // "Open" exactly; any other text means close.
                            JSONObject data = jsonArray.getJSONObject(0);
                            seconds = data.getIntValue("sec");
                            isOpen = TextUtils.equals(data.getString("action"), "Open");
                             d = new DelayTime(seconds, isOpen, 1, bean.getDevno());
                        }
                        return d;
                    }
                }).filter(new Predicate<DelayTime>() {
                    @Override
                    public boolean test(DelayTime time) throws Exception {
                        return time != null;
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<DelayTime>() {
                    @Override
                    public void onSuccess(DelayTime s) {
                        view.onDelaySelected(s);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Failures are only logged; unlike the other requests here, no message is
                        // shown to the user.
                        LogUtils.log("ControlCurtainPresenter", msg);
                    }
                }, context, false)).getDisposable());
    }


    public void setCurtainMode(String uuid, final String mode, final HomeDataBean.CategoryBean.DatalistBean bean) {
        String delayTime = DeviceCommands.buildSetMode(bean.getDevno(), mode);
        addDisposable(model.sendDeviceCommand(uuid, delayTime, 8)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Only "normal" and "rollback" trigger a callback, load-success and
                        // save-success respectively; any other mode succeeds with no view call.
                        if (TextUtils.equals(mode, "normal")) {
                            view.onLoadSuccess();
                        } else if (TextUtils.equals(mode, "rollback")) {
                            view.onSaveSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Any error code yields the same set-failed message.
                        view.showMessage(context.getString(R.string.toast_set_fail));
                    }
                }, context, true)).getDisposable());
    }
}
