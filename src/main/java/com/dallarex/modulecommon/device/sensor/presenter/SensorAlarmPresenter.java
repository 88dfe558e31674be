/*
 * Sends a defense command for one device and reports the device's resulting active state to a
 * SensorSwitchContract view. The constructor subscribes to the RxBus and builds a SceneApi client.
 * sendDefenseCommand then builds a BLE command string, posts it, parses the hex bleCmd in the
 * response into bytes, and hands SensorStatusParser's verdict to the view. Both subscriptions are
 * registered through addDisposable.
 */
package com.dallarex.modulecommon.device.sensor.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.sensor.contract.SensorSwitchContract;
import com.dallarex.modulecommon.event.BusEvent;
import com.dallarex.modulecommon.protocol.sensor.BleCommandBuilder;
import com.dallarex.modulecommon.protocol.sensor.SensorStatusParser;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class SensorAlarmPresenter extends BasePresenter<SensorSwitchContract.View> implements SensorSwitchContract.Presenter {

    private final SceneApi sensorApi;

    public SensorAlarmPresenter(Context ctx, SensorSwitchContract.View vi) {
        super(ctx, vi);
        registerRxBus();
        sensorApi = RetrofitHelper.getInstance(ctx.getApplicationContext()).create(SceneApi.class);
    }

    private void registerRxBus() {
        // Subscribes to all bus traffic as Object and narrows it to BusEvent instances; other
        // objects are ignored.
        addDisposable(RxBus.getDefault().toObservable(Object.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (o instanceof BusEvent) {
                            BusEvent event = (BusEvent) o;
                            event.getData();
                        }
                    }
                }));
    }

    public void sendDefenseCommand(String accessToken, HomeDataBean.CategoryBean.DatalistBean info) {
        // The info record and the constant 0 go to BleCommandBuilder unchanged. The resulting text
        // is logged before sending, so the exact command appears in debug output.
        String bleCmd = BleCommandBuilder.setValueCmd(info, 0);
        LogUtils.debug("SensorAlarmPresenter", bleCmd);
        addDisposable(sensorApi.sendDeviceCommand(accessToken, bleCmd, 8)
                .compose(RxSchedulers.handleResult())
                .map(new Function<String, byte[]>() {
                    @Override
                    public byte[] apply(String s) {
                        return parseBleCmd(s);
                    }

                    // Expects the string emitted after handleResult to be JSON shaped like
                    // {"data":{"bleCmd":"<hex>"}}. A missing data object makes getJSONObject
                    // return null and the chained call throw. map turns that into a stream error
                    // instead of a success.
                    public byte[] parseBleCmd(String str) {
                        JSONObject jsonObject = JSON.parseObject(str);
                        String bleCmd = jsonObject.getJSONObject("data").getString("bleCmd");
                        return HexUtils.hexToBytes(bleCmd);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<byte[]>() {
                    @Override
                    public void onSuccess(byte[] responseData) {
                        // showSwitchResult gets whether the returned bytes mark the device active.
                        // A reply reporting an inactive device therefore yields false even though
                        // the request succeeded.
                        final boolean result = SensorStatusParser.isActive(responseData);
                        view.showSwitchResult(result);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Every failure shows the same generic request-failed text; code and msg
                        // are not shown.
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true)).getDisposable());
    }
}
