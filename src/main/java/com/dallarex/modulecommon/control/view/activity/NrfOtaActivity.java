/*
 * Drives a firmware update for a Bluetooth LE device in three stages. A tap on the download button
 * fetches the update package. A command is then written to the device while a scan runs. Three
 * seconds later the Nordic DFU service is started against an address one above the device's MAC.
 * The downloader, the BLE write callback and the DFU progress listener report back mostly by
 * posting numbered messages to UpdateHandler, which changes the screen on its thread. The shared
 * updateIdle flag tells whether a download or update is in progress and decides whether leaving
 * needs confirmation, and startDfu depends on the download having stored firmwarePath first.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.iosdialog.progress.IosProgressDialog;
import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.modulecommon.blelibrary.nrftoolbox.service.DfuService;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.event.DeviceStatusEvent;
import com.dallarex.modulecommon.protocol.ble2.BleConnector;
import com.dallarex.modulecommon.protocol.ble2.CommandBuilder;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.modulecommon.utils.load.FileDownloader;
import com.dallarex.modulecommon.view.HorizontalProgressBarWithNumber;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.rxhttp.rx.RxBus;
import com.clj.fastble.BleManager;
import com.clj.fastble.scan.BleScanCallback;
import com.clj.fastble.scan.BleScanner;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.lang.ref.WeakReference;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * @desc Nordic系列蓝牙的设备OTA升级
 */
public class NrfOtaActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_download)
    Button btnDownload;
    @BindView(R.id.tv_new_version)
    TextView tvNewVersion;
    @BindView(R.id.tv_old_version)
    TextView tvOldVersion;
    @BindView(R.id.text_update_tip)
    TextView tvUpdateTip;
    @BindView(R.id.progress_bar)
    HorizontalProgressBarWithNumber progressBar;
    @BindView(com.dallarex.modulecommon.R.id.activity_add_or_edit_save_energy)
    LinearLayout llLayoutVersion;
    @BindView(R.id.ll_layout_progress)
    LinearLayout llLayoutProgress;

    /**
     * Holds whichever dialog is current, either the download progress dialog or the quit
     * confirmation, so dismissDialog and onDestroy can close either one.
     */
    private Dialog dialog;
    /**
     * Created in initData; every stage change passes through it, so it must exist before any
     * download starts.
     */
    private UpdateHandler updateHandler;
    private String downloadUrl;
    private String firmwarePath;
    /**
     * Device read from the launching Intent; its MAC is the target of the write in message 2, the
     * base for getNextMacAddress and the key of the success event.
     */
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;
    /**
     * True while nothing is running. Only startDownload sets it false, and several events set it
     * back: download failure or cancellation, write failure, DFU completion, abort or error, an
     * invalid DFU address, and onDestroy. It makes a late download success be ignored and lets
     * handleExit close without asking.
     */
    private boolean updateIdle = true;

    /**
     * Scanner with empty callbacks, started when the download succeeds and removed when message 3
     * arrives, when the write fails, or in onDestroy.
     */
    private BleScanner bleScanCallback = new BleScanner(new BleScanCallback() {
        @Override
        public void onNoDevice() {

        }

        @Override
        public void onDeviceFound(BleDevice result) {

        }

        @Override
        public void onScanFinished(com.clj.fastble.data.BleScanInfo scanInfo) {

        }
    });

    /**
     * Static and holding the activity only weakly, so a message still queued, such as the delayed
     * message 3, does not keep a finished activity alive; messages for a collected activity are
     * dropped.
     */
    private static class UpdateHandler extends Handler {
        private final WeakReference<NrfOtaActivity> activityWeakReference;

        UpdateHandler(NrfOtaActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NrfOtaActivity otaActivity = activityWeakReference.get();
            if (otaActivity == null) {
                return;
            }
            // Message codes: 1 download failed, 2 download done, 3 three seconds after that, 4 DFU
            // transfer started, 5 any failure, 6 DFU completed.
            if (msg.what == 1) {
                //下载固件升级包异常
                otaActivity.dismissDialog();
                otaActivity.showLoading(otaActivity.getString(com.dallarex.modulecommon.R.string.toast_down_fail));
            } else if (msg.what == 2) {
                //发送切换DFU模式命令
                otaActivity.llLayoutVersion.setVisibility(View.GONE);
                otaActivity.llLayoutProgress.setVisibility(View.VISIBLE);
                // The button now shows the return label, so onViewClicked no longer matches the
                // start label and routes further taps to handleExit.
                otaActivity.btnDownload.setText(com.dallarex.modulecommon.R.string.btn_return);
                byte[] data = CommandBuilder.buildTimeRequest();
                // Written to the device's own MAC; if the write fails, sendData cancels the
                // pending message 3 so DFU is not started.
                otaActivity.sendData(otaActivity.deviceBean.getMac(), data);
            } else if (msg.what == 3) {
                //开始DFU升级更新(mac地址为开机广播的mac地址，需要+1)
                BleManager.getInstance().removeScanner(otaActivity.bleScanCallback);
                // Scanning stops first, then the DFU service is started on the derived address.
                otaActivity.startDfu();
            } else if (msg.what == 4) {
                //开始传输固件
                otaActivity.dismissDialog();
                otaActivity.tvUpdateTip.setText(com.dallarex.modulecommon.R.string.btn_return);
                otaActivity.tvUpdateTip.setText(com.dallarex.modulecommon.R.string.tv_do_not_quit);
            } else if (msg.what == 5) {
                //升级异常失败
                otaActivity.dismissDialog();
                otaActivity.tvUpdateTip.setText(com.dallarex.modulecommon.R.string.toast_ota_fail_disconnect);
            } else if (msg.what == 6) {
                //升级成功
                otaActivity.tvUpdateTip.setText(com.dallarex.modulecommon.R.string.toast_ota_success);
                // Posts a DeviceStatusEvent carrying the device's MAC and true to RxBus
                // subscribers.
                RxBus.getInstance().post(new DeviceStatusEvent(otaActivity.deviceBean.getMac(), true));
            }
        }
    }

    /**
     * Receives events from the DFU service; only start, completion, abort, error and progress
     * change state or the screen, the rest are only logged.
     */
    private final DfuProgressListener dfuProgressListener = new DfuProgressListenerAdapter() {
        //连接设备
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            LogUtils.log("NrfOtaActivity", "onDeviceConnecting: " + deviceAddress);
        }

        //开始更新固件
        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            LogUtils.log("NrfOtaActivity", "onDfuProcessStarting: " + deviceAddress);
            // Message 4 closes any dialog and shows the do-not-quit tip.
            updateHandler.sendEmptyMessage(4);
        }

        //DFU模式准备就绪
        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            LogUtils.log("NrfOtaActivity", "onEnablingDfuMode: " + deviceAddress);
        }

        //校验固件
        @Override
        public void onFirmwareValidating(String deviceAddress) {
            LogUtils.log("NrfOtaActivity", "onFirmwareValidating: " + deviceAddress);
        }

        //断开连接
        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            LogUtils.log("NrfOtaActivity", "onDeviceDisconnecting: " + deviceAddress);
        }

        //完成更新固件
        @Override
        public void onDfuCompleted(String deviceAddress) {
            LogUtils.log("NrfOtaActivity", "onDfuCompleted: " + deviceAddress);
            // Cleared before posting so a back press after success closes the screen without the
            // quit dialog.
            updateIdle = true;
            updateHandler.sendEmptyMessage(6);
        }

        //已中止更新固件
        @Override
        public void onDfuAborted(String deviceAddress) {
            LogUtils.log("NrfOtaActivity", "onDfuAborted: " + deviceAddress);
            updateIdle = true;
            updateHandler.sendEmptyMessage(5);
        }

        //更新固件进度
        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            LogUtils.log("NrfOtaActivity", "onProgressChanged: " + deviceAddress + "  currentPart: " + currentPart + "  partsTotal: " + partsTotal);
            // The percent value drives the bar directly instead of going through the handler.
            progressBar.setProgress(percent);
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            LogUtils.log("NrfOtaActivity", "onError: " + deviceAddress + "  error: " + error + "  message: " + message);
            updateIdle = true;
            updateHandler.sendEmptyMessage(5);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        initData();
        // Registered with this activity and unregistered in onDestroy with the same pair, so
        // events arrive only while the screen exists.
        DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);
    }

    private void initToolbar() {
        toolbar.setTitle("");
        tvTitle.setText(getString(com.dallarex.modulecommon.R.string.tv_firmware_ota));
        toolbar.setNavigationIcon(com.dallarex.modulecommon.R.drawable.ic_return);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow and the back key share handleExit, so both ask before
                // leaving during an update.
                handleExit();
            }
        });
    }


    /**
     * Writes through BleConnector; success is only logged, so the flow continues on the fixed
     * three-second timer rather than on write confirmation.
     */
    protected void sendData(String mac, byte[] data) {
        BleConnector.getInstance().sendData(activity, mac, data, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.log("NrfOtaActivity", "onWriteSuccess: " + HexUtils.bytesToHex(justWrite));
            }

            @Override
            public void onWriteFailure(BleException exception) {
                // Cancels the queued DFU start and the scan before reporting failure, so DFU does
                // not begin after a failed write.
                updateHandler.removeMessages(3);
                BleManager.getInstance().removeScanner(bleScanCallback);
                updateIdle = true;
                updateHandler.sendEmptyMessage(5);
            }
        });
    }

    private void initData() {
        updateHandler = new UpdateHandler(this);
        Intent intent = getIntent();
        // Requires the Intent built by start; without the "bundle" extra this is null and the next
        // line throws.
        Bundle bundle = intent.getBundleExtra("bundle");
        deviceBean = bundle.getParcelable("deviceBean");
        downloadUrl = bundle.getString("downLoadUrl");
        String newVersion = bundle.getString("newVersion");
        String oldVersion = bundle.getString("oldVersion");
        String tvNewVersions = getString(com.dallarex.modulecommon.R.string.tv_new_version) + newVersion;
        // The old-version row is made visible only when a non-empty old version was passed;
        // otherwise it keeps its layout visibility.
        if (!TextUtils.isEmpty(oldVersion)) {
            String tvOldVersions = getString(com.dallarex.modulecommon.R.string.tv_old_version) + oldVersion;
            tvOldVersion.setVisibility(View.VISIBLE);
            tvOldVersion.setText(tvOldVersions);
        }
        tvNewVersion.setText(tvNewVersions);
    }

    /**
     * Packs the arguments under the keys initData reads back, all inside one Bundle extra named
     * "bundle".
     */
    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean deviceBean, String downLoadUrl, String newVersion, String oldVersion) {
        Intent intent = new Intent(context, NrfOtaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", deviceBean);
        bundle.putString("downLoadUrl", downLoadUrl);
        bundle.putString("newVersion", newVersion);
        bundle.putString("oldVersion", oldVersion);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_ble_ota;
    }

    private void startDownload(String downLoadUrl) {
        // Marked busy before the request, so handleExit asks for confirmation from here on.
        updateIdle = false;
        showDownloadDialog();
        // The file is always requested under the name dfu.zip; the local path handed back is kept
        // for setZip.
        FileDownloader.getInstance().download("dfu.zip", downLoadUrl, this, new FileDownloader.DownloadCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(String localUrl) {
                // The flag is set again if back cancels the dialog or onDestroy runs, and in
                // either case a late success must not start the update.
                if (updateIdle) {
                    return;
                }
                firmwarePath = localUrl;
                updateHandler.sendEmptyMessage(2);
                // Message 2 is queued before the scan starts; message 3, which stops the scan and
                // starts DFU, is delayed 3000 ms.
                BleManager.getInstance().scan(bleScanCallback);
                updateHandler.sendEmptyMessageDelayed(3, 3000);
            }

            @Override
            public void onFailure() {
                // Failure frees the screen, and message 1 closes the dialog.
                updateIdle = true;
                updateHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * 获取Dfu升级时设备的MAC地址
     */
    private String getNextMacAddress() {
        // Splits the stored MAC on colons; anything other than six parts gives an empty string.
        String[] macAddress = deviceBean.getMac().split(":");
        StringBuilder newMac = new StringBuilder();
        if (macAddress.length == 6) {
            // A last octet of "FF" would overflow one byte, so it is skipped and the result stays
            // empty.
            if (!TextUtils.equals(macAddress[5], "FF")) {
                // Example: for "AA:BB:CC:DD:EE:0F", 0F parses as 15 and one is added to give 16.
                // HexUtils.bytesToHex turns byte 16 into hex text, which is upper-cased and
                // appended after "AA:BB:CC:DD:EE:".
                String suffix = HexUtils.bytesToHex(new byte[]{(byte) (Integer.parseInt(macAddress[5], 16) + 1)});
                if (!TextUtils.isEmpty(suffix)) {
                    suffix = suffix.toUpperCase();
                    for (int i = 0; i < macAddress.length - 1; i++) {
                        newMac.append(macAddress[i]).append(":");
                    }
                    newMac.append(suffix);
                }
            }
        }
        // An empty string here is passed on to MacUtils.isValidMac by startDfu.
        return newMac.toString();
    }

    //开始DFU升级
    private void startDfu() {
        String mac = getNextMacAddress();
        LogUtils.log("NrfOtaActivity", mac);
        // If the derived address is not accepted, the update ends as a failure through message 5
        // without starting the service.
        if (MacUtils.isValidMac(mac)) {
            final DfuServiceInitiator starter = new DfuServiceInitiator(mac)
                    .setDeviceName("DfuTarg")
                    .setKeepBond(false)
                    .setForceDfu(false)
                    .setPacketsReceiptNotificationsEnabled(false)
                    .setPacketsReceiptNotificationsValue(12)
                    .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
            // The zip is given as a file path, with no Uri.
            starter.setZip(null, firmwarePath);
            LogUtils.log("NrfOtaActivity", firmwarePath);
            // Runs the transfer in DfuService; progress comes back through dfuProgressListener.
            starter.start(this, DfuService.class);
        } else {
            updateIdle = true;
            updateHandler.sendEmptyMessage(5);
        }
    }


    @OnClick(R.id.btn_download)
    public void onViewClicked() {
        // The button label serves as state: the start label begins a download, and any other
        // label, such as the return text set by message 2, exits.
        String text = btnDownload.getText().toString();
        if (TextUtils.equals(text, getString(com.dallarex.modulecommon.R.string.btn_new_ota))) {
            startDownload(downloadUrl);
        } else {
            handleExit();
        }
    }

    /**
     * 显示下载固件升级包的对话框
     */
    private void showDownloadDialog() {
        // The key listener lets back cancel the download stage. It closes the dialog and frees the
        // flag so onSuccess returns early. It also clears every queued message.
        dialog = IosProgressDialog.create(this, getString(com.dallarex.modulecommon.R.string.toast_down_fir), true, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    dismissDialog();
                    updateIdle = true;
                    updateHandler.removeCallbacksAndMessages(null);
                }
                // Returning false leaves the key event to the dialog's default handling.
                return false;
            }
        });
    }

    public void dismissDialog() {
        // Does nothing when no dialog was created or it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * 显示退出升级的对话框
     */
    private void showQuitDialog() {
        // The positive button carries the cancel label and has no listener, so it only closes the
        // dialog; the negative button carries the OK label and stops the update.
        dialog = new ConfirmDialog.Builder(activity)
                .setContent(getString(com.dallarex.modulecommon.R.string.dialog_quit_dfu))
                .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), null)
                .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //这行代码是用于结束DFU升级
                        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
                        // Sent through LocalBroadcastManager with the DFU library's action string
                        // and extra; finish follows at once, without waiting for the service.
                        Intent pauseAction = new Intent("no.nordicsemi.android.dfu.broadcast.BROADCAST_ACTION");
                        pauseAction.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_ACTION", 2);
                        manager.sendBroadcast(pauseAction);
                        finish();
                    }
                }).create();
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled by handleExit alone, and the superclass is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleExit() {
        // Leaving needs no confirmation when nothing is running or when the tip shows the
        // toast_ota_fail text.
        boolean failure = TextUtils.equals(tvUpdateTip.getText().toString(), getString(com.dallarex.modulecommon.R.string.toast_ota_fail));
        //开始升级DFU后，按返回键，提示用户是否确定退出升级
        if (updateIdle || failure) {
            finish();
        } else {
            showQuitDialog();
        }
    }

    @Override
    protected void onDestroy() {
        //销毁Dialog,释放内存
        dismissDialog();
        // Set so that a download finishing after destruction returns early in onSuccess.
        updateIdle = true;
        // Clears pending messages, including a delayed message 3, so DFU cannot start once the
        // screen is gone.
        updateHandler.removeCallbacksAndMessages(null);
        BleManager.getInstance().removeScanner(bleScanCallback);
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);
        super.onDestroy();
    }
}
