/*
 * Sets a temporary password with start and end times on a lock and passes the parsed
 * CreatePwdResult to the AddPwdView. The frame goes either through the server or straight to the
 * lock over BLE. The code follows AgingPwdPresenter2 step for step and differs only in the view
 * contract and in the type byte 3 given to buildPwdSetFrame. The constructor builds the LockApi
 * client and then starts an RxBus subscription, which addDisposable keeps, so bus events reach the
 * view as soon as the presenter exists.
 */
package com.dallarex.modulecommon.device.newlock.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.newlock.model.LockApi;
import com.dallarex.modulecommon.device.newlock.model.entity.CreatePwdResult;
import com.dallarex.modulecommon.device.newlock.view.AddPwdContract;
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

public class TempPwdPresenter extends BasePresenter<AddPwdContract.AddPwdView> {
    private final LockApi api;

    public TempPwdPresenter(Context context, AddPwdContract.AddPwdView view) {
        super(context, view);
        api = RetrofitHelper.getInstance(context.getApplicationContext()).create(LockApi.class);
        // Runs after api is set, so listening on the bus begins at construction rather than on a
        // later call.
        dispose();
    }

    // Listens on the bus for BLE replies and device online changes.
    private void dispose() {
        // Receives every Object posted on the bus and filters it with instanceof; events of any
        // other type have no effect.
        addDisposable(RxBus.getDefault().toObservable(Object.class)
                .compose(RxSchedulers.ioToMainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) {
                        if (event instanceof BleDataEvent) {
                            byte[] data = ((BleDataEvent) event).getData();
                            // data[1] is read only once the first byte has matched, because &&
                            // stops early. The add reply (0x22) is handled by the write's callback.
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

    public void setTempPassword(Context context, HomeDataBean.CategoryBean.DatalistBean datalistBean, String pwd, String startTime, String endTime) {
        // Type byte 3 is the only difference from the aging frame; pwd, startTime and endTime go
        // to the builder unchanged.
        byte[] command = LockFrameBuilder.buildPwdSetFrame(pwd, startTime, endTime, (byte) 3);
        // The server receives the device number and the frame as one string body;
        // sendTempPasswordBle skips this wrapping.
        String body = BleControlCmd.buildControl(datalistBean.getDevno(), command);
        // Sends the body with the app token and the fixed value 8. The String reply is JSON
        // carrying the lock's hex reply at data.bleCmd.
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
                        LogUtils.log("NewAgingPwdPresenter", "设置临时密码:" + result.isSuccess());
                    }

                    @Override
                    public void onFailure(int code, String responseBody) {
                        LogUtils.log("NewAgingPwdPresenter", responseBody);
                        // The failure text comes from the presenter's context field through the
                        // qualified this, not from the method's context parameter.
                        view.showMessage(TempPwdPresenter.this.context.getString(R.string.toast_request_fail));
                    }
                }, this.context, false)).getDisposable());
    }

    public void sendTempPasswordBle(HomeDataBean.CategoryBean.DatalistBean datalistBean, String pwd, String startTime, String endTime) {
        byte[] command = LockFrameBuilder.buildPwdSetFrame(pwd, startTime, endTime, (byte) 3);
        // Writes the type-3 frame straight to the lock at the bean's MAC, with no devno wrapping,
        // token or server reply.
        BleConnector.getInstance().sendData(context, datalistBean.getMac(), command, new BleWriteCallback() {

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.log("NewAgingPwdPresenter", "添加密码：" + HexUtils.bytesToHex(justWrite));
                CreatePwdResult result = LockResponseParser.parseCreatePwdResult(justWrite);
                view.showCreateResult(result);
            }

            @Override
            public void onWriteFailure(BleException exception) {
                // The failure is logged and reported to the view as a message.
                LogUtils.log("NewAgingPwdPresenter", "onWriteFailure: " + exception.toString());
                view.showMessage(TempPwdPresenter.this.context.getString(R.string.toast_request_fail));
            }
        });
    }
}
