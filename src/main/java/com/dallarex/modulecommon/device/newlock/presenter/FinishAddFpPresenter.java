/*
 * Backs two tasks: finishing the addition of a fingerprint, and deleting a fingerprint by index
 * from the lock. finishAddFingerprint stores the chosen name for an index on the server through
 * LockApi. deleteFingerprintByWifi sends a lock delete frame through the server's sendCommand,
 * retrying the request on error. It then removes the server record for the id in the lock's answer
 * by calling deleteFingerprint. deleteFingerprintByBle writes the same delete frame directly over
 * Bluetooth and only logs the outcome.
 */
package com.dallarex.modulecommon.device.newlock.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.newlock.model.LockApi;
import com.dallarex.modulecommon.device.newlock.model.entity.FpEntryBean;
import com.dallarex.modulecommon.device.newlock.view.DeletePwdContract;
import com.dallarex.modulecommon.protocol.ble2.BleConnector;
import com.dallarex.modulecommon.protocol.codec.LockFrameBuilder;
import com.dallarex.modulecommon.protocol.codec.LockResponseParser;
import com.dallarex.modulecommon.protocol.ble.BleControlCmd;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RetryWhenPolicy;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

public class FinishAddFpPresenter extends BasePresenter<DeletePwdContract.DeletePwdView>
        implements DeletePwdContract.DeletePwdPresenter {

    private static final String TAG = "FinishAddFpPresenter";

    /**
     * Retrofit service created once from the application context in the constructor; every request
     * in this class goes through it.
     */
    private final LockApi fingerprintApi;

    public FinishAddFpPresenter(Context context, DeletePwdContract.DeletePwdView mView) {
        super(context, mView);
        fingerprintApi = RetrofitHelper.getInstance(context.getApplicationContext()).create(LockApi.class);
    }

    /**
     * Saves name for index through addOrEditFingerprint, sending the index as a decimal string.
     * Success calls view.onAllDeleted. Failure shows the failure toast and passes index to
     * view.onDeleteFailed, so the view knows which entry failed.
     */
    @Override
    public void finishAddFingerprint(String token, String devNo, String name, int index) {
        addDisposable(fingerprintApi.addOrEditFingerprint(token, devNo, index + "", name)
                .compose(RxSchedulers.ioToIo())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String value) {
                        LogUtils.d(TAG, "添加指纹：" + value);
                        view.onAllDeleted();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.d(TAG, "code:" + code + ",msg:" + msg);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                        view.onDeleteFailed(index);
                    }
                }, context, false)).getDisposable()
        );
    }

    /**
     * The target device is passed in on each call rather than kept in a field.
     */
    public void deleteFingerprintByWifi(HomeDataBean.CategoryBean.DatalistBean device, int index) {
        byte[] fpBytes = LockFrameBuilder.buildOpCodeNeg102(index);
        String sendData = BleControlCmd.buildControl(device.getDevno(), fpBytes);
        addDisposable(fingerprintApi.sendCommand(application.getToken(), sendData, 8)
                .retryWhen(new RetryWhenPolicy(2, 2500))
                .compose(RxSchedulers.ioToIo())
                .map(entryS -> parseEntry(entryS))
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<FpEntryBean>(new HttpCallback<FpEntryBean>() {
                    @Override
                    public void onSuccess(FpEntryBean value) {
                        // The server delete uses the id parsed from the lock's answer, not the
                        // index that was requested.
                        deleteFingerprint(application.getToken(), device.getDevno(), value.getId());
                        LogUtils.d(TAG, "删除指纹：" + value.getId());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.d(TAG, msg);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, false)).getDisposable()
        );
    }

    /**
     * Extracts the hex string under data.bleCmd and parses it into a fingerprint entry.
     */
    private FpEntryBean parseEntry(String s) {
        JSONObject jsonObject = JSON.parseObject(s).getJSONObject("data");
        String cmd = jsonObject.getString("bleCmd");
        return LockResponseParser.parseFingerprintEntryAlt(HexUtils.hexToBytes(cmd));
    }

    /**
     * Deletes one server record by index sent as a string. Success is only logged, so the view
     * hears only of failures.
     */
    public void deleteFingerprint(String token, String doNo, int selectedIndex) {
        addDisposable(
                fingerprintApi.deleteFingerprint(token, doNo, selectedIndex + "")
                        .compose(RxSchedulers.ioToIo())
                        .compose(RxSchedulers.ioToMain())
                        .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                            @Override
                            public void onSuccess(String value) {
                                LogUtils.d(TAG, "删除指纹：" + value);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                LogUtils.d(TAG, "code:" + code + ",msg:" + msg);
                                view.showMessage(context.getString(R.string.toast_request_fail));
                            }
                        }, context, false)).getDisposable()
        );
    }

    /**
     * Builds the same delete frame as the wifi path but writes it to dev's MAC over Bluetooth.
     * Neither callback updates the view or the server.
     */
    public void deleteFingerprintByBle(HomeDataBean.CategoryBean.DatalistBean dev, int index) {
        byte[] fpBytes = LockFrameBuilder.buildOpCodeNeg102(index);
        BleConnector.getInstance().sendData(context, dev.getMac(), fpBytes,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtils.d(TAG, "onWriteSuccess: " + HexUtils.bytesToHex(justWrite));
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtils.d(TAG, "onWriteFailure: " + exception.toString());
                    }
                });
    }


}
