/*
 * Lets the view check the lock's current admin password and set a new one, each either through the
 * server API or straight over BLE. Checking uses the frame from buildStringCommand58 and reports
 * to showSwitch, while changing uses buildStringCommand59 and reports to showStatus. The server
 * path wraps the frame with the device number and checks the hex bleCmd in the reply; the BLE path
 * checks the bytes passed to the write callback. queryAdminPwdBle sends the stored device password
 * and hides loading once the reply's second byte is 0x01. The bus subscription only relays device
 * online changes.
 */
package com.dallarex.modulecommon.device.newlock.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.newlock.model.LockApi;
import com.dallarex.modulecommon.device.newlock.view.LockSettingContract;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.protocol.ble.BleControlCmd;
import com.dallarex.modulecommon.protocol.ble.SwitchStateParser;
import com.dallarex.modulecommon.protocol.ble2.BleConnector;
import com.dallarex.modulecommon.protocol.ble2.CommandBuilder;
import com.dallarex.modulecommon.protocol.codec.LockFrameBuilder;
import com.dallarex.modulecommon.protocol.codec.LockResponseParser;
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
 * 修改管理员密码
 */
public class ChangeAdminPwdPresenter extends BasePresenter<LockSettingContract.LockSettingView> {

    /**
     * Server API obtained through RetrofitHelper with the application context, not the context
     * passed in.
     */
    private final LockApi api;

    public ChangeAdminPwdPresenter(Context context, LockSettingContract.LockSettingView view) {
        super(context, view);
        api = RetrofitHelper.getInstance(context.getApplicationContext()).create(LockApi.class);
        // The bus subscription starts in the constructor, so online changes are relayed from the
        // moment the presenter exists.
        observeEvents();
    }

    /**
     * 监听事件
     */
    private void observeEvents() {
        // Only DeviceOnlineChangeEvent is acted on; every other bus object passes through accept
        // with no effect.
        addDisposable(RxBus.getInstance().toObservable(Object.class)
                .compose(RxSchedulers.<Object>applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (o instanceof DeviceOnlineChangeEvent) {//设备在线变化
                            if (((DeviceOnlineChangeEvent) o).getOnline()) {
                                view.onDeviceOnline(((DeviceOnlineChangeEvent) o).getMac());
                            } else {
                                // When the device goes offline, its MAC goes to showNickName.
                                view.showNickName(((DeviceOnlineChangeEvent) o).getMac());
                            }
                        }
                    }
                }));
    }

    /**
     * 修改管理员密码
     */
    public void changeAdminPwdHttp(String token, String pwd, HomeDataBean.CategoryBean.DatalistBean device) {
        // Frame carrying the new password; changeAdminPwdBle builds the same frame for the BLE
        // path.
        byte[] command = LockFrameBuilder.buildStringCommand59(pwd);
        String encryptCmd = BleControlCmd.buildControl(device.getDevno(), command);
        // The server methods take the token as a parameter, while the BLE methods need none; the 8
        // is passed to the API unchanged.
        addDisposable(api.sendCommand(token, encryptCmd, 8)
                .compose(RxSchedulers.<String>handleResponse())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) {
                        // The reply must hold data.bleCmd as hex. It is decoded and judged by
                        // isConfirmed, and a reply without data throws inside map, which reaches
                        // the stream as an error.
                        JSONObject response = JSON.parseObject(s);
                        String body = response.getJSONObject("data").getString("bleCmd");
                        return LockResponseParser.isConfirmed(HexUtils.hexToBytes(body));
                    }
                })
                .compose(RxSchedulers.<Boolean>applySchedulers())
                .subscribeWith(new HttpObserver<Boolean>(new HttpCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // Change results go to showStatus and verify results to showSwitch, which
                        // lets the view tell the two replies apart.
                        view.showStatus(result);
                        LogUtils.debug("ChangeAdminPwdPresenter", result + "");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.debug("ChangeAdminPwdPresenter", msg);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, false)).getDisposable());
    }

    /**
     * 验证管理员原密码
     */
    public void verifyAdminPwdHttp(String token, String pwd, HomeDataBean.CategoryBean.DatalistBean device) {
        // Frame carrying the current password for checking; verifyAdminPwdBle builds the same one.
        byte[] command = LockFrameBuilder.buildStringCommand58(pwd);
        String encryptCmd = BleControlCmd.buildControl(device.getDevno(), command);
        addDisposable(api.sendCommand(token, encryptCmd, 8)
                .compose(RxSchedulers.<String>handleResponse())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) {
                        JSONObject response = JSON.parseObject(s);
                        String body = response.getJSONObject("data").getString("bleCmd");
                        return LockResponseParser.isConfirmed(HexUtils.hexToBytes(body));
                    }
                })
                .compose(RxSchedulers.<Boolean>applySchedulers())
                .subscribeWith(new HttpObserver<Boolean>(new HttpCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // A wrong old password arrives here as false rather than through onError.
                        view.showSwitch(result);
                        LogUtils.debug("ChangeAdminPwdPresenter", result + "");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.debug("ChangeAdminPwdPresenter", msg);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, false)).getDisposable());
    }

    /**
     * 验证管理员原密码
     */
    public void verifyAdminPwdBle(HomeDataBean.CategoryBean.DatalistBean device, String pwd) {
        byte[] command = LockFrameBuilder.buildStringCommand58(pwd);
        BleConnector.getInstance().sendData(context, device.getMac(), command, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] bytes) {
                // Applies the same isConfirmed check as the server path, but directly to the
                // callback bytes with no hex decoding.
                boolean b = LockResponseParser.isConfirmed(bytes);
                LogUtils.debug("ChangeAdminPwdPresenter", b + "");
                view.showSwitch(b);
            }

            @Override
            public void onWriteFailure(BleException e) {
                // A failed write is only logged, so the view receives no showSwitch call.
                LogUtils.debug("ChangeAdminPwdPresenter", "onWriteFailure: " + e.toString());
            }
        });
    }

    /**
     * 修改管理员密码
     */
    public void changeAdminPwdBle(HomeDataBean.CategoryBean.DatalistBean device, String pwd) {
        byte[] command = LockFrameBuilder.buildStringCommand59(pwd);
        BleConnector.getInstance().sendData(context, device.getMac(), command, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] bytes) {
                boolean b = SwitchStateParser.isSwitchOn(bytes);
                LogUtils.debug("ChangeAdminPwdPresenter", b + "");
                // The BLE change result goes to showStatus, matching changeAdminPwdHttp.
                view.showStatus(b);
            }

            @Override
            public void onWriteFailure(BleException e) {
                LogUtils.debug("ChangeAdminPwdPresenter", "onWriteFailure: " + e.toString());
            }
        });
    }

    /**
     * 发送密码验证指令
     */
    public void queryAdminPwdBle(HomeDataBean.CategoryBean.DatalistBean device) {
        // Sends the device's stored bpwd with an empty second argument, the same packet
        // AgingPwdPresenter.sendUnlockBle builds.
        byte[] command = CommandBuilder.buildPacket(device.getBpwd(), "");
        BleConnector.getInstance().sendData(context, device.getMac(), command, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] bytes) {
                LogUtils.debug("ChangeAdminPwdPresenter", "onWriteSuccess: " + HexUtils.bytesToHex(bytes));
                // Index 1 is read without a length check; any other value makes no view call.
                if (bytes[1] == 0x01) {//验证成功
                    view.hideLoading();
                }
            }

            @Override
            public void onWriteFailure(BleException e) {
                // A failed write is only logged and makes no view call.
                LogUtils.debug("ChangeAdminPwdPresenter", "onWriteFailure: " + e.toString());
            }
        });
    }
}
