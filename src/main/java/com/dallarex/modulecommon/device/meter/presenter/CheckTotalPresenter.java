/*
 * Drives a water meter screen by mixing server requests with Bluetooth traffic. The constructor
 * subscribes to the app-wide RxBus and builds two Retrofit services. The bus listener turns online
 * changes, incoming Bluetooth frames and refresh events into view calls. Request methods ask the
 * server for a command or firmware data, parse the JSON answer and report to the view:
 * sendCheckTotal passes server-built command bytes to view.sendCommand, and sendDataToDevice
 * writes raw bytes to the meter over Bluetooth. Each subscription is handed to addDisposable so
 * the base presenter keeps track of it.
 */
package com.dallarex.modulecommon.device.meter.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.control.model.UnbindDeviceApi;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.meter.contract.WaterMeterContract;
import com.dallarex.modulecommon.event.BleDataEvent;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.event.RefreshEvent;
import com.dallarex.modulecommon.protocol.ble2.BleConnector;
import com.dallarex.modulecommon.protocol.result.HandleDataUtil;
import com.dallarex.modulecommon.protocol.version.BleQueryCmd;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.entity.MoreDeviceMsgBean;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class CheckTotalPresenter extends BasePresenter<WaterMeterContract.View2> implements WaterMeterContract.Presenter {

    /**
     * commonModel serves the command, firmware and primary-user unbind calls, while controlModel
     * only serves the per-user unbind in deleteMeter.
     */
    private final SceneApi commonModel;
    private final UnbindDeviceApi controlModel;

    public CheckTotalPresenter(Context context, WaterMeterContract.View2 view) {
        super(context, view);
        // Listening starts in the constructor, so events posted after construction reach the view
        // without a separate start call.
        registerEventListener();
        commonModel = RetrofitHelper.getInstance(context.getApplicationContext()).create(SceneApi.class);
        controlModel = RetrofitHelper.getInstance(context.getApplicationContext()).create(UnbindDeviceApi.class);
    }

    private void registerEventListener() {
        // Subscribes to every object posted on the bus and sorts events by type; any other type
        // falls through and is ignored.
        addDisposable(RxBus.getInstance()
                .toObservable(Object.class)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) {
                        boolean value = true;
                        // An online event passes the device MAC to showMessage7, and an offline
                        // one passes it to showError.
                        if (event instanceof DeviceOnlineChangeEvent) {
                            if (((DeviceOnlineChangeEvent) event).getOnline()) {
                                view.showMessage7(((DeviceOnlineChangeEvent) event).getMac());
                            } else {
                                view.showError(((DeviceOnlineChangeEvent) event).getMac());
                            }

                            // 收到数据返回
                        } else if (event instanceof BleDataEvent) {
                            // Frames are dispatched by their first byte, so each frame must hold
                            // at least one byte, and 0x2A frames at least two.
                            byte[] value1 = ((BleDataEvent) event).getData();
                            // A 0x2A frame sets the loading state: a second byte of 0x01 means
                            // true, and any other value means false.
                            if (value1[0] == 0x2A) {
                                view.setLoading(value1[1] == 0x01 ? value : false);

                            } else if (value1[0] == (byte) 0xC0) {
                                view.sendCommand(((BleDataEvent) event).getDeviceMac(), value1);
                            }
                        } else if (event instanceof RefreshEvent) {
                            // A RefreshEvent only asks the view to reload.
                            view.refresh();
                        }
                    }
                }));
    }


    public void sendCheckTotal(String token, HomeDataBean.CategoryBean.DatalistBean bean, byte[] data) {
        // The status command text is built locally from the device bean and sent to the server,
        // which answers with the Bluetooth command bytes to use.
        String bleCmdDataBean = BleQueryCmd.buildStatusCmd(bean);
        LogUtils.d("CheckTotalPresenter", bleCmdDataBean);
        addDisposable(commonModel.sendDeviceCommand(token, bleCmdDataBean, 8)
                .compose(RxSchedulers.handleResult())
                .map(new Function<String, byte[]>() {
                    @Override
                    public byte[] apply(String source) {
                        return parseBleCmd(source);
                    }

                    public byte[] parseBleCmd(String source) {
                        // Expects a body shaped like {"data":{"bleCmd":"..."}}, and the hex string
                        // is turned into bytes. A missing field throws here, which ends the stream
                        // with an error instead of reaching onSuccess.
                        return HexUtils.hexToBytes(JSON.parseObject(source)
                                .getJSONObject("data")
                                .getString("bleCmd"));
                    }
                })
                .compose(RxSchedulers.ioToMain()).subscribeWith(new HttpObserver<>(new HttpCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
                // The decoded command goes to the view with the meter's MAC, not straight to the
                // device.
                view.sendCommand(bean.getMac(), data);
            }

            @Override
            public void onError(int code, String msg) {
                // Any request or parsing failure shows the meter-fetch failure toast.
                view.showMessage(context.getString(R.string.toast_get_meter_fail));
            }
        }, context, true)).getDisposable());
    }

    /**
     * Looks up the newest firmware published for the product by proId and shows it as the latest
     * file URL and version; the device's own version is not filled in.
     */
    public void checkFirmwareVersion(String token, HomeDataBean.CategoryBean.DatalistBean bean) {
        addDisposable(commonModel.queryCoreFirmwareVersion(token, bean.getProId())
                .compose(RxSchedulers.handleResult())
                .map(new Function<String, MoreDeviceMsgBean>() {
                    @Override
                    public MoreDeviceMsgBean apply(String s) {
                        return parseFirmwareInfo(s);
                    }

                    public MoreDeviceMsgBean parseFirmwareInfo(String source) {
                        // The response is read as a flat object with "file" and "version" keys.
                        JSONObject data = JSON.parseObject(source);
                        String firmwareUrl = data.getString("file");
                        String version = data.getString("version");
                        MoreDeviceMsgBean deviceMsgBean = new MoreDeviceMsgBean();
                        MoreDeviceMsgBean.DataBean dataBean = new MoreDeviceMsgBean.DataBean();
                        dataBean.setLastFirUrl(firmwareUrl);
                        dataBean.setLastFirVersion(version);
                        deviceMsgBean.setData(dataBean);
                        return deviceMsgBean;
                    }
                })
                .compose(RxSchedulers.ioToMain()).subscribeWith(new HttpObserver<>(new HttpCallback<MoreDeviceMsgBean>() {
            @Override
            public void onSuccess(MoreDeviceMsgBean data) {
                view.showMoreDeviceMsg(data);
            }

            // Failures are ignored, so the view keeps whatever it showed before.
            @Override
            public void onError(int code, String msg) {
            }
        }, context, false)).getDisposable());
    }

    /**
     * Unbinds the meter for the bean's user id. On success the view receives the bean that was
     * passed in, not any server data.
     */
    public void deleteMeter(String token, HomeDataBean.CategoryBean.DatalistBean bean) {
        addDisposable(controlModel.unbindDevice(token, bean.getDevno(), bean.getUser_id())
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        view.showDeviceData(bean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_delete_fail));
                    }
                }, context, true)).getDisposable());
    }

    /**
     * Same outcome as deleteMeter, but through the primary-user unbind call, which takes the app's
     * language index instead of a user id.
     */
    public void unbindMeter(String token, HomeDataBean.CategoryBean.DatalistBean bean) {
        int cood = LocaleUtils.getLanguageIndex(context);
        addDisposable
                (commonModel.unbindPrimaryUserDevice(
                        token,
                        bean.getDevno(),
                        cood
                )
                        .compose(RxSchedulers.handleResult())
                        .compose(RxSchedulers.ioToMain())
                        .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                view.showDeviceData(bean);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                view.showMessage(context.getString(R.string.toast_delete_fail));
                            }
                        }, context, true)).getDisposable());
    }

    /**
     * Sends the firmware lookup and a device-info command request together and builds one result
     * from both answers.
     */
    public void checkFirmwareUpdate(String token, HomeDataBean.CategoryBean.DatalistBean bean) {
        String bleCmdDataBean = BleQueryCmd.buildInfoCmd(bean);
        // 蓝牙+网络  进行请求
        addDisposable(Observable.zip(commonModel.queryCoreFirmwareVersion(token, bean.getProId())
                        .compose(RxSchedulers.handleResult()),
                commonModel.sendDeviceCommand(token, bleCmdDataBean, 8)
                        .compose(RxSchedulers.handleResult()),
                new BiFunction<String, String, MoreDeviceMsgBean>() {
                    @Override
                    public MoreDeviceMsgBean apply(String s, String s2) {
                        JSONObject data = JSON.parseObject(s);
                        String firmwareUrl = data.getString("file");
                        String serverVersion = data.getString("version");

                        MoreDeviceMsgBean deviceMsgBean = new MoreDeviceMsgBean();
                        MoreDeviceMsgBean.DataBean dataBean = new MoreDeviceMsgBean.DataBean();
                        dataBean.setLastFirUrl(firmwareUrl);
                        dataBean.setLastFirVersion(serverVersion);

                        String version = HandleDataUtil.encodeBleCmd(s2);
                        dataBean.setFirVersion(version);

                        deviceMsgBean.setData(dataBean);

                        // The returned value comes from HandleDataUtil.parseDeviceMsg, using the
                        // bean, the firmware answer s and the command answer s2.
                        return HandleDataUtil.parseDeviceMsg(bean, s, s2);
                    }
                })
                .filter(new Predicate<MoreDeviceMsgBean>() {
                    @Override
                    public boolean test(MoreDeviceMsgBean bleCmdDataBean) {
                        return isValid(bleCmdDataBean);
                    }

                    public boolean isValid(MoreDeviceMsgBean t) {
                        return t != null;
                    }
                })
                .compose(RxSchedulers.ioToMain()).subscribeWith(new HttpObserver<>(new HttpCallback<MoreDeviceMsgBean>() {
            @Override
            public void onSuccess(MoreDeviceMsgBean data) {
                view.showMoreDeviceMsg(data);
            }

            // Errors are dropped here too, leaving the view unchanged.
            @Override
            public void onError(int code, String msg) {
            }
        }, context, false)).getDisposable()
        );
    }

    /**
     * Writes bytes straight to the meter over Bluetooth without going through the server. The view
     * gets no feedback; results only appear in the log, as the written bytes in hex or the
     * failure.
     */
    public void sendDataToDevice(HomeDataBean.CategoryBean.DatalistBean bean, byte[] data) {
        BleConnector.getInstance().sendData(context, bean.getMac(), data, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int progress, int total, byte[] justWrite) {
                LogUtils.d("CheckTotalPresenter", "toSendDataToDevice: " + HexUtils.bytesToHex(justWrite));
            }

            @Override
            public void onWriteFailure(BleException e) {
                LogUtils.d("CheckTotalPresenter", "onWriteFailure: " + e.toString());
            }
        });

    }
}
