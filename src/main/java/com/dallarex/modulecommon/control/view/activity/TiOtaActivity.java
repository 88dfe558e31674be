/*
 * Runs a Bluetooth firmware upgrade for one device passed in the intent bundle: it connects if
 * needed, authenticates when the device comes online, downloads the image over HTTP on a
 * background thread, then streams it to the device frame by frame. Device replies arrive as RxBus
 * events in subscribeEvents, and the first byte of each reply picks the next step. OtaHandler
 * carries download results back as messages 1 to 3. The upgrading flag, firmwareData,
 * byteChecksum, packets and sentPacketIndex are shared by the event consumer, the download thread
 * and the handler.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.event.BleDataEvent;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.event.DeviceStatusEvent;
import com.dallarex.modulecommon.protocol.ble2.BleConnector;
import com.dallarex.modulecommon.protocol.ble2.CommandBuilder;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.view.HorizontalProgressBarWithNumber;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Only one progressDialog reference is kept, so each newly shown dialog replaces the one that
 * dismissDialog is able to close.
 */
public class TiOtaActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.progress_bar)
    HorizontalProgressBarWithNumber progressBar;
    @BindView(R.id.btn_download)
    Button btnDownload;
    @BindView(R.id.text_update_tip)
    TextView tvUpdateTip;
    @BindView(R.id.tv_new_version)
    TextView tvNewVersion;
    @BindView(R.id.tv_old_version)
    TextView tvOldVersion;
    @BindView(com.dallarex.modulecommon.R.id.activity_add_or_edit_save_energy)
    LinearLayout llLayoutVersion;
    @BindView(R.id.ll_layout_progress)
    LinearLayout llLayoutProgress;

    /**
     * 设备对象
     */
    private HomeDataBean.CategoryBean.DatalistBean device;
    /**
     * OTA方法处理
     */
    private OtaHandler handler;
    /**
     * 下载完成数据包
     */
    private byte[] firmwareData;
    /**
     * 下载地址
     */
    private String downloadUrl;
    /**
     * 下载线程
     */
    private OtaDownloadThread downloadThread;
    /**
     * 弹出框显示器
     */
    private Dialog progressDialog;
    /**
     * 升级中的标志位
     */
    private boolean upgrading;
    /**
     * 发送数据包
     */
    private ArrayList<byte[]> packets;
    /**
     * 资源管理器
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * 发送数据包索引
     */
    private int sentPacketIndex = 0;
    /**
     * 固件校验位
     */
    private long byteChecksum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        // initData sets device and handler, which both the bus consumer and the connect path
        // dereference, so it runs before events are subscribed.
        initData();
        subscribeEvents();
    }

    private void initToolbar() {
        // The toolbar's own title is blanked so that only tvTitle shows the screen title.
        toolbar.setTitle("");
        tvTitle.setText(getString(com.dallarex.modulecommon.R.string.tv_firmware_ota));
        toolbar.setNavigationIcon(com.dallarex.modulecommon.R.drawable.ic_return);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation arrow goes through the same exit check as the back key.
                handleExit();
            }
        });
    }

    /**
     * 注册蓝牙状态数据的监听
     */
    private void subscribeEvents() {
        // This single subscription receives every bus object, but it acts only on
        // DeviceOnlineChangeEvent and BleDataEvent for this device's MAC; the disposable is stored
        // so that onDestroy can stop delivery.
        Disposable disposable = RxBus.getDefault().toObservable(Object.class).compose(RxSchedulers.<Object>applySchedulers()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) {
                //蓝牙在线状态的变化
                if (object instanceof DeviceOnlineChangeEvent) {
                    // When this device comes online, authentication is sent; a reply whose first
                    // byte is 0x13 or 0x03 then starts the download.
                    if (((DeviceOnlineChangeEvent) object).getOnline()) {
                        if (TextUtils.equals(device.getMac(), ((DeviceOnlineChangeEvent) object).getMac())) {
                            sendAuthCommand();
                        }
                    } else {
                        if (TextUtils.equals(device.getMac(), ((DeviceOnlineChangeEvent) object).getMac())) {
                            dismissDialog();
                            // Going offline before the bar reaches 100 counts as a failed upgrade;
                            // handleExit checks the failure text set here to allow leaving without
                            // a confirmation.
                            if (progressBar.getProgress() != 100) {
                                showReconnectDialog();
                                tvUpdateTip.setText(getString(com.dallarex.modulecommon.R.string.toast_ota_fail));
                            }
                        }
                    }
                }
                //蓝牙透传数据的变化
                if (object instanceof BleDataEvent) {
                    if (TextUtils.equals(((BleDataEvent) object).getDeviceMac(), device.getMac())) {
                        final byte[] data = ((BleDataEvent) object).getData();
                        // The first byte of each reply selects the step; replies from other MACs
                        // were already filtered out above.
                        if (data[0] == (byte) 0x13) {
                            dismissDialog();
                            startUpgrade();
                        } else if (data[0] == (byte) 0x03) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvUpdateTip.setText(getString(com.dallarex.modulecommon.R.string.tv_do_not_quit));
                                    dismissDialog();
                                    startUpgrade();
                                }
                            });
                        } else if (data[0] == (byte) 0x40) {
                            // Reply 0x40 answers the checksum command sent by message 2. A value
                            // of 0x01 in byte 1 continues by sending command 1. Any other value
                            // clears the flag, drops the downloaded image and shows the
                            // latest-firmware text.
                            if (data[1] == (byte) 0x01) {
                                byte[] command = CommandBuilder.buildCommand(1);
                                writeToDevice(device.getMac(), command);
                            } else {
                                upgrading = false;
                                firmwareData = null;
                                RxBus.getDefault().post(new DeviceStatusEvent(device.getMac(), true));
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissDialog();
                                        tvUpdateTip.setText(getString(com.dallarex.modulecommon.R.string.tv_latest_firmware));
                                    }
                                });
                            }
                        } else if (data[0] == (byte) 0x41) {
                            // Reply 0x41 acknowledges a frame; bytes 1 and 2 hold a big-endian
                            // index, and the next frame to send is that index plus one.
                            if (upgrading) {
                                // Example: bytes 0x00 0x05 give 5, so the next frame is 6. With 20
                                // frames the bar shows 6*100/20 = 30 and packets.get(6) is
                                // written. When the next index equals 20, the finish command is
                                // sent instead of a frame.
                                int dataLength = (data[1] & 0xff) * 256 + (data[2] & 0xff);
                                int currentPacketIndex = dataLength + 1;
                                // A repeated acknowledgement for the same index leaves
                                // sentPacketIndex unchanged, so the frame is not written again.
                                if (sentPacketIndex != currentPacketIndex) {
                                    sentPacketIndex = currentPacketIndex;
                                    progressBar.setProgress(currentPacketIndex * 100 / packets.size());
                                    if (currentPacketIndex == packets.size()) {
                                        byte[] command = CommandBuilder.buildFinishCommand();
                                        writeToDevice(device.getMac(), command);
                                    } else if (currentPacketIndex < packets.size()) {
                                        byte[] command = packets.get(currentPacketIndex);
                                        writeToDevice(device.getMac(), command);
                                    }
                                }
                            }
                        } else if (data[0] == (byte) 0x42) {
                            // Reply 0x42 carries the final result in byte 1. A value of 0x01 fills
                            // the bar, shows success and posts a status event. Any other value
                            // shows the disconnect failure text.
                            upgrading = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (data[1] == (byte) 0x01) {
                                        progressBar.setProgress(100);
                                        tvUpdateTip.setText(com.dallarex.modulecommon.R.string.toast_ota_success);
                                        RxBus.getDefault().post(new DeviceStatusEvent(device.getMac(), true));
                                    } else {
                                        tvUpdateTip.setText(com.dallarex.modulecommon.R.string.toast_ota_fail_disconnect);
                                    }
                                }
                            });
                        } else if (data[0] == (byte) 0x01) {
                            // Reply 0x01 is a command result: byte 1 names the command and byte 2
                            // gives its result. Only a 0x01 result for command 1 during an upgrade
                            // splits the image into frames. One second later, message 3 then sends
                            // the first frame.
                            byte commandType = data[1];
                            byte result = data[2];
                            if (commandType == (byte) 0x01) {
                                if (result == (byte) 0x01) {
                                    if (upgrading) {
                                        packets = CommandBuilder.splitIntoFrames(firmwareData);
                                        handler.sendEmptyMessageDelayed(3, 1000);
                                    }
                                }

                            }
                        }
                    }
                }
            }
        });
        disposables.add(disposable);
    }

    /**
     * 发送鉴权
     */
    private void sendAuthCommand() {
        if (device != null) {
            // The packet is built with two empty strings and is rebuilt with the device's bpwd
            // only when that value is non-empty.
            byte[] command = CommandBuilder.buildPacket("", "");
            if (!TextUtils.isEmpty(device.getBpwd())) {
                command = CommandBuilder.buildPacket(device.getBpwd(), "");
            }
            writeToDevice(device.getMac(), command);
        }
    }

    protected void writeToDevice(String mac, byte[] data) {
        // Write failures are ignored and successes are only logged, so the flow advances only when
        // the device answers through a BleDataEvent.
        BleConnector.getInstance().sendData(activity, mac, data, new BleWriteCallback() {
            @Override
            public void onWriteFailure(BleException exception) {

            }

            @Override
            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                LogUtils.log("TiOtaActivity", "onWriteSuccess: " + HexUtils.bytesToHex(justWrite));
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The handler is created before anything can start the download thread, so the thread's
        // messages always have a target.
        handler = new OtaHandler(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        device = bundle.getParcelable("deviceBean");
        downloadUrl = bundle.getString("downLoadUrl");
        String newVersion = bundle.getString("newVersion");
        String oldVersion = bundle.getString("oldVersion");
        String nVer = getString(com.dallarex.modulecommon.R.string.tv_new_version) + newVersion;
        // The old-version row is shown only when a non-empty old version was passed in.
        if (!TextUtils.isEmpty(oldVersion)) {
            String oVer = getString(com.dallarex.modulecommon.R.string.tv_old_version) + oldVersion;
            tvOldVersion.setVisibility(View.VISIBLE);
            tvOldVersion.setText(oVer);
        }
        tvNewVersion.setText(nVer);
        // If the device is already connected, nothing is sent here and the upgrade waits for the
        // button, which starts the download directly.
        if (!BleManager.getInstance().isConnected(device.getMac())) {
            connectDevice(device.getMac());
        }
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_ble_ota;
    }

    /**
     * 开始升级
     */
    private void startUpgrade() {
        // Any earlier download thread is stopped and joined before the new one starts, so two
        // downloads never fill firmwareData at once.
        showDownloadDialog();
        upgrading = true;
        stopDownloadThread();
        downloadThread = new OtaDownloadThread(this);
        downloadThread.start();
    }

    /**
     * 展示下载框
     */
    private void showDownloadDialog() {
        // Any key on this dialog cancels the download and clears the flag; returning false leaves
        // the key unconsumed.
        progressDialog = IosProgressDialog.create(this, getString(com.dallarex.modulecommon.R.string.toast_down_fir), true, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                dismissDialog();
                stopDownloadThread();
                upgrading = false;
                return false;
            }
        });
    }

    /**
     * 停止固件下载
     */
    private void stopDownloadThread() {
        // An interrupt is only checked between chunks, so join waits for the current read to
        // return or to hit its 5000 ms timeout.
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.interrupt();
            try {
                downloadThread.join();
            } catch (InterruptedException e) {
                // If the wait itself is interrupted, the download thread is interrupted again and
                // the wait ends.
                downloadThread.interrupt();
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.btn_download)
    public void onViewClicked() {
        // The button text doubles as the mode. Before the upgrade it holds the new-OTA label, and
        // a click connects or starts. Message 3 switches it to the return label, after which a
        // click exits.
        if (TextUtils.equals(btnDownload.getText().toString(), getString(com.dallarex.modulecommon.R.string.btn_new_ota))) {
            // A disconnected device is connected first, and the upgrade then begins from the
            // online event and the authentication reply rather than here.
            if (!BleManager.getInstance().isConnected(device.getMac())) {
                connectDevice(device.getMac());
            } else {
                startUpgrade();
            }
        } else {
            handleExit();
        }

    }

    /**
     * 连接设备
     */
    private void connectDevice(String mac) {
        // The connect dialog uses keyListener, so backing out of it drops the connection attempt.
        progressDialog = IosProgressDialog.create(activity, getString(com.dallarex.modulecommon.R.string.dialog_connect_device), true, keyListener);
        // All four callbacks are empty; this screen reacts to the connection through the bus
        // events handled in subscribeEvents.
        BleManager.getInstance().connect(mac, new BleGattCallback() {

            @Override
            public void onConnectSuccess(String mac, BluetoothGatt bluetoothGatt) {

            }

            @Override
            public void onConnectFail(String mac, BleException exception) {

            }

            @Override
            public void onStartConnect() {

            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, String mac, BluetoothGatt bluetoothGatt, int status) {

            }
        });
    }

    /**
     * 监听对话框取消按钮
     */
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Any key closes the dialog and disconnects the device; returning true consumes the
            // key.
            dismissDialog();
            BleManager.getInstance().disconnect(device.getMac());
            return true;
        }
    };

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        // Only the dialog currently held in progressDialog is closed; cancel also runs any cancel
        // listener that dialog has.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * 显示重连弹窗
     */
    private void showReconnectDialog() {
        // The positive button, labelled cancel, only closes the dialog; the negative one, labelled
        // OK, reconnects and so opens the connect dialog again.
        progressDialog = new ConfirmDialog.Builder(activity)
                .setContent(getString(com.dallarex.modulecommon.R.string.dialog_reconnect_device))
                .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), null)
                .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        connectDevice(device.getMac());
                    }
                })
                .create();
        progressDialog.show();
    }


    /**
     * 显示退出弹窗
     */
    private void showExitDialog() {
        progressDialog = new ConfirmDialog.Builder(activity)
                .setContent(getString(com.dallarex.modulecommon.R.string.dialog_upgrade_exit))
                .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), null)
                .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        upgrading = false;
                        // Confirming the exit clears the flag and writes a single 0x42 byte to the
                        // device before finishing.
                        byte[] data = {(byte) 0x42};
                        writeToDevice(device.getMac(), data);
                        finish();
                    }
                })
                .create();
        progressDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through handleExit instead of the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出方法的处理
     */
    private void handleExit() {
        // The failure text is compared by content, so an upgrade that the offline handler marked
        // as failed can be left without confirmation.
        boolean error = TextUtils.equals(tvUpdateTip.getText().toString(), getString(com.dallarex.modulecommon.R.string.toast_ota_fail));
        if (upgrading && !error) {
            showExitDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog, the bus subscription and the download thread are released before super, so
        // no more bus events are handled and the download stops.
        dismissDialog();
        disposables.dispose();
        stopDownloadThread();
        super.onDestroy();
    }

    /**
     * 下载线程
     */
    private static class OtaDownloadThread extends Thread {
        private final WeakReference<TiOtaActivity> activityRef;
        private final TiOtaActivity activity;

        /**
         * The activity is taken once at construction, and run reads and writes its fields
         * directly.
         */
        OtaDownloadThread(TiOtaActivity activity) {
            activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void run() {
            // With an empty downloadUrl nothing runs and no message is sent, so the download
            // dialog stays up.
            if (activity != null && !TextUtils.isEmpty(activity.downloadUrl)) {
                InputStream in = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(activity.downloadUrl).openConnection();
                    // The connect and read timeouts are both 5000 ms; a timeout surfaces as an
                    // IOException and so as message 1.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    in = conn.getInputStream();
                    int fileLength = conn.getContentLength();
                    // Without a positive Content-Length the method returns without posting any
                    // message.
                    if (fileLength <= 0 || in == null) {
                        return;
                    }
                    // The buffer is sized from Content-Length and filled in chunks of up to 1024
                    // bytes at the running index.
                    activity.firmwareData = new byte[fileLength];
                    byte[] tmp = new byte[1024];
                    int count = in.read(tmp);
                    activity.byteChecksum = 0;
                    int index = 0;
                    while (count != -1 && !isInterrupted()) {
                        for (int i = 0; i < count; i++) {
                            // The checksum is the sum of every byte read, each taken as an
                            // unsigned value. For bytes 0xFF and 0x01 it is 255 + 1 = 256, and the
                            // long type keeps large images from overflowing it.
                            activity.byteChecksum += (tmp[i] & 0xff);
                        }
                        System.arraycopy(tmp, 0, activity.firmwareData, index, count);
                        index += count;
                        count = in.read(tmp);
                    }
                    // An interrupted download ends without a message; only a full read posts
                    // message 2, which sends the checksum command.
                    if (!isInterrupted()) {
                        activity.handler.sendEmptyMessage(2);
                    }
                } catch (IOException e) {
                    // Any IOException posts message 1, so the main thread shows the download
                    // failure.
                    activity.handler.sendEmptyMessage(1);
                    e.printStackTrace();
                } finally {
                    // This cleanup also runs after the early return for a missing length.
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * 固件升级方法的数值处理
     */
    private static class OtaHandler extends Handler {
        /**
         * The weak reference means a message that arrives after the activity is collected is
         * dropped in handleMessage.
         */
        private final WeakReference<TiOtaActivity> activityRef;

        OtaHandler(TiOtaActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final TiOtaActivity activity = activityRef.get();
            if (activity != null) {
                // Message 1 replaces the download dialog with a failure notice.
                if (msg.what == 1) {
                    activity.dismissDialog();
                    activity.showLoading(activity.getString(com.dallarex.modulecommon.R.string.toast_down_fail));
                } else if (msg.what == 2) {
                    // Message 2 sends the checksum of the downloaded image; the device's 0x40
                    // reply continues the flow.
                    byte[] command = CommandBuilder.buildTimeCommand(activity.byteChecksum);
                    activity.writeToDevice(activity.device.getMac(), command);
                } else if (msg.what == 3) {
                    // Message 3 switches to the progress view, turns the button into a return
                    // button, resets the bar and writes frame 0. Later frames follow the 0x41
                    // acknowledgements.
                    activity.dismissDialog();
                    activity.llLayoutVersion.setVisibility(View.GONE);
                    activity.llLayoutProgress.setVisibility(View.VISIBLE);
                    activity.btnDownload.setText(com.dallarex.modulecommon.R.string.btn_return);
                    activity.progressBar.setProgress(0);
                    byte[] command = activity.packets.get(0);
                    activity.writeToDevice(activity.device.getMac(), command);
                }
            }
        }
    }
}
