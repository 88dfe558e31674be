/*
 * Drives a wall socket's control screen by sending protocol commands through the scene API and
 * turning the replies into view updates. Each method builds a command string with
 * ProtocolCmdBuilder and sends it. handleResult reduces the reply to a String, HandleDataUtil
 * parses it, and the result goes back to the view. A switch result is also stored in
 * SwitchStateLoader and posted on RxBus. loadEnergyStatistics keeps polling until its disposable
 * is disposed. Every stream is registered through addDisposable.
 */
package com.dallarex.modulecommon.device.wallsocket.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.wallsocket.contract.WallSocketControlContract;
import com.dallarex.modulecommon.protocol.result.HandleDataUtil;
import com.dallarex.modulecommon.protocol.result.ProtocolCmdBuilder;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.entity.DelayTime;
import com.dallarex.modulecommon.utils.entity.SocketState;
import com.dallarex.modulecommon.utils.load.SwitchStateLoader;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WallSocketPresenter extends BasePresenter<WallSocketControlContract.ControlView> implements WallSocketControlContract.ControlPresenter {

    /**
     * The single API service used by every command here; each call passes 8 as its third argument.
     */
    private SceneApi commonApi;

    public WallSocketPresenter(Context context, WallSocketControlContract.ControlView view) {
        super(context, view);
        commonApi = RetrofitHelper.getInstance(context.getApplicationContext()).create(SceneApi.class);
    }

    @Override
    public void onDelayTimeSet(String token, int type, HomeDataBean.CategoryBean.DatalistBean bean) {

    }

    @Override
    public void loadDelayTimes(final String token, final int type, final HomeDataBean.CategoryBean.DatalistBean bean) {
        // Reads the delay timers currently configured on the device.
        String cmdText = ProtocolCmdBuilder.buildDelayTimeCmd(bean, 0);
        addDisposable(commonApi.sendDeviceCommand(token, cmdText, 8)
                .compose(RxSchedulers.handleResult())
                .map(new Function<String, List<DelayTime>>() {
                    @Override
                    public List<DelayTime> apply(String s) {
                        return HandleDataUtil.parseDelayTimes(bean, s);
                    }
                })
                .filter(new Predicate<List<DelayTime>>() {
                    @Override
                    public boolean test(List<DelayTime> delayTimes) {
                        return delayTimes != null;
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<DelayTime>>() {
                    @Override
                    public void onSuccess(List<DelayTime> delayTimes) {
                        // An empty list shows nothing. Otherwise all timers are shown, then each
                        // timer with 0 seconds is reported as cancelled for its switch. For
                        // example, timers of 0 and 120 seconds mark only the first switch.
                        if (delayTimes.size() > 0) {
                            view.showDelayTimes(delayTimes);
                            for (DelayTime time : delayTimes) {
                                if (time.getSec() == 0) {
                                    view.showDelayCancelled(time.getSwitchId());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Failures are only logged; the screen gets no message.
                        LogUtils.log("ControlDevicePresenter", msg);
                    }
                }, context, false))
                .getDisposable());
    }

    @Override
    public void switchSocket(String token, final boolean isOpen, final int switchId, final HomeDataBean.CategoryBean.DatalistBean bean) {
        // The controls stay disabled until a reply arrives, which blocks repeated taps while a
        // command is in flight. Both callbacks below turn them back on.
        view.setControlClickable(false);
        String cmdText = ProtocolCmdBuilder.buildControlCmd(isOpen, bean, switchId);
        addDisposable(commonApi.sendDeviceCommand(token, cmdText, 8)
                .compose(RxSchedulers.handleResult())
                .map(new Function<String, SocketState>() {
                    @Override
                    public SocketState apply(String s) {
                        return HandleDataUtil.parseSocketState(bean, s);
                    }
                })
                .filter(new Predicate<SocketState>() {
                    @Override
                    public boolean test(SocketState socketState) {
                        return socketState != null;
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<SocketState>() {
                    @Override
                    public void onSuccess(SocketState state) {
                        // The state is written to the shared SwitchStateLoader before the view and
                        // RxBus are told, so subscribers that read the loader already see the new
                        // state.
                        SwitchStateLoader.getInstance().updateState(state);
                        view.showSocketState(state);
                        view.setControlClickable(true);
                        RxBus.getInstance().post(state);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.setControlClickable(true);
                        // Only codes 1004, 9 and -1 give feedback, and code 9 opens the
                        // removed-device dialog. Any other code just re-enables the controls.
                        if (code == 1004) {
                            view.showMessage(context.getString(R.string.toast_device_no_net));
                        } else if (code == 9) {
                            view.showRemovedDialog();
                        } else if (code == -1) {
                            view.showMessage(context.getString(R.string.toast_network_error));
                        }
                    }
                }, context, false))
                .getDisposable());
    }

    @Override
    public void setDelayTime(String token, final int hour, final int minute, final int switchId, final HomeDataBean.CategoryBean.DatalistBean bean, final boolean isOpen) {
        // Converts the input to seconds; 1 hour 30 minutes gives 3600 + 1800 = 5400. Neither hour
        // nor minute is range-checked.
        final int seconds = hour * 60 * 60 + minute * 60;
        String cmdText = ProtocolCmdBuilder.buildSetDelayTimeCmd(bean, switchId, isOpen, seconds);
        addDisposable(commonApi.sendDeviceCommand(token, cmdText, 8)
                .compose(RxSchedulers.handleResult())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) {
                        return HandleDataUtil.parseDelayTimeResult(bean, s);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            // The timer shown is built from the requested values, not read back
                            // from the device reply.
                            DelayTime delayTime = new DelayTime(seconds, isOpen, switchId, bean.getDevno());
                            view.showDelayTime(delayTime);
                        } else {
                            view.showMessage(context.getString(R.string.toast_set_delay_error));
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // Code 1004 gets the device-offline text; every other code gets the
                        // generic failure text.
                        if (i == 1004) {
                            view.showMessage(context.getString(R.string.toast_device_no_net));
                        } else {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                    }
                }, context, true))
                .getDisposable());
    }

    @Override
    public void loadEnergyStatistics(final String token, final HomeDataBean.CategoryBean.DatalistBean bean) {
        // The command is built once and reused for every poll.
        final String cmdText = ProtocolCmdBuilder.buildExternalStateCmd(bean);
        // Queries the device again every 3 seconds
        addDisposable(Observable.interval(0, 3, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Observable<String>>() {
                    @Override
                    public Observable<String> apply(Long aLong) {
                        return commonApi.sendDeviceCommand(token, cmdText, 8)
                                .compose(RxSchedulers.handleResult())
                                .onErrorResumeNext(Observable.<String>empty());
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Expects a JSON object whose data object holds energy, electricity, power
                        // and voltage, each read as a string. A missing key gives null for that
                        // value.
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        JSONObject data = jsonObject.getJSONObject("data");
                        String energy = data.getString("energy");
                        String electricity = data.getString("electricity");
                        String power = data.getString("power");
                        String voltage = data.getString("voltage");
                        view.showElectricData(energy, electricity, power, voltage);
                    }

                    @Override
                    public void onError(int i, String s) {
                        // Only errors from outside the individual requests arrive here, because
                        // request errors are swallowed above.
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, false))
                .getDisposable());
    }
}
