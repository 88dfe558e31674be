/*
 * Presenter that sends lock commands either through the server's HTTP command endpoint or straight
 * to the device over BLE, turns the lock's reply bytes into simple values and hands them to the
 * TimedPwdView. The HTTP paths build a frame with LockFrameBuilder, wrap it with the device number
 * through BleControlCmd, post it with the user token, then read the hex reply from data.bleCmd and
 * decode and parse it inside a map step. The BLE paths send the same frames to the device MAC
 * through the BleConnector singleton and parse the bytes handed to onWriteSuccess. The queries
 * come in pairs: the time-sync frame goes to isDoorClosed and showToggle, frame 1 to isOpened and
 * showResult, the -124 frame to parseStatusValue and showCount, and command 58 to isActivated and
 * onSwitchChanged. The constructor subscribes to RxBus at once, and every Rx subscription is
 * registered through addDisposable.
 */
package com.dallarex.modulecommon.device.newlock.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.newlock.model.LockApi;
import com.dallarex.modulecommon.device.newlock.view.TimedPwdContract;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.event.HomeItemEvent;
import com.dallarex.modulecommon.event.SuccessEvent;
import com.dallarex.modulecommon.protocol.ble.BleControlCmd;
import com.dallarex.modulecommon.protocol.codec.LockFrameBuilder;
import com.dallarex.modulecommon.protocol.codec.LockResponseParser;
import com.dallarex.modulecommon.protocol.ble2.BleConnector;
import com.dallarex.modulecommon.protocol.ble2.CommandBuilder;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 蓝牙锁的presenter，通过wifi或蓝牙发送指令并获取相关参数
 */

public class BleLockPresenter extends BasePresenter<TimedPwdContract.TimedPwdView> {
    /**
     * Retrofit client for LockApi, built from the application context rather than the context
     * passed in. All four HTTP methods use it.
     */
    private final LockApi apiService;

    public BleLockPresenter(Context context, TimedPwdContract.TimedPwdView view) {
        super(context, view);
        apiService = RetrofitHelper.with(context.getApplicationContext()).create(LockApi.class);
        // Despite its name, this call subscribes rather than disposes, so bus events reach the
        // view from construction onward.
        dispose();
    }

    /**
     * 订阅RxBus事件并更新界面
     */
    @SuppressWarnings("unchecked")
    private void dispose() {
        // Receives every object posted on the default bus and keeps only the three event types
        // tested below. Objects of any other type fall through with no effect. The ioToMain
        // transformer is applied before the consumer touches the view.
        addDisposable(RxBus.getDefault().toObservable(Object.class).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // An online event passes the MAC to onDeviceOnline. An offline event passes the
                // MAC string to showError as its message.
                if (o instanceof DeviceOnlineChangeEvent) {
                    LogUtils.log("ControlBleLockPresenter", "设备上线状态改变: " + ((DeviceOnlineChangeEvent) o).getOnline());
                    if (((DeviceOnlineChangeEvent) o).getOnline()) {
                        view.onDeviceOnline(((DeviceOnlineChangeEvent) o).getMac());
                    } else {
                        view.showError(((DeviceOnlineChangeEvent) o).getMac());
                    }
                } else if (o instanceof HomeItemEvent) {
                    HomeDataBean.CategoryBean.DatalistBean datalistBean = ((HomeItemEvent) o).getDatalistBean();
                    // A HomeItemEvent without a bean is ignored, so showLockInfo never receives
                    // null from here.
                    if (datalistBean != null) {
                        view.showLockInfo(datalistBean);
                    }
                } else if (o instanceof SuccessEvent) {
                    view.onSuccess();
                }
            }
        }));
    }

    /**
     * 远程校正时钟
     */
    public void calibrateTimeByWifi(final Context context, final HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        // The clock frame's reply is read with isDoorClosed and shown with showToggle, the same
        // pairing queryFlagByBle uses over BLE. The context parameter is never used; error text
        // comes from the presenter's own context field.
        final byte[] btt = LockFrameBuilder.buildTimeSyncFrame();
        LogUtils.log("ControlBleLockPresenter", "toCalibrateTimeByWifi: " + HexUtils.bytesToHex(btt));

        final String cmd = BleControlCmd.buildControl(datalistBean.getDevno(), btt);
        // The command string goes out with the token and the constant 8. The reply body is parsed
        // inside the map step below, after the ioToIo transformer.
        Disposable disposable = apiService.sendCommand(application.getToken(), cmd, 8)
                .compose(RxSchedulers.<String>ioToIo())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);
                        // fastjson returns null when "data" is absent, so a reply without it
                        // throws a NullPointerException here. The exception ends the stream with
                        // an error instead of a result.
                        String data = jsonObject.getJSONObject("data").getString("bleCmd");
                        byte[] bytes = HexUtils.hexToBytes(data);
                        return LockResponseParser.isDoorClosed(bytes);
                    }
                })
                .compose(RxSchedulers.<Boolean>ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        view.showToggle(result);

                        LogUtils.log("ControlBleLockPresenter", "" + result);
                    }

                    @Override
                    public void onError(int code, String e) {
                        LogUtils.log("ControlBleLockPresenter", e);
                        // Any failure, whether from the network or from parsing in map, shows the
                        // same generic request-failed toast. The error text is only logged.
                        view.showMessage(BleLockPresenter.this.context.getString(R.string.toast_request_fail));
                    }
                }, this.context, false)).execute();

        // Registering the subscription lets the presenter's base class handle it together with the
        // bus subscription.
        addDisposable(disposable);
    }

    /**
     * wifi模式查询次数
     */
    public void queryValueByWifi(final Context context, HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        // Mirror of queryCountByBle. The -124 frame's reply is turned into an integer by
        // parseStatusValue and passed to showCount.
        byte[] bytes = LockFrameBuilder.buildOpCodeNeg124();
        final String cmd = BleControlCmd.buildControl(datalistBean.getDevno(), bytes);

        Disposable disposable = apiService.sendCommand(application.getToken(), cmd, 8)
                .compose(RxSchedulers.<String>ioToIo())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(@NonNull String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);
                        String data = jsonObject.getJSONObject("data").getString("bleCmd");
                        byte[] bs = HexUtils.hexToBytes(data);
                        return LockResponseParser.parseStatusValue(bs);
                    }
                })
                .compose(RxSchedulers.<Integer>ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        view.showCount(result);
                        LogUtils.log("ControlBleLockPresenter", "" + result);
                    }

                    @Override
                    public void onError(int code, String e) {
                        LogUtils.log("ControlBleLockPresenter", e);
                        view.showMessage(BleLockPresenter.this.context.getString(R.string.toast_request_fail));
                    }
                }, this.context, false)).execute();

        addDisposable(disposable);
    }

    /**
     * wifi模式请求开关门状态
     */
    public void queryStateByWifi(final Context context, final HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        // Same frame and parser as queryLockStateByBle: frame 1's reply goes through isOpened. On
        // success the result is passed to showResult; on failure only a toast is shown.
        byte[] bytes = LockFrameBuilder.buildOpCode1();
        final String cmd = BleControlCmd.buildControl(datalistBean.getDevno(), bytes);

        Disposable disposable = apiService.sendCommand(application.getToken(), cmd, 8)
                .compose(RxSchedulers.<String>ioToIo())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);
                        String data = jsonObject.getJSONObject("data").getString("bleCmd");
                        byte[] bs = HexUtils.hexToBytes(data);
                        return LockResponseParser.isOpened(bs);
                    }
                })
                .compose(RxSchedulers.<Boolean>ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        view.showResult(result);
                        LogUtils.log("ControlBleLockPresenter", "" + result);
                    }

                    @Override
                    public void onError(int code, String e) {
                        LogUtils.log("ControlBleLockPresenter", e);
                        view.showMessage(BleLockPresenter.this.context.getString(R.string.toast_request_fail));
                    }
                }, this.context, false)).execute();

        addDisposable(disposable);
    }

    /**
     * wifi模式发送密码
     */
    public void sendPasswordByWifi(final Context context, HomeDataBean.CategoryBean.DatalistBean datalistBean, String more) {
        // The password string is encoded into a command-58 frame. Its reply is judged with
        // isActivated.
        final byte[] bytes = LockFrameBuilder.buildStringCommand58(more);
        final String cmd = BleControlCmd.buildControl(datalistBean.getDevno(), bytes);

        Disposable disposable = apiService.sendCommand(application.getToken(), cmd, 8)
                .compose(RxSchedulers.<String>ioToIo())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);
                        String data = jsonObject.getJSONObject("data").getString("bleCmd");
                        byte[] bs = HexUtils.hexToBytes(data);
                        return LockResponseParser.isActivated(bs);
                    }
                })
                .compose(RxSchedulers.<Boolean>ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // Exceptions thrown by the view are printed and swallowed, so they never
                        // reach the stream's error path.
                        try {
                            view.onSwitchChanged(result);
                            LogUtils.log("ControlBleLockPresenter", "" + result);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String e) {
                        try {
                            LogUtils.log("ControlBleLockPresenter", e);
                            view.showMessage(BleLockPresenter.this.context.getString(R.string.toast_request_fail));
                        }catch (Exception e1){
                            e1.printStackTrace();
                        }
                    }
                }, this.context, false)).execute();
        addDisposable(disposable);
    }

    /**
     * 蓝牙模式发送密码
     */
    public void sendPasswordByBle(final HomeDataBean.CategoryBean.DatalistBean datalistBean, String more) {
        // Builds the same command-58 frame as the HTTP path but writes it straight to the device
        // MAC, with no token or device number.
        final byte[] byts = LockFrameBuilder.buildStringCommand58(more);

        BleConnector.getInstance().sendData(context, datalistBean.getMac(), byts, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int id, int writeIndex, byte[] pack) {
                try {
                    // The bytes delivered in pack are parsed as the lock's reply. A parse failure
                    // is printed and the view is not called.
                    boolean result = LockResponseParser.isActivated(pack);
                    LogUtils.log("ControlBleLockPresenter", "" + result);
                    view.onSwitchChanged(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                try {
                    LogUtils.log("ControlBleLockPresenter", "onWriteFailure: " + exception.toString());
                    // A write failure is reported as false, so the view cannot tell it apart from
                    // a negative reply.
                    view.onSwitchChanged(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 获取蓝牙锁开关门状态
     */
    public void queryLockStateByBle(final HomeDataBean.CategoryBean.DatalistBean datalistBea) {
        // The parameter keeps the name datalistBea. Only its MAC is used.
        byte[] bytes = LockFrameBuilder.buildOpCode1();
        BleConnector.getInstance().sendData(context, datalistBea.getMac(), bytes, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int id, int writeIndex, byte[] pack) {
                try {
                    boolean result = LockResponseParser.isOpened(pack);
                    LogUtils.log("ControlBleLockPresenter", "" + result);
                    view.showResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                try {
                    LogUtils.log("ControlBleLockPresenter", "onWriteFailure: " + exception.toString());
                    // As in sendPasswordByBle, a failed write reports false, which looks the same
                    // as a reply that isOpened rejects.
                    view.showResult(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * BLE counterpart of calibrateTimeByWifi: it sends the time-sync frame, reads the reply with
     * isDoorClosed and shows it with showToggle.
     */
    public void queryFlagByBle(final HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        byte[] btt = LockFrameBuilder.buildTimeSyncFrame();

        BleConnector.getInstance().sendData(context, datalistBean.getMac(), btt, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int id, int writeIndex, byte[] pack) {
                try {
                    boolean result = LockResponseParser.isDoorClosed(pack);
                    LogUtils.log("ControlBleLockPresenter", "" + result);
                    view.showToggle(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                try {
                    LogUtils.log("ControlBleLockPresenter", "onWriteFailure: " + exception.toString());
                    // On failure the toggle is set to false rather than left unchanged.
                    view.showToggle(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * BLE counterpart of queryValueByWifi, reading an integer with parseStatusValue.
     */
    public void queryCountByBle(final HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        byte[] bytes = LockFrameBuilder.buildOpCodeNeg124();
        BleConnector.getInstance().sendData(context, datalistBean.getMac(), bytes, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int id, int writeIndex, byte[] pack) {
                try {
                    int result = LockResponseParser.parseStatusValue(pack);
                    view.showCount(result);
                    LogUtils.log("ControlBleLockPresenter", "" + result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                // Unlike the other BLE methods, a write failure here is only logged and the view
                // keeps its previous count.
                LogUtils.log("ControlBleLockPresenter", "onWriteFailure: " + exception.toString());
            }
        });
    }

    public void openLockByBle(final HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        // The packet comes from CommandBuilder rather than LockFrameBuilder, built from the stored
        // bpwd value and an empty second argument.
        byte[] bytes = CommandBuilder.buildPacket(datalistBean.getBpwd(), "");

        BleConnector.getInstance().sendData(context, datalistBean.getMac(), bytes, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int id, int writeIndex, byte[] pack) {
                try {
                    // Only replies whose first byte is 0x2A are handled. A second byte of 0x01
                    // clears the list, and any other second byte reports a device reset. Example:
                    // 2A 01 leads to clearList, 2A 00 to onDeviceReset, and 30 01 to nothing. An
                    // empty, null or one-byte 0x2A reply throws inside the try block and is only
                    // printed.
                    if (pack[0]==0x2A) {
                        if (pack[1] == 0x01) {
                            LogUtils.log("ControlBleLockPresenter", "");
                            view.clearList();
                        } else {
                            view.onDeviceReset();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                // A write failure is only logged. The view gets no callback, so the caller sees
                // neither success nor failure.
                LogUtils.log("ControlBleLockPresenter", "onWriteFailure: " + exception.toString());
            }
        });
    }
}
