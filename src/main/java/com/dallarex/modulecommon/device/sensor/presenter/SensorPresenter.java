/*
 * Drives the sensor alarm screen by turning RxBus events and HTTP replies into calls on the
 * SensorAlarmContract view. The constructor subscribes to the bus and then creates three Retrofit
 * services. The bus consumer routes online changes, BLE payloads, home-item selections, sensor
 * updates, connection state and loading requests by type. The request methods send commands or
 * configuration through SceneApi or UnbindDeviceApi. Several feed the same view methods as the
 * bus, so BLE payloads and server replies are shown alike. Removal is chained: resetPassword and
 * sendResetCommand call removeSensor only after the device-side step succeeds.
 */
package com.dallarex.modulecommon.device.sensor.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.command.CommandSender;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.control.model.UnbindDeviceApi;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.sensor.model.SensorAlarmService;
import com.dallarex.modulecommon.device.sensor.model.entity.SensorDefenseBean;
import com.dallarex.modulecommon.device.sensor.model.entity.SensorUpdateState;
import com.dallarex.modulecommon.device.sensor.contract.SensorAlarmContract;
import com.dallarex.modulecommon.event.BleDataEvent;
import com.dallarex.modulecommon.event.ConnectionStateEvent;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.event.HomeItemEvent;
import com.dallarex.modulecommon.event.LoadingEvent;
import com.dallarex.modulecommon.protocol.ble2.BleConnector;
import com.dallarex.modulecommon.protocol.result.HandleDataUtil;
import com.dallarex.modulecommon.protocol.result.ProtocolCmdBuilder;
import com.dallarex.modulecommon.protocol.sensor.BleCommandBuilder;
import com.dallarex.modulecommon.protocol.sensor.SensorStatusParser;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.entity.MoreDeviceMsgBean;
import com.dallarex.product.device.entity.DeviceMsgBean;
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

public class SensorPresenter extends BasePresenter<SensorAlarmContract.View> implements SensorAlarmContract.Presenter {

    /**
     * All three services come from the same RetrofitHelper instance. commonModel carries the
     * firmware, command, unbind and sensor-config requests, and controlModel serves deleteDevice.
     */
    private final SensorAlarmService sensorModel;
    private final SceneApi commonModel;
    private final UnbindDeviceApi controlModel;

    public SensorPresenter(Context context, SensorAlarmContract.View view) {
        super(context, view);
        // dispose() only uses view and context, not the service fields, so creating those fields
        // after it has no effect on the subscription.
        dispose();
        commonModel = RetrofitHelper.getInstance(context.getApplicationContext()).create(SceneApi.class);
        controlModel = RetrofitHelper.getInstance(context.getApplicationContext()).create(UnbindDeviceApi.class);
        sensorModel = RetrofitHelper.getInstance(context.getApplicationContext()).create(SensorAlarmService.class);
    }

    private void dispose() {
        // The bus is observed as Object.class, so the consumer sorts events with an instanceof
        // chain, and any type it doesn't list is dropped.
        addDisposable(RxBus.getInstance().toObservable(Object.class).compose(RxSchedulers.applySchedulers())
                //强转 rxbus 发出的数据并解析
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        if (object instanceof DeviceOnlineChangeEvent) {
                            // Online events call showDeviceOnline with the MAC; offline events
                            // pass the same MAC to showError.
                            if (((DeviceOnlineChangeEvent) object).getOnline()) {
                                view.showDeviceOnline(((DeviceOnlineChangeEvent) object).getMac());
                            } else {
                                view.showError(((DeviceOnlineChangeEvent) object).getMac());
                            }

                        } else if (object instanceof BleDataEvent) {
                            // Java bytes are signed, so first bytes 0xC0, 0x86 and 0x84 appear
                            // below as -64, -122 and -124. A first byte matching none of the four
                            // values is ignored. The payload must hold at least one byte, and at
                            // least two when the first is 0x2A.
                            byte[] bytes = ((BleDataEvent) object).getData();
                            // 首字节为指令类型
                            if (bytes[0] == 0x2A) {
                                // For 0x2A, a second byte other than 0x01 shows the device-reset
                                // toast and hides loading; 0x01 calls showDefenseState with true.
                                if (bytes[1] != 0x01) {
                                    view.showMessage(context.getString(R.string.toast_device_reset));
                                    view.hideLoading();
                                } else {
                                    view.showDefenseState(bytes[1] == 0x01);
                                }
                            } else if (bytes[0] == -64) {
                                LogUtils.log("dbg", "传感器：" + HexUtils.bytesToHex(bytes));
                                // The MAC comes from the event and devno is null, the same
                                // argument shape requestDeviceData uses for its HTTP reply.
                                view.showBleCommand(((BleDataEvent) object).getDeviceMac(), null, bytes);
                            } else if (bytes[0] == -122) {
                                // Same parsing and view call as the reply handled in
                                // queryStatusAt.
                                boolean b = SensorStatusParser.isActive(bytes);
                                view.showAlarmState(b);
                            } else if (bytes[0] == -124) {
                                // Same as the reply in readElectric: the raw value goes straight
                                // to showSensorStatus.
                                int status = SensorStatusParser.getRawValue(bytes);
                                view.showSensorStatus(status);
                            }

                        } else if (object instanceof HomeItemEvent) {
                            HomeDataBean.CategoryBean.DatalistBean datalistBean = ((HomeItemEvent) object).getDatalistBean();
                            // A home item event without a bean is ignored.
                            if (datalistBean != null) {
                                view.showDeviceDetail(datalistBean);
                            }
                        } else if (object instanceof SensorUpdateState) {
                            // Here the device is named by devno and the MAC is null, the reverse
                            // of the BLE payload path.
                            view.showBleCommand(null, ((SensorUpdateState) object).getDevno(), ((SensorUpdateState) object).getValue());
                        } else if (object instanceof ConnectionStateEvent) {
                            view.showSwitchState(((ConnectionStateEvent) object).getMac(), ((ConnectionStateEvent) object).getConnected());
                        } else if (object instanceof LoadingEvent) {
                            // Any LoadingEvent shows loading; the event's contents are not read.
                            view.showLoading();
                        }

                    }
                }));
    }

    public void checkFirmware(String token, HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        // Fetches the latest core firmware for the device's product id. The reply's "file" and
        // "version" keys fill lastFirUrl and lastFirVersion, and fastjson's getString gives null
        // for a missing key. Unlike checkUpgrade, this leaves the device's current firmware
        // version unset.
        addDisposable(commonModel.queryCoreFirmwareVersion(token, datalistBean.getProId())
                .compose(RxSchedulers.handleResult())
                .map(new Function<String, MoreDeviceMsgBean>() {
                    @Override
                    public MoreDeviceMsgBean apply(String s) {
                        return parseMoreDeviceMsg(s);
                    }

                    public MoreDeviceMsgBean parseMoreDeviceMsg(String respond) {
                        JSONObject json = JSON.parseObject(respond);
                        String lastFirUrl = json.getString("file");
                        String lastFirVersion = json.getString("version");

                        MoreDeviceMsgBean moreDeviceMsgBean = new MoreDeviceMsgBean();
                        MoreDeviceMsgBean.DataBean dataBean = new MoreDeviceMsgBean.DataBean();
                        dataBean.setLastFirUrl(lastFirUrl);
                        dataBean.setLastFirVersion(lastFirVersion);
                        moreDeviceMsgBean.setData(dataBean);
                        return moreDeviceMsgBean;
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<MoreDeviceMsgBean>() {
                    @Override
                    public void onSuccess(MoreDeviceMsgBean data) {
                        view.showMoreDeviceMsg(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                }, this.context, false))
                .getDisposable()
        );
    }

    public void deleteDevice(String token, final HomeDataBean.CategoryBean.DatalistBean bean) {
        // Unbinds by devno and the bean's user_id through controlModel. On success the removed
        // bean goes to showDeviceInfo, the same callback removeSensor uses, so the view handles
        // both removal paths one way.
        addDisposable(controlModel.unbindDevice(token, bean.getDevno(), bean.getUser_id())
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        view.showDeviceInfo(bean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_delete_fail));
                    }
                }, context, true))
                .getDisposable());
    }

    public void resetPassword(final HomeDataBean.CategoryBean.DatalistBean bean) {
        // Builds a device message from devno, MAC and product id and sends it through
        // CommandSender, with this presenter as the second argument. Only onDone continues to
        // removeSensor, so the server unbind runs after the command completes.
        DeviceMsgBean deviceMsgBean = new DeviceMsgBean(bean.getDevno(), bean.getMac(), bean.getProId());
        CommandSender.getInstance().setLedEnabled(deviceMsgBean, this,
                new VoidCallback() {
                    @Override
                    public void onDone() {
                        LogUtils.log("CheckSensorPresenter", "onSuccess: 重置密码成功");
                        // The method takes no token parameter, so the unbind uses the
                        // application's stored token.
                        removeSensor(application.getToken(), bean);
                    }

                    @Override
                    public void onResult(int code, String msg) {
                        LogUtils.log("CheckSensorPresenter", "onError: code:" + code + "  msg:" + msg);
                        // An exception thrown while showing the failure toast is printed and
                        // swallowed, so it does not escape the callback.
                        try {
                            view.showMessage(context.getString(R.string.toast_delete_fail));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void sendResetCommand(String token, final HomeDataBean.CategoryBean.DatalistBean bean) {
        // Sends the reset command built from the bean through the server; only a successful reply
        // goes on to removeSensor, using application.getToken() rather than the token argument. A
        // failed reset leaves removeSensor uncalled and shows the delete-failure toast.
        String cmd = ProtocolCmdBuilder.buildResetDeviceMsgCmd(bean);
        addDisposable(commonModel.sendDeviceCommand(token, cmd, 8)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        removeSensor(application.getToken(), bean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_delete_fail));
                    }
                }, context, false))
                .getDisposable());
    }

    public void removeSensor(String token, final HomeDataBean.CategoryBean.DatalistBean bean) {
        // Unbinds as primary user by devno and sends the language index LocaleUtils returns for
        // this context. Success passes the bean to showDeviceInfo, and failure shows the
        // delete-failure toast.
        int languageIndex = LocaleUtils.getLanguageIndex(context);
        addDisposable(commonModel.unbindPrimaryUserDevice(token, bean.getDevno(), languageIndex)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        view.showDeviceInfo(bean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_delete_fail));
                    }
                }, context, true))
                .getDisposable());
    }

    public void checkUpgrade(String token, HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        // Pairs two requests with Observable.zip: the latest firmware for the product, and a
        // refresh command sent to the device. zip emits only after both have replied, and an error
        // from either ends the zipped stream. The firmware JSON supplies the download URL and
        // latest version, and the device reply becomes the current version, so showMoreDeviceMsg
        // receives both.
        String bleCmd = BleCommandBuilder.refreshCmd(datalistBean);

        Observable<MoreDeviceMsgBean> checkFwUpObservable = Observable.zip(
                commonModel.queryCoreFirmwareVersion(token, datalistBean.getProId())
                        .compose(RxSchedulers.handleResult()),
                commonModel.sendDeviceCommand(token, bleCmd, 8)    //发送查询固件版本指令
                        .compose(RxSchedulers.handleResult()),
                new BiFunction<String, String, MoreDeviceMsgBean>() {
                    @Override
                    public MoreDeviceMsgBean apply(String firmware, String hardware) {
                        // firmware is the first source's reply and hardware the second's, in the
                        // order they are passed to zip.
                        JSONObject json = JSON.parseObject(firmware);
                        String lastFirUrl = json.getString("file");
                        String lastFirVersion = json.getString("version");

                        MoreDeviceMsgBean moreDeviceMsgBean = new MoreDeviceMsgBean();
                        MoreDeviceMsgBean.DataBean dataBean = new MoreDeviceMsgBean.DataBean();
                        dataBean.setLastFirUrl(lastFirUrl);
                        dataBean.setLastFirVersion(lastFirVersion);
                        // The device's reply string is converted by HandleDataUtil.encodeBleCmd
                        // before being stored as the current firmware version.
                        dataBean.setFirVersion(HandleDataUtil.encodeBleCmd(hardware));
                        moreDeviceMsgBean.setData(dataBean);

                        return moreDeviceMsgBean;
                    }
                })
                .filter(new Predicate<MoreDeviceMsgBean>() {
                    @Override
                    public boolean test(MoreDeviceMsgBean moreDeviceMsgBean) {
                        return moreDeviceMsgBean != null;
                    }
                });

        addDisposable(checkFwUpObservable
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<MoreDeviceMsgBean>() {
                    @Override
                    public void onSuccess(MoreDeviceMsgBean data) {
                        view.showMoreDeviceMsg(data);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                }, context, false))
                .getDisposable());
    }

    public void requestDeviceData(String token, HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        // Sends a status-query command through the server and expects the device's answer in the
        // response as data.bleCmd, a hex string decoded to bytes. Those bytes go to showBleCommand
        // with the bean's MAC and a null devno, matching the bus path for BLE payloads.
        String bleCmd = BleCommandBuilder.statusQueryCmd(datalistBean);
        LogUtils.log("CheckSensorPresenter", bleCmd);

        addDisposable(commonModel.sendDeviceCommand(token, bleCmd, 8)
                .compose(RxSchedulers.handleResult())
                .map(new Function<String, byte[]>() {
                    @Override
                    public byte[] apply(String s) {
                        return extractBleCmd(s);
                    }

                    public byte[] extractBleCmd(String respond) {
                        JSONObject json = JSON.parseObject(respond);
                        // If the response has no "data" object, fastjson's getJSONObject returns
                        // null and the next line throws inside map, so the stream ends in an error
                        // instead of a value.
                        json = json.getJSONObject("data");
                        String bleData = json.getString("bleCmd");
                        return HexUtils.hexToBytes(bleData);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<byte[]>() {
                    @Override
                    public void onSuccess(byte[] data) {
                        view.showBleCommand(datalistBean.getMac(), null, data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_get_meter_fail));
                    }
                }, context, true))
                .getDisposable());
    }

    public void queryStatusAt(String token, HomeDataBean.CategoryBean.DatalistBean item, int position) {
        // Sends a set-value command for the given position and reads the returned payload with
        // SensorStatusParser.isActive. The result goes to showAlarmState, as 0x86 payloads from
        // the bus do.
        String data = BleCommandBuilder.setValueCmd(item, position);
        LogUtils.log("CheckSensorPresenter", data);
        addDisposable(commonModel.sendDeviceCommand(token, data, 8)
                .compose(RxSchedulers.handleResult())
                .map(new Function<String, byte[]>() {
                    @Override
                    public byte[] apply(String s) {
                        return extractBleCmd(s);
                    }

                    // This copy repeats the parsing in requestDeviceData; readElectric and
                    // queryAlarmState have two more, so a change in the reply format must be made
                    // in all four.
                    public byte[] extractBleCmd(String respond) {
                        JSONObject json = JSON.parseObject(respond);
                        json = json.getJSONObject("data");
                        String bleData = json.getString("bleCmd");
                        return HexUtils.hexToBytes(bleData);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<byte[]>() {
                    @Override
                    public void onSuccess(byte[] data) {
                        boolean b = SensorStatusParser.isActive(data);
                        view.showAlarmState(b);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_get_meter_fail));
                    }
                }, context, true))
                .getDisposable());
    }

    public void readElectric(String token, HomeDataBean.CategoryBean.DatalistBean devBean) {
        // Sends the sync command and passes SensorStatusParser.getRawValue of the reply to
        // showSensorStatus, the same handling as 0x84 payloads from the bus. Failure shows the
        // electric-read toast.
        String data = BleCommandBuilder.syncCmd(devBean);
        LogUtils.log("CheckSensorPresenter", data);
        addDisposable(commonModel.sendDeviceCommand(token, data, 8)
                .compose(RxSchedulers.handleResult())
                .map(new Function<String, byte[]>() {
                    @Override
                    public byte[] apply(String s) {
                        return extractBleCmd(s);
                    }

                    public byte[] extractBleCmd(String respond) {
                        JSONObject json = JSON.parseObject(respond);
                        json = json.getJSONObject("data");
                        String bleData = json.getString("bleCmd");
                        return HexUtils.hexToBytes(bleData);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        int data = SensorStatusParser.getRawValue(bytes);
                        view.showSensorStatus(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_get_electric_fail));
                    }
                }, context, true))
                .getDisposable());
    }

    public void setDefense(String token, final HomeDataBean.CategoryBean.DatalistBean datalistBean, String bleCmd) {
        // Saves the defense configuration for the device's devno using a command string built by
        // the caller. The reply, typed as SensorDefenseBean, goes to showDefenseConfig, the same
        // view call queryDefense uses.
        addDisposable(commonModel.setSensorConfig(token, datalistBean.getDevno(), bleCmd)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<SensorDefenseBean>() {
                    @Override
                    public void onSuccess(SensorDefenseBean data) {
                        LogUtils.log("CheckSensorPresenter", "设防设置成功：" + data.toString());
                        view.showDefenseConfig(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_set_fail));
                    }
                }, context, true))
                .getDisposable());
    }

    /**
     * 查询设防
     */
    public void queryDefense(String token, HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        // Reads the stored defense configuration by devno; on failure it shows the generic
        // request-fail toast rather than the set-fail one.
        addDisposable(commonModel.querySensorConfig(token, datalistBean.getDevno())
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<SensorDefenseBean>() {
                    @Override
                    public void onSuccess(SensorDefenseBean data) {
                        LogUtils.log("CheckSensorPresenter", "查询设防成功：" + data.toString());
                        view.showDefenseConfig(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true))
                .getDisposable());
    }

    public void queryAlarmState(String token, HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        // Sends the same command as queryStatusAt with position 0 but inverts the parsed state:
        // isActive true becomes showPushState(false), and false becomes true.
        String data = BleCommandBuilder.setValueCmd(datalistBean, 0);
        LogUtils.log("CheckSensorPresenter", data);
        addDisposable(commonModel.sendDeviceCommand(token, data, 8)
                .compose(RxSchedulers.handleResult())
                .map(new Function<String, byte[]>() {
                    @Override
                    public byte[] apply(String s) {
                        return extractBleCmd(s);
                    }

                    public byte[] extractBleCmd(String respond) {
                        JSONObject json = JSON.parseObject(respond);
                        json = json.getJSONObject("data");
                        String bleData = json.getString("bleCmd");
                        return HexUtils.hexToBytes(bleData);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<byte[]>() {
                    @Override
                    public void onSuccess(byte[] data) {
                        boolean b = SensorStatusParser.isActive(data);
                        view.showPushState(!b);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true))
                .getDisposable());
    }

    /**
     * 蓝牙发送公共数据接口
     */
    public void sendBleData(HomeDataBean.CategoryBean.DatalistBean devBean, byte[] bytes) {
        // Writes the bytes straight to the device's MAC over Bluetooth through BleConnector,
        // without the server; both outcomes are only logged, so nothing reaches the view.
        BleConnector.getInstance().sendData(context, devBean.getMac(), bytes, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] bytes) {
                // The logged bytes are the callback's own parameter, which hides the method's
                // bytes argument.
                LogUtils.log("CheckSensorPresenter", "toSendDataToDevice: " + HexUtils.bytesToHex(bytes));
            }

            @Override
            public void onWriteFailure(BleException e) {
                LogUtils.log("CheckSensorPresenter", "onWriteFailure: " + e.toString());
            }
        });
    }

}
