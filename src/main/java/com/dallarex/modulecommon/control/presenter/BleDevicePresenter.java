/*
 * Drives a device screen for a Bluetooth device through three channels: HTTP calls on the SceneApi
 * and UnbindDeviceApi proxies built in the constructor, requests to the DeviceDispatcher and
 * CommandSender singletons, and raw frame writes through BleConnector. Every singleton request
 * passes this presenter as its tag, which dispose later uses to cancel whatever is still pending
 * on both. Results reach the view as device updates, switch states, firmware data or toast texts
 * from string resources. Some flows chain: resetPassword unbinds through deleteDevice once the
 * device confirms, and factoryResetRemote sends over the server the same frame that
 * factoryResetBle writes directly.
 */
package com.dallarex.modulecommon.control.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.device.callback.list.BooleanListCallback;
import com.dallarex.device.callback.list.StringCallback;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.dispatch.DeviceDispatcher;
import com.dallarex.device.command.CommandSender;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.control.model.UnbindDeviceApi;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean.CategoryBean.DatalistBean;
import com.dallarex.modulecommon.control.contract.ShareDeviceContract;
import com.dallarex.modulecommon.protocol.ble.BleControlCmd;
import com.dallarex.modulecommon.protocol.codec.LockFrameBuilder;
import com.dallarex.modulecommon.protocol.codec.LockResponseParser;
import com.dallarex.modulecommon.protocol.ble2.BleConnector;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.entity.MoreDeviceMsgBean;
import com.dallarex.product.device.entity.DeviceMsgBean;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import io.reactivex.functions.Function;

import java.util.List;

public class BleDevicePresenter extends BasePresenter<ShareDeviceContract.View> implements ShareDeviceContract.Presenter {

    private SceneApi commonModel;
    private UnbindDeviceApi controlModel;

    /**
     * The two proxies are created once here and shared by every HTTP call below.
     */
    public BleDevicePresenter(Context mContext, ShareDeviceContract.View view) {
        super(mContext, view);
        commonModel = RetrofitHelper.getInstance(mContext.getApplicationContext()).create(SceneApi.class);
        controlModel = RetrofitHelper.getInstance(mContext.getApplicationContext()).create(UnbindDeviceApi.class);
    }


    @Override
    public void deleteDevice(String token, DatalistBean deviceBean) {
        // The language index travels with the unbind request; the reply body is not used, success
        // alone hands the same bean back to view.showDevice.
        final int languageIndex = LocaleUtils.getLanguageIndex(context);
        addDisposable(commonModel.unbindPrimaryUserDevice(token, deviceBean.getDevno(), languageIndex)
                .compose(RxSchedulers.ioToMainThread())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // View calls are wrapped so an exception thrown by the view is printed and
                        // does not propagate into the observer.
                        try {
                            view.showDevice(deviceBean);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        try {
                            view.showMessage(context.getString(R.string.toast_delete_fail));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, context, true)).toDisposable());
    }

    @Override
    public void resetPassword(DatalistBean deviceBean) {
        // The device is addressed by devno, MAC and product id, and the request is tagged with
        // this presenter so dispose can cancel it.
        DeviceMsgBean deviceMsgBean = new DeviceMsgBean(deviceBean.getDevno(), deviceBean.getMac(), deviceBean.getProId());
        CommandSender.getInstance().setLedEnabled(deviceMsgBean, this, new VoidCallback() {
            @Override
            public void onDone() {
                LogUtils.log("AboutBleDeviceMsgPresen", "onSuccess: 重置密码成功");
                // The server-side unbind runs only after the device confirms, using the
                // application's stored token since no token is passed in; a device failure leaves
                // the binding in place and shows toast_delete_fail.
                deleteDevice(application.getToken(), deviceBean);
            }

            @Override
            public void onResult(int code, String msg) {
                LogUtils.log("AboutBleDeviceMsgPresen", "onError: code:" + code + "  msg:" + msg);
                try {
                    view.showMessage(context.getString(R.string.toast_delete_fail));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void queryFirmwareInfo(String token, DatalistBean deviceBeanList) {
        // Parsing runs in map after handleResult. If the reply is not JSON, the exception fails
        // the stream and onSuccess is not called.
        addDisposable(commonModel.queryCoreFirmwareVersion(token, deviceBeanList.getProId())
                .compose(RxSchedulers.<String>handleResult())
                .map(new Function<String, MoreDeviceMsgBean>() {

                    // Only the file and version keys of the reply are read and become lastFirUrl
                    // and lastFirVersion of a new bean, e.g. {"file":"a.bin","version":"1.2"}
                    // gives "a.bin" and "1.2"; a missing key leaves that field null.
                    public MoreDeviceMsgBean toMoreDeviceMsg(String info) {
                        JSONObject object = JSON.parseObject(info);
                        String file = object.getString("file");
                        String version = object.getString("version");
                        MoreDeviceMsgBean moreDeviceMsgEntity = new MoreDeviceMsgBean();
                        MoreDeviceMsgBean.DataBean dataBean = new MoreDeviceMsgBean.DataBean();
                        dataBean.setLastFirUrl(file);
                        dataBean.setLastFirVersion(version);
                        moreDeviceMsgEntity.setData(dataBean);
                        return moreDeviceMsgEntity;
                    }


                    @Override
                    public MoreDeviceMsgBean apply(String o) {
                        return toMoreDeviceMsg(o);
                    }
                }).compose(RxSchedulers.<MoreDeviceMsgBean>ioToMainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<MoreDeviceMsgBean>() {
                    @Override
                    public void onSuccess(MoreDeviceMsgBean bean) {
                            // The bean passed here has only the two latest-firmware fields set.
                            view.showMoreDevice(bean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                }, context, false)).toDisposable());
    }

    @Override
    public void unbindDevice(String token, final DatalistBean deviceBean) {
        // Unlike deleteDevice this goes through UnbindDeviceApi and identifies the binding by
        // devno plus the bean's user id, with no language index.
        addDisposable(controlModel.unbindDevice(token, deviceBean.getDevno(), deviceBean.getUser_id())
                .compose(RxSchedulers.ioToMainThread())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        view.showDevice(deviceBean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_delete_fail));
                    }
                }, context, true)).toDisposable());
    }

    @Override
    public void setPower(final boolean isChecked, int actionIndex, DatalistBean deviceBean1) {
        try {
            DeviceMsgBean deviceMsgBean = new DeviceMsgBean(deviceBean1.getDevno(), deviceBean1.getMac(), deviceBean1.getProId());
            // actionIndex picks which status flag of the device is set to isChecked; the switch
            // follows isChecked only after the device confirms, so on failure it keeps its
            // previous state and toast_set_fail is shown.
            DeviceDispatcher.getInstance().setStatusFlag(deviceMsgBean, actionIndex, isChecked, this,
                    new VoidCallback() {
                        @Override
                        public void onDone() {
                            LogUtils.log("AboutBleDeviceMsgPresen", "onSuccess: 设置上电开");
                            try {
                                view.setSwitchEnabled(isChecked);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onResult(int code, String msg) {
                            LogUtils.log("AboutBleDeviceMsgPresen", "onFailure: 设置上电开失败，code：" + code + "--msg--" + msg);
                            try {
                                view.showMessage(context.getString(R.string.toast_set_fail));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
        }catch (Exception e){
            // An exception raised while building or issuing the request is printed and swallowed,
            // and the view receives no message.
            e.printStackTrace();
        }
    }

    @Override
    public void checkPassword(DatalistBean deviceBean, String password) {
        try {
            DeviceMsgBean deviceMsgBean = new DeviceMsgBean(deviceBean.getDevno(), deviceBean.getMac(), deviceBean.getProId());
            // The password is passed through unchanged; success only calls view.showLoading, and
            // failure is just logged, so the view hears nothing in that case.
            CommandSender.getInstance().verifyPassword(deviceMsgBean, password, this, new VoidCallback() {
                @Override
                public void onDone() {
                    try {
                        view.showLoading();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResult(int code, String msg) {
                    LogUtils.log("AboutBleDeviceMsgPresen", "onFailure: toCheckPass失败，code：" + code + "--msg--" + msg);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void queryPowerState(DatalistBean deviceBean) {
        try {
            DeviceMsgBean deviceMsgBean = new DeviceMsgBean(deviceBean.getDevno(), deviceBean.getMac(), deviceBean.getProId());
            DeviceDispatcher.getInstance().queryFlags(deviceMsgBean, this, new BooleanListCallback() {
                @Override
                public void onFlags(List<Boolean> data) {
                    LogUtils.log("AboutBleDeviceMsgPresen", "onSuccess: " + data.size());
                    try {
                        // Only the first flag drives the switch; an empty list throws
                        // IndexOutOfBoundsException at get(0), which this catch prints, leaving
                        // the switch unchanged.
                        view.setSwitchEnabled(data.get(0));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResult(int code, String msg) {
                    LogUtils.log("AboutBleDeviceMsgPresen", "onFailure: 获取上电开失败，code：" + code + "--msg--" + msg);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void queryFirVersion(DatalistBean deviceBean) {
        try {
            DeviceMsgBean deviceMsgBean = new DeviceMsgBean(deviceBean.getDevno(), deviceBean.getMac(), deviceBean.getProId());
            DeviceDispatcher.getInstance().queryInfo(deviceMsgBean, this, new StringCallback() {
                @Override
                public void onMessage(String data) {
                    LogUtils.log("AboutBleDeviceMsgPresen", "onSuccess   firVersion: " + data);
                    try {
                        // The string from queryInfo is shown as the firmware version exactly as
                        // received; failures are only logged.
                        view.showFirVersion(data);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResult(int code, String msg) {
                    LogUtils.log("AboutBleDeviceMsgPresen", "onFailure: 获取firVersion失败，code：" + code + "--msg--" + msg);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dispose() {
        // Cancels only the pending device requests tagged with this presenter on both singletons;
        // subscriptions added with addDisposable are not touched here.
        DeviceDispatcher.getInstance().cancelRequest(this);
        CommandSender.getInstance().cancelRequest(this);
    }

    @Override
    public void factoryResetBle(DatalistBean deviceBean) {
        // factoryResetRemote builds the same opcode-15 frame; here it is written directly over
        // Bluetooth to the device's MAC.
        final byte[] instruction = LockFrameBuilder.buildOpCode15();
        BleConnector.getInstance().sendData(context, deviceBean.getMac(), instruction, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // The outcome is decided by LockResponseParser.isReversed on the justWrite bytes
                // the write callback hands back, and either result is reported as a toast.
                final boolean isReset = LockResponseParser.isReversed(justWrite);
                LogUtils.log("AboutBleDeviceMsgPresen", "锁恢复出厂设置:" + isReset);
                if (isReset) {
                    view.showMessage(context.getString(R.string.toast_factory_reset_success));
                } else {
                    view.showMessage(context.getString(R.string.toast_factory_reset_failure));
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                // A failed write is only logged; no message reaches the view.
                LogUtils.log("AboutBleDeviceMsgPresen", "onWriteFailure：" + exception.toString());
            }
        });
    }

    @Override
    public void factoryResetRemote(DatalistBean deviceBean) {

        // 构建恢复出厂设置指令
        final byte[] instruction = LockFrameBuilder.buildOpCode15();
        // The raw frame is wrapped together with the devno into a command string for
        // sendDeviceCommand, sent with the application's stored token since none is passed.
        final String remoteCmd = BleControlCmd.buildControl(deviceBean.getDevno(), instruction);
        addDisposable(commonModel.sendDeviceCommand(application.getToken(), remoteCmd, 8)
                .compose(RxSchedulers.<String>handleResult())
                .map(new Function<String, Boolean>() {

                    @Override
                    public Boolean apply(String o) {
                        return parseResetResult(o);
                    }

                    // The device's answer arrives as a hex string at data.bleCmd; it is turned
                    // into bytes and checked with the same isReversed test as the Bluetooth path.
                    // A reply without a data object makes getJSONObject return null and the
                    // chained getString throw, failing the stream instead of emitting false.
                    public Boolean parseResetResult(String info) {
                        String cmd = JSON.parseObject(info).getJSONObject("data").getString("bleCmd");
                        return LockResponseParser.isReversed(HexUtils.hexToBytes(cmd));
                    }
                }).compose(RxSchedulers.<Boolean>ioToMainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isFactory) {
                        LogUtils.log("AboutBleDeviceMsgPresen", "锁恢复出厂设置:" + isFactory);
                        if (isFactory) {
                            view.showMessage(context.getString(R.string.toast_factory_reset_success));
                        } else {
                            view.showMessage(context.getString(R.string.toast_factory_reset_failure));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        LogUtils.log("AboutBleDeviceMsgPresen", msg);
                        // A failed request shows toast_request_fail, a different text from the
                        // factory-reset failure toast that a negative parse result gives.
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, false)).toDisposable());

    }
}
