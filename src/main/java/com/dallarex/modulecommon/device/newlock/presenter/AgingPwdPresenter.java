/*
 * Manages a lock's password list by building lock command frames and sending them one of two ways.
 * The server path wraps the frame with the device number through BleControlCmd.buildControl and
 * parses the hex bleCmd in the JSON reply. The BLE path writes straight to the device MAC and
 * parses the bytes given to the write callback. Results reach the PwdView as single passwords, an
 * empty state, a delete outcome or a verify success. The constructor creates the LockApi and
 * subscribes to the RxBus at once, and every Rx subscription is handed to addDisposable.
 */
package com.dallarex.modulecommon.device.newlock.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.newlock.model.LockApi;
import com.dallarex.modulecommon.device.newlock.model.entity.PwdBean;
import com.dallarex.modulecommon.device.newlock.view.PwdContract;
import com.dallarex.modulecommon.event.BleDataEvent;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.event.EmptyEventB;
import com.dallarex.modulecommon.protocol.ble.BleControlCmd;
import com.dallarex.modulecommon.protocol.ble2.BleConnector;
import com.dallarex.modulecommon.protocol.ble2.CommandBuilder;
import com.dallarex.modulecommon.protocol.codec.LockFrameBuilder;
import com.dallarex.modulecommon.protocol.codec.LockResponseParser;
import com.dallarex.modulecommon.protocol.codec.PwdListParser;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 时效密码
 */
public class AgingPwdPresenter extends BasePresenter<PwdContract.PwdView> {

    /**
     * Retrofit service for the server calls, obtained through RetrofitHelper with the application
     * context rather than the context passed in.
     */
    private final LockApi api;

    public AgingPwdPresenter(Context context, PwdContract.PwdView view) {
        super(context, view);
        api = RetrofitHelper.getInstance(context.getApplicationContext()).create(LockApi.class);
        // Subscribing in the constructor means bus events reach the view as soon as the presenter
        // exists, before any command has been sent.
        observeEvents();
    }

    /**
     * 监听事件
     */
    private void observeEvents() {
        // Subscribes to every object posted on the bus and sorts them by type inside accept; types
        // not tested below are dropped without effect.
        addDisposable(RxBus.getInstance().toObservable(Object.class)
                .compose(RxSchedulers.<Object>applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (o instanceof BleDataEvent) {
                            // The first two bytes are read without a length check, so the event
                            // data must hold at least two bytes.
                            byte[] bytes = ((BleDataEvent) o).getData();
                            // The query (0x20) and delete (0x23) replies are handled by the
                            // writes' callbacks.
                            if (bytes[0] == (byte) 0x2A && bytes[1] == 0X01) {//密码验证成功
                                view.onVerifySuccess();
                            }
                        } else if (o instanceof EmptyEventB) {
                            // An EmptyEventB carries nothing; its arrival alone switches the view
                            // to loading.
                            view.showLoading();
                        } else if (o instanceof DeviceOnlineChangeEvent) {//设备在线变化
                            if (((DeviceOnlineChangeEvent) o).getOnline()) {
                                view.onDeviceOnline(((DeviceOnlineChangeEvent) o).getMac());
                            } else {
                                view.showFailure(((DeviceOnlineChangeEvent) o).getMac());
                            }
                        }
                    }
                }));
    }

    /**
     * 查询现有密码
     */
    public void loadPwdList(Context context, HomeDataBean.CategoryBean.DatalistBean device) {
        // Builds the same frame as queryPwdBle, but here it travels through the server instead of
        // over BLE.
        byte[] command = LockFrameBuilder.buildOpCode32((byte) 0x02);
        // The server path needs the device number for wrapping, while the BLE methods only need
        // the MAC.
        String encryptCmd = BleControlCmd.buildControl(device.getDevno(), command);
        // The token comes from application.getToken() rather than from a parameter, and the
        // trailing 8 is passed to the API unchanged.
        addDisposable(api.sendCommand(application.getToken(), encryptCmd, 8)
                .compose(RxSchedulers.<String>handleResponse())
                .map(new Function<String, List<PwdBean>>() {
                    @Override
                    public List<PwdBean> apply(String s) {
                        // PwdListParser turns the whole response string into a list; the null and
                        // empty results are sorted out in onSuccess.
                        return PwdListParser.parsePwdList(s);
                    }
                })
                .compose(RxSchedulers.<List<PwdBean>>applySchedulers())
                .subscribeWith(new HttpObserver<List<PwdBean>>(new HttpCallback<List<PwdBean>>() {
                    @Override
                    public void onSuccess(List<PwdBean> pwdBeans) {
                        // Null and empty lists both end in showEmpty, so this path never calls
                        // showPwd with nothing to show.
                        if (pwdBeans == null || pwdBeans.size() == 0) {
                            view.showEmpty();
                        } else {
                            // The view gets one showPwd call per entry, in list order, instead of
                            // the list as a whole.
                            for (PwdBean pwdBean : pwdBeans) {
                                view.showPwd(pwdBean);
                                LogUtils.debug("AgingPwdPresenter", pwdBean.getPwd() + "");
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.debug("AgingPwdPresenter", msg);
                        // The failure code and message are only logged; the user sees a generic
                        // request-failed toast.
                        view.showMessage(AgingPwdPresenter.this.context.getString(R.string.toast_request_fail));
                    }
                }, this.context, true)).getDisposable());
    }

    /**
     * 删除密码
     */
    public void deletePwdHttp(Context context, HomeDataBean.CategoryBean.DatalistBean device, int index) {
        // The index chooses which stored password to delete; deletePwdBle builds its frame with
        // the same builder.
        byte[] command = LockFrameBuilder.buildIndexedCommand35(index);
        String encryptCmd = BleControlCmd.buildControl(device.getDevno(), command);
        addDisposable(api.sendCommand(application.getToken(), encryptCmd, 8)
                .compose(RxSchedulers.<String>handleResponse())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) {
                        // The reply JSON must hold data.bleCmd as a hex string. Without a data
                        // object, fastjson's getJSONObject returns null and the next call throws
                        // inside map, which RxJava sends down the stream as an error.
                        JSONObject response = JSON.parseObject(s);
                        String body = response.getJSONObject("data").getString("bleCmd");
                        // A refused delete reaches onSuccess as false, not onError; only transport
                        // or parsing failures take the error path.
                        return LockResponseParser.isConfirmed(HexUtils.hexToBytes(body));
                    }
                })
                .compose(RxSchedulers.<Boolean>applySchedulers())
                .subscribeWith(new HttpObserver<Boolean>(new HttpCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        view.showDeleteResult(result);
                        LogUtils.debug("AgingPwdPresenter", result + "");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.debug("AgingPwdPresenter", msg);
                        view.showMessage(AgingPwdPresenter.this.context.getString(R.string.toast_request_fail));
                    }
                }, this.context, false)).getDisposable());
    }

    /**
     * 删除密码
     */
    public void deletePwdBle(HomeDataBean.CategoryBean.DatalistBean device, int index) {
        byte[] command = LockFrameBuilder.buildIndexedCommand35(index);
        // The BLE path needs no token or device number; the callback treats the byte array it
        // receives as the lock's answer.
        BleConnector.getInstance().sendData(context, device.getMac(), command, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] bytes) {
                LogUtils.debug("AgingPwdPresenter", "删除时效密码：" + HexUtils.bytesToHex(bytes));
                boolean b = LockResponseParser.isConfirmed(bytes);
                view.showDeleteResult(b);
            }

            @Override
            public void onWriteFailure(BleException e) {
                // A failed write is only logged, so the view gets neither a delete result nor a
                // message.
                LogUtils.debug("AgingPwdPresenter", "onWriteFailure: " + e.toString());
            }
        });
    }

    /**
     * 查询时效密码
     */
    public void queryPwdBle(HomeDataBean.CategoryBean.DatalistBean device) {
        byte[] command = LockFrameBuilder.buildOpCode32((byte) 0x02);
        BleConnector.getInstance().sendData(context, device.getMac(), command, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] bytes) {
                LogUtils.debug("AgingPwdPresenter", "查询时效密码：" + HexUtils.bytesToHex(bytes));
                // Each callback yields a single PwdBean, whereas the server path returns a whole
                // list.
                PwdBean bean = LockResponseParser.parsePwdBean(bytes);
                view.showPwd(bean);
            }

            @Override
            public void onWriteFailure(BleException e) {
                LogUtils.debug("AgingPwdPresenter", "onWriteFailure: " + e.toString());
            }
        });
    }

    /**
     * 发送指令,验证密码
     */
    public void sendUnlockBle(HomeDataBean.CategoryBean.DatalistBean device) {
        // Packs the device's stored bpwd with an empty second argument.
        byte[] command = CommandBuilder.buildPacket(device.getBpwd(), "");
        BleConnector.getInstance().sendData(context, device.getMac(), command, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] bytes) {
                // Index 1 is read without a length check. Any other value makes no view call,
                // though verify success can also arrive through the bus handler above.
                if (bytes[1] == 0x01) {//验证成功
                    view.onVerifySuccess();
                }
            }

            @Override
            public void onWriteFailure(BleException e) {
                LogUtils.debug("AgingPwdPresenter", "onWriteFailure: " + e.toString());
            }
        });
    }
}
