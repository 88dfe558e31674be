/*
 * Handles fingerprint enrolment and deletion on a lock and reports slot ids and errors to the
 * SlotView. Each server call wraps a LockFrameBuilder opcode frame with the device number and
 * posts it through LockApi.sendCommand. It then reads the lock's hex reply from data.bleCmd and
 * parses it with LockResponseParser. Server deletion takes two requests: deleteFingerPrint sends
 * the frame, and on a successful reply it calls deleteFingerPrintById with the id the lock
 * returned. The BLE methods write the same frames directly and either parse or just log the bytes
 * from the write callback.
 */
package com.dallarex.modulecommon.device.newlock.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.newlock.model.LockApi;
import com.dallarex.modulecommon.device.newlock.model.entity.FpEntryBean;
import com.dallarex.modulecommon.device.newlock.view.SlotContract;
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

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Function;

public class FingerPrintPresenter extends BasePresenter<SlotContract.SlotView> implements SlotContract.SlotPresenter {
    private final LockApi api;

    /**
     * Unlike the password presenters, this constructor sets up no RxBus subscription, so bus
     * events are not observed here.
     */
    public FingerPrintPresenter(Context context, SlotContract.SlotView view) {
        super(context, view);
        api = RetrofitHelper.getInstance(context.getApplicationContext()).create(LockApi.class);
    }

    @Override
    public void addFingerPrint(int count, HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        // count is encoded into the enrol frame. If the request fails, the same count is also
        // handed back to the view through showSlotCount.
        byte[] command = LockFrameBuilder.buildOpCodeNeg103(count);
        String body = BleControlCmd.buildControl(datalistBean.getDevno(), command);
        addDisposable(api.sendCommand(application.getToken(), body, 8)
                .compose(RxSchedulers.ioToIoThread())
                .delay(1, TimeUnit.SECONDS)
                .map(new Function<String, FpEntryBean>() {
                    @Override
                    public FpEntryBean apply(String json) {
                        return parseResult(json);
                    }

                    public FpEntryBean parseResult(String json) {
                        // Enrolment uses parseFingerprintEntry, while deletion parses the same
                        // data.bleCmd path with parseFingerprintEntryAlt.
                        return LockResponseParser.parseFingerprintEntry(HexUtils.hexToBytes(JSON.parseObject(json).getJSONObject("data").getString("bleCmd")));
                    }
                })
                .compose(RxSchedulers.ioToMainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<FpEntryBean>() {
                    @Override
                    public void onSuccess(FpEntryBean result) {
                        // There is no isSuccess() check here, so the parsed id goes to the view as
                        // it is; the BLE enrol path checks the flag first.
                        view.showSlotIndex(result.getId());
                        LogUtils.log("NewFingerPrintPresenter", "添加指纹完成：" + result.getId());
                    }

                    @Override
                    public void onFailure(int code, String responseBody) {
                        LogUtils.log("NewFingerPrintPresenter", responseBody);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                        // Passes the original count back to the view alongside the failure
                        // message.
                        view.showSlotCount(count);
                    }
                }, context, false)).getDisposable());
    }

    @Override
    public void deleteFingerPrint(HomeDataBean.CategoryBean.DatalistBean datalistBean, int fpId) {
        // fpId selects the slot in the delete frame. The follow-up server request uses the id
        // parsed from the lock's reply, not fpId.
        byte[] command = LockFrameBuilder.buildOpCodeNeg102(fpId);
        String body = BleControlCmd.buildControl(datalistBean.getDevno(), command);
        addDisposable(api.sendCommand(application.getToken(), body, 8)
                .retryWhen(new RetryWhenPolicy(2, 2500))
                .compose(RxSchedulers.ioToIoThread())
                .map(new Function<String, FpEntryBean>() {
                    @Override
                    public FpEntryBean apply(String json) {
                        return parseResult(json);
                    }

                    public FpEntryBean parseResult(String json) {
                        return LockResponseParser.parseFingerprintEntryAlt(HexUtils.hexToBytes(JSON.parseObject(json).getJSONObject("data").getString("bleCmd")));
                    }
                })
                .compose(RxSchedulers.ioToMainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<FpEntryBean>() {
                    @Override
                    public void onSuccess(FpEntryBean result) {
                        // A reply that parses but reports failure stops here with a message, so
                        // the second, server-side request is never sent.
                        if (!result.isSuccess()) {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                            return;
                        }
                        // The second request starts from inside the first one's success callback;
                        // if it fails, it shows the same failure message.
                        deleteFingerPrintById(application.getToken(), datalistBean.getDevno(), result.getId());
                        LogUtils.log("NewFingerPrintPresenter", "删除指纹：" + result.getId());
                    }

                    @Override
                    public void onFailure(int code, String responseBody) {
                        LogUtils.log("NewFingerPrintPresenter", responseBody);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, false)).getDisposable());
    }

    public void deleteFingerPrintById(String token, String devno, int id) {
        // The int id is sent as its decimal string, so 5 becomes "5". On success this only logs,
        // and the view is not told anything.
        addDisposable(api.deleteFingerprint(token, devno, id + "")
                .compose(RxSchedulers.ioToIoThread())
                .compose(RxSchedulers.ioToMainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.log("NewFingerPrintPresenter", "删除指纹：" + result);
                    }

                    @Override
                    public void onFailure(int code, String responseBody) {
                        LogUtils.log("NewFingerPrintPresenter", "code:" + code + ",msg:" + responseBody);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, false)).getDisposable());
    }

    /**
     * Writes the same enrol frame as addFingerPrint to the lock at the bean's MAC, with no server
     * call, delay or retry.
     */
    public void enrollFingerPrintBle(HomeDataBean.CategoryBean.DatalistBean datalistBean, int count) {
        byte[] command = LockFrameBuilder.buildOpCodeNeg103(count);
        BleConnector.getInstance().sendData(context, datalistBean.getMac(), command, new BleWriteCallback() {

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.log("NewFingerPrintPresenter", "onWriteSuccess: " + HexUtils.bytesToHex(justWrite));
                // Only callbacks whose first byte is 0x00 or 0x99 are parsed; any other bytes are
                // logged above and then dropped.
                if (justWrite[0] == 0x00 || justWrite[0] == (byte) 0x99) {
                    LogUtils.log("NewFingerPrintPresenter", "指纹录入完成：" + HexUtils.bytesToHex(justWrite));
                    FpEntryBean entryBean = LockResponseParser.parseFingerprintEntry(justWrite);
                    // A parsed entry that reports failure produces no view call at all, so the
                    // view waits without feedback.
                    if (entryBean.isSuccess()) {
                        view.showSlotIndex(entryBean.getId());
                    }
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                // Write failures are only logged; unlike the password presenters, this path sends
                // no message to the view.
                LogUtils.log("NewFingerPrintPresenter", "onWriteFailure: " + exception.toString());
            }
        });
    }

    /**
     * Writes the delete frame and logs the callback bytes. It parses nothing and never calls
     * deleteFingerPrintById, so the server is not told about the deletion.
     */
    public void deleteFingerPrintBle(HomeDataBean.CategoryBean.DatalistBean datalistBean, int fpId) {
        byte[] command = LockFrameBuilder.buildOpCodeNeg102(fpId);
        BleConnector.getInstance().sendData(context, datalistBean.getMac(), command, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.log("NewFingerPrintPresenter", "onWriteSuccess: " + HexUtils.bytesToHex(justWrite));
            }

            @Override
            public void onWriteFailure(BleException exception) {
                LogUtils.log("NewFingerPrintPresenter", "onWriteFailure: " + exception.toString());
            }
        });
    }
}
