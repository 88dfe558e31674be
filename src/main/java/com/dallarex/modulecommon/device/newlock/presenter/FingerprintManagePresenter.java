/*
 * Drives a lock's fingerprint management screen by combining the server's fingerprint records with
 * commands sent to the lock. Each list, delete and edit call goes to LockApi, and its result
 * reaches the view. The lock is reached two ways. The ByWifi methods wrap a LockFrameBuilder frame
 * with BleControlCmd, post it through sendCommand and parse the hex answer under data.bleCmd.
 * sendBleCommand writes raw bytes over Bluetooth and dispatches on the first byte reported to its
 * write callback. On both routes a confirmed lock delete is followed by the matching server
 * delete, and a finished id query is followed by loadFingerprints, which keeps only the server
 * records whose index the lock reported.
 */
package com.dallarex.modulecommon.device.newlock.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.newlock.model.LockApi;
import com.dallarex.modulecommon.device.newlock.model.entity.FpBean;
import com.dallarex.modulecommon.device.newlock.model.entity.FpEntryBean;
import com.dallarex.modulecommon.device.newlock.view.FingerprintContract;
import com.dallarex.modulecommon.event.EmptyEvent;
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

import java.util.ArrayList;
import java.util.List;

public class FingerprintManagePresenter extends BasePresenter<FingerprintContract.FingerprintView>
        implements FingerprintContract.FingerprintPresenter {

    private static final String TAG = "FingerprintManagePresen";

    private final LockApi fingerprintApi;
    /**
     * Target lock for the ByWifi methods. It stays null until setDevice is called, and those
     * methods dereference it while building the command, so setDevice must come first.
     */
    private HomeDataBean.CategoryBean.DatalistBean device;

    public FingerprintManagePresenter(Context context, FingerprintContract.FingerprintView mView) {
        super(context, mView);
        // Subscribed before fingerprintApi is assigned; the handler only touches the view, so this
        // order does not affect it.
        subscribeRefreshEvents();
        fingerprintApi = RetrofitHelper.getInstance(context.getApplicationContext()).create(LockApi.class);
    }

    /**
     * Listens to every object posted on RxBus and reacts only to EmptyEvent, by asking the view to
     * show its empty state; other event types pass through ignored.
     */
    private void subscribeRefreshEvents() {
        addDisposable(RxBus.getInstance().toObservable(Object.class)
                .compose(RxSchedulers.ioToMain())
                .subscribe(o -> {
                    if (o instanceof EmptyEvent) {
                        view.showEmpty();
                    }
                }));
    }

    /**
     * Fetches the server's fingerprint records for doNo and keeps those whose index is in
     * fingerprintIds, so the screen lists only fingerprints the lock itself reported. On success
     * the view gets the kept beans plus their indexes in server list order. For example, server
     * indexes 1, 2 and 5 filtered by ids [5, 2] give the beans for 2 and 5 and ids [2, 5]. Any
     * request failure shows the generic failure toast.
     */
    @Override
    public void loadFingerprints(String token, String doNo, List<Integer> fingerprintIds) {
        addDisposable(
                fingerprintApi.queryFingerprints(token, doNo)
                        .compose(RxSchedulers.ioToIo())
                        .map(fpBeanS -> filterFingerprints(fpBeanS, fingerprintIds))
                        .compose(RxSchedulers.ioToMain())
                        .subscribeWith(new HttpObserver<>(new HttpCallback<List<FpBean>>() {
                            @Override
                            public void onSuccess(List<FpBean> value) {
                                LogUtils.d(TAG, "获取指纹列表：" + value.size());
                                ArrayList<Integer> ids = new ArrayList<>();
                                for (FpBean fpBean : value) {
                                    ids.add(fpBean.getIndex());
                                }
                                view.showFingerprints(value, ids);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                LogUtils.d(TAG, "code:" + code + ",msg:" + msg);
                                view.showMessage(context.getString(R.string.toast_request_fail));
                            }
                        }, context, true)).getDisposable()
        );
    }

    /**
     * Removes one server record, sending the index as a decimal string (7 becomes "7"). On success
     * the view is told which index went so it can drop that row; the lock itself is not contacted
     * here.
     */
    @Override
    public void deleteFingerprint(String token, String doNo, int selectedIndex) {
        addDisposable(
                fingerprintApi.deleteFingerprint(token, doNo, selectedIndex + "")
                        .compose(RxSchedulers.ioToIo())
                        .compose(RxSchedulers.ioToMain())
                        .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                            @Override
                            public void onSuccess(String value) {
                                LogUtils.d(TAG, "toDeleteFp删除指纹：" + value);
                                view.showSelectedIndex(selectedIndex);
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
     * Calls the single delete endpoint with an empty index string to clear every record for the
     * device, then calls view.showLoading(true) on success.
     */
    @Override
    public void deleteAllFingerprints(String token, String doNo) {
        addDisposable(
                fingerprintApi.deleteFingerprint(token, doNo, "")
                        .compose(RxSchedulers.ioToIo())
                        .compose(RxSchedulers.ioToMain())
                        .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                            @Override
                            public void onSuccess(String value) {
                                LogUtils.d(TAG, "删除所有指纹：" + value);
                                view.showLoading(true);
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
     * Renames a fingerprint via addOrEditFingerprint, with its index sent as a string. On success
     * the view gets selectedIndex through onFingerprintDeleted, then a modify-success toast.
     */
    @Override
    public void editFingerprint(String token, String doNo, int index, String name, int selectedIndex) {
        addDisposable(
                fingerprintApi.addOrEditFingerprint(token, doNo, index + "", name)
                        .compose(RxSchedulers.ioToIo())
                        .compose(RxSchedulers.ioToMain())
                        .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                            @Override
                            public void onSuccess(String value) {
                                LogUtils.d(TAG, "编辑指纹：" + value);
                                view.onFingerprintDeleted(selectedIndex);
                                view.showMessage(context.getString(R.string.modify_success));
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                LogUtils.d(TAG, "code:" + code + ",msg:" + msg);
                                view.showMessage(context.getString(R.string.toast_request_fail));
                            }
                        }, context, false)).getDisposable()
        );
    }

    @Override
    public void setDevice(HomeDataBean.CategoryBean.DatalistBean device) {
        this.device = device;
    }

    /**
     * Asks the lock, through the server, to delete fingerprint index. The server record is deleted
     * only if the parsed answer reports success, so the server changes only after the lock
     * confirms. A negative answer shows the delete-fail toast; request failures show the timeout
     * or generic toast.
     */
    public void deleteFingerprintByWifi(int index) {
        byte[] fpBytes = LockFrameBuilder.buildOpCodeNeg102(index);
        String sendData = BleControlCmd.buildControl(device.getDevno(), fpBytes);
        addDisposable(fingerprintApi.sendCommand(application.getToken(), sendData, 8)
                .compose(RxSchedulers.ioToIo())
                .map(entryS -> parseEntry(entryS))
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<FpEntryBean>(new HttpCallback<FpEntryBean>() {
                    @Override
                    public void onSuccess(FpEntryBean value) {
                        if (!value.isSuccess()) {
                            view.showMessage(context.getString(R.string.delete_fail));
                            return;
                        }
                        // Uses the id carried in the lock's answer rather than the requested
                        // index, with the current token and device number.
                        deleteFingerprint(application.getToken(), device.getDevno(), value.getId());
                        LogUtils.d(TAG, "toDeleteFpByWifi删除指纹：" + value.getId());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.d(TAG, msg);
                        // 1103: the lock did not answer the command in time
                        if (code == 1103) {
                            view.showMessage(context.getString(R.string.toast_command_timeout));
                        } else {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                    }
                }, context, false)).getDisposable()
        );
    }

    /**
     * Reads data.bleCmd from the response as one hex string, converts it to bytes and parses it
     * into an entry holding a success flag and an id.
     */
    private FpEntryBean parseEntry(String s) {
        JSONObject jsonObject = JSON.parseObject(s).getJSONObject("data");
        String cmd = jsonObject.getString("bleCmd");
        return LockResponseParser.parseFingerprintEntryAlt(HexUtils.hexToBytes(cmd));
    }

    /** Keeps only the fingerprints whose index is among the given ids. */
    private List<FpBean> filterFingerprints(List<FpBean> list, List<Integer> fingerprintIds) {
        List<FpBean> filteredList = new ArrayList<>();
        for (FpBean fingerprint : list) {
            // The nested scan costs list size times ids size. A fingerprint is added once per
            // equal id, so an id listed twice adds the same bean twice, and an empty id list gives
            // an empty result.
            for (Integer id : fingerprintIds) {
                if (id == fingerprint.getIndex()) {
                    filteredList.add(fingerprint);
                }
            }
        }
        return filteredList;
    }

    /**
     * Sends the clear-all frame through the server and parses the answer to a Boolean. Only true
     * leads to deleteAllFingerprints on the server; false shows the delete-fail toast.
     */
    public void deleteAllFingerprintsByWifi() {
        byte[] clearBytes = LockFrameBuilder.buildOpCodeNeg101();
        String sendData = BleControlCmd.buildControl(device.getDevno(), clearBytes);
        addDisposable(fingerprintApi.sendCommand(application.getToken(), sendData, 8)
                .compose(RxSchedulers.ioToIo())
                .map(entryS -> parseResult(entryS))
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<Boolean>(new HttpCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean value) {
                        if (!value) {
                            view.showMessage(context.getString(R.string.delete_fail));
                            return;
                        }
                        deleteAllFingerprints(application.getToken(), device.getDevno());
                        LogUtils.d(TAG, "删除所有指纹：" + value);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.d(TAG, msg);
                        // 1103: the lock did not answer the command in time
                        if (code == 1103) {
                            view.showMessage(context.getString(R.string.toast_command_timeout));
                        } else {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                    }
                }, context, false)).getDisposable()
        );
    }

    /**
     * Extracts data.bleCmd the same way as parseEntry, but only asks LockResponseParser whether
     * the answer confirms the command.
     */
    private Boolean parseResult(String s) {
        JSONObject jsonObject = JSON.parseObject(s).getJSONObject("data");
        String cmd = jsonObject.getString("bleCmd");
        return LockResponseParser.isConfirmed(HexUtils.hexToBytes(cmd));
    }

    /**
     * Asks the lock for its stored fingerprint ids through the server. An empty id list is shown
     * directly as an empty screen without a second request; otherwise the ids feed
     * loadFingerprints, which fetches and filters the server records.
     */
    public void queryAllFingerprintIds() {
        byte[] queryBytes = LockFrameBuilder.buildOpCodeNeg100();
        String sendData = BleControlCmd.buildControl(device.getDevno(), queryBytes);
        addDisposable(fingerprintApi.sendCommand(application.getToken(), sendData, 8)
                .compose(RxSchedulers.ioToIo())
                .map(entryS -> parseIds(entryS))
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<List<Integer>>(new HttpCallback<List<Integer>>() {
                    @Override
                    public void onSuccess(List<Integer> value) {
                        LogUtils.d(TAG, "通过id查询所有指纹：" + value.size());
                        if (value.size() == 0) {
                            view.showFingerprints(new ArrayList<>(), new ArrayList<Integer>());
                        } else {
                            loadFingerprints(application.getToken(), device.getDevno(), value);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.d(TAG, msg);
                        // 1103: the lock did not answer the command in time
                        if (code == 1103) {
                            view.showMessage(context.getString(R.string.toast_command_timeout));
                        } else {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                    }
                }, context, false)).getDisposable()
        );
    }

    /**
     * Here data.bleCmd is an array of hex strings, one answer frame each. Every frame is parsed
     * for an index and -1 results are skipped, so frames yielding 3, 4 and -1 give [3, 4].
     */
    private List<Integer> parseIds(String s) {
        JSONObject jsonObject = JSON.parseObject(s).getJSONObject("data");
        List<Integer> ids = new ArrayList<>();
        JSONArray jsonArray = jsonObject.getJSONArray("bleCmd");
        for (int i = 0; i < jsonArray.size(); i++) {
            String cmd = jsonArray.getString(i);
            int index = LockResponseParser.parseOptionalIndex(HexUtils.hexToBytes(cmd));
            if (index != -1) {
                ids.add(index);
            }
        }
        return ids;
    }

    /**
     * Writes bytes to the lock at dev's MAC over Bluetooth and handles the outcome in the write
     * callback, using dev rather than the device field. Each call creates its own callback, so ids
     * never carry over between calls.
     */
    public void sendBleCommand(HomeDataBean.CategoryBean.DatalistBean dev, byte[] bytes) {
        BleConnector.getInstance().sendData(context, dev.getMac(), bytes,
                new BleWriteCallback() {
                    // ids collected from the query answers until the terminating -1
                    final ArrayList<Integer> fingerprintIds = new ArrayList<>();

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // Frames whose first byte matches none of the three checked values are
                        // only logged.
                        LogUtils.d(TAG, "onWriteSuccess: " + HexUtils.bytesToHex(justWrite));
                        // first byte is the opcode of the answer
                        if (justWrite[0] == -102) {
                            LogUtils.d(TAG, "删除单个指纹：" + HexUtils.bytesToHex(justWrite));
                            // Same handling as deleteFingerprintByWifi: a successful entry
                            // triggers the server delete for its id.
                            FpEntryBean fpDeleteEntry = LockResponseParser.parseFingerprintEntryAlt(justWrite);
                            if (fpDeleteEntry.isSuccess()) {
                                deleteFingerprint(application.getToken(), dev.getDevno(), fpDeleteEntry.getId());
                            } else {
                                view.showMessage(context.getString(R.string.delete_fail));
                            }
                        } else if (justWrite[0] == -101) {
                            LogUtils.d(TAG, "删除所有指纹：" + HexUtils.bytesToHex(justWrite));
                            // Same confirmation check as parseResult; only a confirmed frame
                            // clears the server records.
                            boolean result = LockResponseParser.isConfirmed(justWrite);
                            if (result) {
                                deleteAllFingerprints(application.getToken(), dev.getDevno());
                            } else {
                                view.showMessage(context.getString(R.string.delete_fail));
                            }
                        } else if (justWrite[0] == -100) {
                            LogUtils.d(TAG, "查询所有指纹id：" + HexUtils.bytesToHex(justWrite));
                            // Each query frame yields at most one id. A -1 ends the sequence, and
                            // the ids collected so far, possibly none, are then passed to
                            // loadFingerprints.
                            int index = LockResponseParser.parseOptionalIndex(justWrite);
                            LogUtils.d(TAG, "指纹id：" + index);
                            if (index != -1) {
                                fingerprintIds.add(index);
                            } else {
                                loadFingerprints(application.getToken(), dev.getDevno(), fingerprintIds);
                            }
                        }
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        // Write failures are only logged; the view is not informed.
                        LogUtils.d(TAG, "onWriteFailure: " + exception.toString());
                    }
                });
    }

}
