/*
 * Lists and deletes a lock's temporary passwords over two channels and reports each outcome to a
 * PwdEditView. On the server channel, a lock frame from LockFrameBuilder is wrapped with the
 * device number by BleControlCmd and posted through LockApi.sendCommand with a timeout value of 8.
 * The reply is parsed on an IO thread and then delivered on the main thread. On the Bluetooth
 * channel, frames are written to the item's MAC through BleConnector, and the write callbacks
 * parse the bytes they report as just written. From construction onward, an RxBus subscription
 * forwards loading and online/offline events to the view.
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
import com.dallarex.modulecommon.device.newlock.view.PwdEditContract;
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

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 临时密码（服务器通道与蓝牙通道）
 */
public class TempPwdPresenter2 extends BasePresenter<PwdEditContract.PwdEditView> {
    /**
     * Built once in the constructor and shared by both server-channel methods.
     */
    private final LockApi lockApi;

    public TempPwdPresenter2(Context context, PwdEditContract.PwdEditView view) {
        super(context, view);
        lockApi = RetrofitHelper.getInstance(context.getApplicationContext()).create(LockApi.class);
        // Registers the RxBus listener as soon as the presenter exists, and keeps it with the
        // presenter's other disposables through addDisposable.
        dispose();
    }

    //事件侦听 连接状态改变的时候操作
    private void dispose() {
        // Receives every bus object, but acts only on EmptyEventB and DeviceOnlineChangeEvent and
        // ignores all other types. ioToMain makes the view calls run on the main thread.
        addDisposable(RxBus.getInstance()
                .toObservable(Object.class)
                .compose(RxSchedulers.<Object>ioToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (o instanceof EmptyEventB) {
                            view.showLoading();
                        } else if (o instanceof DeviceOnlineChangeEvent) {
                            // An online event passes its MAC to onDeviceOnline, and an offline
                            // event passes it to showFailure.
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
     * 获取临时密码列表
     */
    public void loadTempPwdList(Context mcontext, HomeDataBean.CategoryBean.DatalistBean item) {

        // Uses the same frame that queryTempPwd writes over Bluetooth, so both channels issue the
        // same list request.
        byte[] requestCommand35 = LockFrameBuilder.buildOpCode32((byte) 3);
        String mDeviceJson = BleControlCmd.buildControl(item.getDevno(), requestCommand35);

        addDisposable(lockApi.sendCommand(application.getToken(), mDeviceJson, 8)
                .compose(RxSchedulers.<String>ioToIo())
                .map(new Function<String, List<PwdBean>>() {
                    @Override
                    public List<PwdBean> apply(String s) {
                        return PwdListParser.parsePwdList(s);
                    }
                })
                .compose(RxSchedulers.<List<PwdBean>>ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<PwdBean>>() {
                    @Override
                    public void onSuccess(List<PwdBean> data) {
                        // A null or empty list shows the empty page. Otherwise showPwd is called
                        // once per entry in list order, so the view builds up the list item by
                        // item.
                        if (null == data || data.size() == 0) {
                            //显示空页面
                            view.showEmpty();

                        } else {
                            for (PwdBean b : data) {
                                view.showPwd(b);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.log("TemPwdPresenter", msg);
                        // The error code is ignored; only msg is logged and a generic failure
                        // toast is shown.
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true)).toDisposable());
    }

    /**
     * 删除临时密码（服务器通道）
     */
    public void checkTempPwd(Context mcontext, HomeDataBean.CategoryBean.DatalistBean item, int index) {

        // Same indexed frame that deleteTempPwd writes over Bluetooth, so this is the
        // server-channel delete.
        byte[] requestCommand = LockFrameBuilder.buildIndexedCommand35(index);
        String mDeviceJson = BleControlCmd.buildControl(item.getDevno(), requestCommand);

        addDisposable(lockApi.sendCommand(application.getToken(), mDeviceJson, 8)
                .compose(RxSchedulers.<String>ioToIo())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) {
                        // The reply is expected to hold a data object with a hex string in bleCmd.
                        // If either is missing, a null value throws inside map, and the stream
                        // errors instead of emitting a Boolean.
                        JSONObject jsonObject = JSON.parseObject(s);
                        JSONObject data = jsonObject.getJSONObject("data");
                        String payload = data.getString("bleCmd");
                        byte[] result = HexUtils.hexToBytes(payload);
                        // The boolean shown to the view comes entirely from
                        // LockResponseParser.isEnabled on the decoded bytes.
                        return LockResponseParser.isEnabled(result);
                    }
                })
                .compose(RxSchedulers.<Boolean>ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        view.showResult(result);
                        LogUtils.log("TemPwdPresenter", result + "");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.log("TemPwdPresenter", msg);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, false)).toDisposable());
    }

    /**
     * 验证当前锁的密码
     */
    public void verifyBpwd(HomeDataBean.CategoryBean.DatalistBean item) {
        // The packet is built from the item's stored bpwd with an empty second argument.
        byte[] requestCommand = CommandBuilder.buildPacket(item.getBpwd(), "");
        BleConnector.getInstance().sendData(
                context, item.getMac(),
                requestCommand,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtils.log("TemPwdPresenter", "onWriteSuccess: " + HexUtils.bytesToHex(justWrite));
                        // Success is read from byte index 1 of the written bytes; any value other
                        // than 0x01 produces no view call. A frame shorter than 2 bytes would
                        // throw here.
                        if (justWrite[1] == 0x01) {
                            view.onVerifySuccess();

                        }

                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        // A write failure is only logged, and the view is not notified, so any
                        // loading state the view shows is left as it is.
                        LogUtils.log("TemPwdPresenter", "onWriteFailure: " + exception.toString());
                    }
                }
        );

    }

    /**
     * 查询临时密码
     */
    public void queryTempPwd(HomeDataBean.CategoryBean.DatalistBean item) {
        byte[] requestCommand35 = LockFrameBuilder.buildOpCode32((byte) 3);

        BleConnector.getInstance().sendData(
                context, item.getMac(),
                requestCommand35,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtils.log("TemPwdPresenter", "查询临时密码：" + HexUtils.bytesToHex(justWrite));
                        // Unlike the server path, which can show several entries, this produces a
                        // single PwdBean and passes it to showPwd.
                        PwdBean pwdBean = LockResponseParser.parsePwdBean(justWrite);
                        view.showPwd(pwdBean);
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtils.log("TemPwdPresenter", "onWriteFailure: " + exception.toString());
                    }
                }
        );

    }

    /**
     * 删除临时密码
     */
    public void deleteTempPwd(HomeDataBean.CategoryBean.DatalistBean item, int index) {
        byte[] requestCommand35 = LockFrameBuilder.buildIndexedCommand35(index);

        BleConnector.getInstance().sendData(
                context, item.getMac(),
                requestCommand35,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtils.log("TemPwdPresenter", "删除临时密码：" + HexUtils.bytesToHex(justWrite));
                        // The same isEnabled check as the server delete, applied directly to the
                        // written bytes.
                        boolean isSuccess = LockResponseParser.isEnabled(justWrite);
                        view.showResult(isSuccess);
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtils.log("TemPwdPresenter", "onWriteFailure: " + exception.toString());
                    }
                }
        );

    }
}
