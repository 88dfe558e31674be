/*
 * Builds a lock password frame carrying a start and end time and passes the parsed CreatePwdResult
 * to the CreatePwdView. The frame either goes to the server or is written to the lock over BLE.
 * The constructor creates the LockApi client and then subscribes to the RxBus, so bus events reach
 * the view from the moment the presenter exists. Both send methods build the frame with the same
 * type byte, 2, but parse different bytes: the server path decodes the hex reply string, while the
 * BLE path parses the bytes given to the write callback.
 */
package com.dallarex.modulecommon.device.newlock.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.newlock.model.LockApi;
import com.dallarex.modulecommon.device.newlock.model.entity.CreatePwdResult;
import com.dallarex.modulecommon.device.newlock.view.CreatePwdContract;
import com.dallarex.modulecommon.event.BleDataEvent;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.protocol.ble2.BleConnector;
import com.dallarex.modulecommon.protocol.codec.LockFrameBuilder;
import com.dallarex.modulecommon.protocol.codec.LockResponseParser;
import com.dallarex.modulecommon.protocol.ble.BleControlCmd;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Sends a password frame with a start and end time to a lock and hands the parsed CreatePwdResult
 * to the view. The frame goes either through the server (setAgingPassword) or straight over BLE
 * (sendAgingPasswordBle).
 */
public class AgingPwdPresenter2 extends BasePresenter<CreatePwdContract.CreatePwdView> {
    private final LockApi api;

    public AgingPwdPresenter2(Context context, CreatePwdContract.CreatePwdView view) {
        super(context, view);
        api = RetrofitHelper.getInstance(context.getApplicationContext()).create(LockApi.class);
        // Runs after api is assigned, so the bus listener starts with the presenter rather than on
        // a later call; addDisposable keeps the subscription.
        dispose();
    }

    // Listens on the bus for BLE replies and device online changes.
    private void dispose() {
        // Takes every Object posted on the bus and filters it with instanceof, so events of any
        // other type have no effect.
        addDisposable(RxBus.getDefault().toObservable(Object.class)
                .compose(RxSchedulers.ioToMainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) {
                        if (event instanceof BleDataEvent) {
                            byte[] data = ((BleDataEvent) event).getData();
                            // data[1] is read only after the first byte matched, because && stops
                            // early. The add reply (0x22) is handled by the write's callback.
                            if (data[0] == 0x2A && data[1] == 0x01) {
                                view.hideLoading();
                            }
                        } else if (event instanceof DeviceOnlineChangeEvent) {
                            if (((DeviceOnlineChangeEvent) event).getOnline()) {
                                view.showError(((DeviceOnlineChangeEvent) event).getMac());
                            } else {
                                view.showTip(((DeviceOnlineChangeEvent) event).getMac());
                            }
                        }
                    }
                }));
    }

    public void setAgingPassword(Context context, HomeDataBean.CategoryBean.DatalistBean datalistBean, String pwd, String startTime, String endTime) {
        // The last argument, 2, is the value that TempPwdPresenter replaces with 3; pwd, startTime
        // and endTime go to the builder unchanged.
        byte[] command = LockFrameBuilder.buildPwdSetFrame(pwd, startTime, endTime, (byte) 2);
        // The server receives the device number and the frame together as one string body; the BLE
        // path skips this wrapping.
        String body = BleControlCmd.buildControl(datalistBean.getDevno(), command);
        // Posts the body with the app token and the fixed value 8. The String reply is JSON whose
        // data.bleCmd field holds the lock's reply as hex.
        addDisposable(api.sendCommand(application.getToken(), body, 8)
                .compose(RxSchedulers.ioToIoThread())
                .map(new Function<String, CreatePwdResult>() {
                    @Override
                    public CreatePwdResult apply(String json) {
                        return parseResult(json);
                    }

                    public CreatePwdResult parseResult(String json) {
                        return LockResponseParser.parseCreatePwdResult(HexUtils.hexToBytes(JSON.parseObject(json).getJSONObject("data").getString("bleCmd")));
                    }
                })
                .compose(RxSchedulers.ioToMainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<CreatePwdResult>() {
                    @Override
                    public void onSuccess(CreatePwdResult result) {
                        // Runs for replies that parse but report failure too; isSuccess() is only
                        // logged, and the view receives the whole result.
                        view.showCreateResult(result);
                        LogUtils.log("NewAgingPwdPresenter", "设置时效密码:" + result.isSuccess());
                    }

                    @Override
                    public void onFailure(int code, String responseBody) {
                        LogUtils.log("NewAgingPwdPresenter", responseBody);
                        // The failure text comes from the presenter's own context field through
                        // the qualified this, not from the method's context parameter.
                        view.showMessage(AgingPwdPresenter2.this.context.getString(R.string.toast_request_fail));
                    }
                }, this.context, false)).getDisposable());
    }

    /**
     * Writes the same type-2 frame straight to the lock at the bean's MAC, with no devno wrapping,
     * token or server round trip.
     */
    public void sendAgingPasswordBle(HomeDataBean.CategoryBean.DatalistBean datalistBean, String pwd, String startTime, String endTime) {
        byte[] command = LockFrameBuilder.buildPwdSetFrame(pwd, startTime, endTime, (byte) 2);
        BleConnector.getInstance().sendData(context, datalistBean.getMac(), command, new BleWriteCallback() {

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.log("NewAgingPwdPresenter", "添加密码：" + HexUtils.bytesToHex(justWrite));
                CreatePwdResult result = LockResponseParser.parseCreatePwdResult(justWrite);
                view.showCreateResult(result);
            }

            @Override
            public void onWriteFailure(BleException exception) {
                // A failed write is logged and reported to the view as a message.
                LogUtils.log("NewAgingPwdPresenter", "onWriteFailure: " + exception.toString());
                view.showMessage(AgingPwdPresenter2.this.context.getString(R.string.toast_request_fail));
            }
        });
    }
}
