/*
 * Lists nearby Bluetooth LE devices whose advertised product id matches one of the products passed
 * in by start2, and pairs the one the user taps. Each scan lasts five seconds while ProgressTimer
 * fills the progress bar, and the scan-again button is enabled again only when the timer ends. A
 * tap connects through BleManager if needed, then runs three CommandSender steps, each started
 * from the previous step's success callback: a password check, reading the serial number and
 * product id, and writing the password made in initData. The last success passes everything to
 * AddBleDevicePresenter.addDevice, whose result comes back through showBindSuccess, while each
 * failure callback in the chain cancels the loading dialog.
 */
package com.dallarex.cloud.main.view.activity;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.cloud.main.model.entity.AddDeviceBean;
import com.dallarex.cloud.main.model.entity.BleScanDevice;
import com.dallarex.cloud.main.model.entity.DeviceTypeBean;
import com.dallarex.cloud.main.presenter.AddBleDevicePresenter;
import com.dallarex.cloud.main.contract.BindSuccessContract;
import com.dallarex.cloud.main.view.adapter.AddBleDeviceRvAdapter;
import com.dallarex.device.callback.list.StringIntCallback;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.command.CommandSender;
import com.dallarex.iosdialog.progress.IosProgressDialog;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.common.model.entity.BindSuccessBean;
import com.dallarex.modulecommon.event.BleDataEvent;
import com.dallarex.modulecommon.event.FinishEvent;
import com.dallarex.modulecommon.protocol.ble2.ResponseParser;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.product.device.entity.DeviceMsgBean;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements BindSuccessView so the presenter can report the bind result back through
 * showBindSuccess, showBindProgress and showMessage.
 */
public class AddBleDeviceActivity extends RxBaseActivity implements BindSuccessContract.BindSuccessView {
    @BindView(R.id.rv_device_list)
    RecyclerView mRvDeviceList;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rlToolbar)
    RelativeLayout mRlToolbar;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.btn_scan_again)
    Button mBtnScanAgain;
    @BindView(R.id.tv_device_num)
    TextView mTvDeviceNum;
    @BindView(R.id.view_stub)
    ViewStub mViewStub;
    private AddBleDeviceRvAdapter mAdapter;
    private IosProgressDialog mLoadingDialog;
    /**
     * Set once in initData from the launching intent; scan results are dropped while it is null.
     */
    private ArrayList<AddDeviceBean.ProductBean> mProductBeans;
    /**
     * Product id reported by the device in requestDeviceSn; it is only sent to the server, while
     * BLE commands use the id from the scan's DeviceTypeBean.
     */
    private int mProductId;
    /**
     * Replaced in initData by MacUtils.generatePassword before the first scan; this is the value
     * written to the device and sent to the server.
     */
    private String mPassword = "123456";
    /**
     * Set on each tap and read again by every step of the pairing chain, so a second tap mid-chain
     * makes the later steps address the newly tapped device.
     */
    private BleScanDevice mSelectedDevice;
    private Disposable mDisposable;

    @Override
    protected MvpPresenter createPresenter() {
        return createPresenter2();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be set up before initData, because initData ends in startScan, which uses
        // mAdapter, the progress bar and the scan-again button.
        initViews();
        initData();
        subscribeEvents();
    }

    private void subscribeEvents() {
        mDisposable = RxBus.getInstance().toObservable(Object.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object t) {
                        if (t instanceof FinishEvent) {
                            finish();
                        } else if (t instanceof BleDataEvent) {
                            byte[] data = ((BleDataEvent) t).getData();
                            String deviceMac = ((BleDataEvent) t).getDeviceMac();
                            // Only payloads whose first byte is 0x13 are handed to ResponseParser;
                            // other BleDataEvents are ignored here.
                            if (data[0] == (byte) 0x13) {
                                ResponseParser.broadcastStates(data, deviceMac);
                            }
                        }
                    }
                });
    }

    protected AddBleDevicePresenter createPresenter2() {
        return new AddBleDevicePresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_ble_device;
    }

    private void initViews() {
        initToolbar(mToolbar, mTvTitle, getString(R.string.tv_ble_devices_nearby));
        mRvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        mRvDeviceList.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.view_line));
        mRvDeviceList.addItemDecoration(dividerItemDecoration);
        mAdapter = new AddBleDeviceRvAdapter(R.layout.item_add_ble_device);
        mRvDeviceList.setAdapter(mAdapter);
        View inflate = getLayoutInflater().inflate(R.layout.view_add_ble_device_empty, null);
        mAdapter.setEmptyView(inflate);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast relies on the adapter holding only BleScanDevice items, which
                // onDeviceFound is the one to add.
                mSelectedDevice = (BleScanDevice) mAdapter.getData().get(position);
                if (mSelectedDevice != null) {
                    // dismissLoading cancels any shown dialog and builds a new loading dialog
                    // before the connection starts.
                    dismissLoading();
                    // An already connected device skips connect and goes straight to verifyDevice,
                    // the same step onConnectSuccess takes.
                    if (!BleManager.getInstance().isConnected(mSelectedDevice.getBluetoothDevice().getAddress())) {
                        LogUtils.log("AddBleDeviceActivity", "onItemClick: 连接蓝牙");
                        BleManager.getInstance().connect(new BleDevice(mSelectedDevice.getBluetoothDevice(), mSelectedDevice.getRssi(), mSelectedDevice.getProductID()), mConnectCallback);
                    } else {
                        verifyDevice(mSelectedDevice.getBluetoothDevice().getAddress());
                    }
                }
            }
        });
    }

    /**
     * One callback object serves every tap, so it reads the current mSelectedDevice through the
     * chain rather than holding its own device.
     */
    BleGattCallback mConnectCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {

        }

        @Override
        public void onConnectSuccess(String mac, BluetoothGatt gatt) {
            LogUtils.log("AddBleDeviceActivity", "onConnectSuccess: 连接成功");
            verifyDevice(mac);
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, String mac, BluetoothGatt gatt, int status) {
            // Any disconnect, whether requested or not, closes the dialog; mSelectedDevice is left
            // as it is.
            dismissLoadingDialog();
        }

        @Override
        public void onConnectFail(String mac, BleException exception) {
            dismissLoadingDialog();
            LogUtils.log("AddBleDeviceActivity", "onConnectFail: " + exception.toString());
            // showMessage shows the text through showLoading.
            showMessage(getString(R.string.tv_device_connect_fail));
        }
    };

    private void initData() {
        ((AddBleDevicePresenter)presenter).updateLocation();
        // Generated once per activity instance, so a rescan or a second tap reuses the same
        // password.
        mPassword = MacUtils.generatePassword();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Requires the intent built by start2: without the "bundle" extra, bundle is null and this
        // call throws.
        mProductBeans = bundle.getParcelableArrayList("productBeanList");
        startScan();
    }

    private void startScan() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Clears the previous round's devices and resets the count to 0 so each scan starts from
        // an empty list.
        mAdapter.setNewData(null);
        mBtnScanAgain.setEnabled(false);
        mTvDeviceNum.setText(String.format(getString(R.string.tv_ble_device_num), "0"));
        // The scan timeout and the timer both run 5000 ms, so the bar reaches its end as the scan
        // stops.
        BleManager.getInstance().scan(mScanCallback, 5000);
        new ProgressTimer(this, 5000, 50).start();
    }

    com.clj.fastble.scan.BleScanner mScanCallback = new com.clj.fastble.scan.ProtocolScanner(new com.clj.fastble.scan.BleScanCallback() {
        @Override
        public void onNoDevice() {
            LogUtils.log("AddBleDeviceActivity", "onScanTimeout: ");
        }

        @Override
        public void onScanFinished(com.clj.fastble.data.BleScanInfo info) {
            LogUtils.log("AddBleDeviceActivity", "onScanFinish: " + info.getDevices().size());
        }

        @Override
        public void onDeviceFound(BleDevice result) {
            try {
                // A record that matches no product is simply not added; scanDevice is then
                // discarded.
                BleScanDevice scanDevice = new BleScanDevice(result.getRssi(), result.getProductID(), result.getDevice());
                if (mProductBeans == null) {
                    return;
                }
                byte[] bytes = result.getScanRecord();
                boolean distSupported = false;
                // Byte 5 of the scan record, read as a signed byte, is compared with -32; the
                // outcome picks the value 4 or 1 passed to DeviceTypeBean below.
                if (bytes[5] != -32) {
                    distSupported = true;
                }
                for (AddDeviceBean.ProductBean productBean : mProductBeans) {
                    // product id is stored big-endian in bytes 15 and 16 of the scan record
                    int productId = (bytes[15] & 0xFF) * 256 + (bytes[16] & 0xFF);
                    if (productBean.getProductID() == productId) {
                        if (distSupported) {
                            scanDevice.setDeviceTypeBean(new DeviceTypeBean(result.getName(), productBean.getIcon(), productBean.getProductID(), 4, productBean.getProtocolCode(), true));
                            mAdapter.addDevice(scanDevice);
                        } else {
                            scanDevice.setDeviceTypeBean(new DeviceTypeBean(result.getName(), productBean.getIcon(), productBean.getProductID(), 1, productBean.getProtocolCode(), true));
                            mAdapter.addDevice(scanDevice);
                        }
                        // The count is taken from the adapter after the add, so it follows
                        // whatever addDevice kept.
                        mTvDeviceNum.setText(String.format(getString(R.string.tv_ble_device_num), "" + mAdapter.getData().size()));
                        // Stops at the first product whose id matches, so each record is added at
                        // most once per callback.
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });

    private void verifyDevice(String mac) {
        // The serial number is not known yet, so an empty string is passed; the product id comes
        // from the DeviceTypeBean set during the scan.
        DeviceMsgBean deviceMsgBean = new DeviceMsgBean("", mac, mSelectedDevice.getDeviceTypeBean().getProductID());
        // The check uses a fixed literal rather than mPassword; mPassword is only written to the
        // device later, in changeDevicePassword.
        CommandSender.getInstance().verifyPassword(deviceMsgBean, "123456", this, new VoidCallback() {
            @Override
            public void onDone() {
                LogUtils.log("AddBleDeviceActivity", "onSuccess: 校验成功");
                requestDeviceSn();
            }

            @Override
            public void onResult(int code, String msg) {
                LogUtils.log("AddBleDeviceActivity", "onSuccess: 校验失败" + "code：" + code + ",msg: " + msg);
                // A failed check ends the chain; nothing here disconnects the device.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Second step of the chain, called from verifyDevice's success callback; the device answers
     * with its serial number as name and its product id as value.
     */
    public void requestDeviceSn() {
        DeviceMsgBean deviceMsgBean = new DeviceMsgBean("", mSelectedDevice.getBluetoothDevice().getAddress(), mSelectedDevice.getDeviceTypeBean().getProductID());
        CommandSender.getInstance().readDeviceInfo(deviceMsgBean, this, new StringIntCallback() {
            @Override
            public void onResult(int code, String msg) {
                dismissLoadingDialog();
                LogUtils.log("AddBleDeviceActivity", "onFailure: 设备号获取失败，code：" + code + "--msg--" + msg);
            }

            @Override
            public void onNamedValue(String name, int value) {
                LogUtils.log("AddBleDeviceActivity", "onSuccess: 设备号获取成功：" + name + "，产品id：" + value);
                // Kept for the server call in changeDevicePassword's success path.
                mProductId = value;
                changeDevicePassword(name);
            }
        });
    }

    public void changeDevicePassword(String deviceSn) {
        // Unlike the earlier steps, this request carries the serial number just read from the
        // device.
        DeviceMsgBean deviceMsgBean = new DeviceMsgBean(deviceSn, mSelectedDevice.getBluetoothDevice().getAddress(), mSelectedDevice.getDeviceTypeBean().getProductID());
        CommandSender.getInstance().setPassword(deviceMsgBean, mPassword, this, new VoidCallback() {
            @Override
            public void onDone() {
                LogUtils.log("AddBleDeviceActivity", "onSuccess: 修改密码成功");
                // Colons are stripped, so the six hex pairs are sent as one 12-character string
                // together with the serial, device name, new password and product id.
                String mac = mSelectedDevice.getBluetoothDevice().getAddress().replace(":", "");
                ((AddBleDevicePresenter)presenter).addDevice(application.getToken(), deviceSn, mSelectedDevice.getBluetoothDevice().getName(), mac, mPassword, mProductId);
            }

            @Override
            public void onResult(int code, String msg) {
                dismissLoadingDialog();
                LogUtils.log("AddBleDeviceActivity", "onFailure: 修改密码失败");
            }
        });
    }

    @Override
    public void showBindSuccess(BindSuccessBean bindSuccessBean) {
        // Finishing here keeps the back button from returning to the scan list after a successful
        // bind.
        AddSuccessActivity.start(this, bindSuccessBean);
        finish();
    }

    @Override
    public void showBindProgress() {
        // Called by the presenter while binding; it cancels the loading dialog.
        dismissLoadingDialog();
    }

    @Override
    public void showMessage(String msg) {
        showLoading(msg);
    }

    /**
     * The keys "bundle" and "productBeanList" must match the ones read in initData.
     */
    public static void start2(Context context, ArrayList<AddDeviceBean.ProductBean> productBeans) {
        Intent starter = new Intent(context, AddBleDeviceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("productBeanList", productBeans);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }

    @OnClick({R.id.btn_scan_again})
    public void onViewClicked() {
        // Reachable only after ProgressTimer.onFinish enables the button, so scans do not overlap
        // from this button.
        startScan();
    }

    /**
     * Cancels the current dialog, then creates a new one; its key listener returns false, so key
     * events are left to the dialog's own handling. If create throws, the error is printed and
     * mLoadingDialog keeps the previous, cancelled dialog.
     */
    public void dismissLoading() {
        dismissLoadingDialog();
        try {
            mLoadingDialog = IosProgressDialog.create(activity, getString(R.string.dialog_add_device), true, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissLoadingDialog() {
        // The null and isShowing checks let every failure path call this, even before any dialog
        // was created.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        // Asks CommandSender to cancel the requests made with this activity passed in, so pending
        // pairing steps do not call back after destruction.
        CommandSender.getInstance().cancelRequest(this);
        // subscribeEvents runs in onCreate, so mDisposable is set by the time onDestroy runs.
        mDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Static, with only a weak reference to the activity, so a running timer does not keep a
     * destroyed activity reachable.
     */
    private static class ProgressTimer extends CountDownTimer {

        private WeakReference<AddBleDeviceActivity> activityRef;

        ProgressTimer(AddBleDeviceActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            AddBleDeviceActivity activity = activityRef.get();
            // The activity may have been collected, or its view fields cleared by unbind, before a
            // tick arrives.
            if (activity != null && activity.mProgressBar != null) {
                // With 5000 ms and 50 ms per step the bar runs 0 to 100: at 2500 ms left it shows
                // 100 - 50 = 50.
                activity.mProgressBar.setProgress(100 - (int) (millisUntilFinished / 50));
            }
        }

        @Override
        public void onFinish() {
            AddBleDeviceActivity activity = activityRef.get();
            if (activity != null && activity.mProgressBar != null) {
                activity.mProgressBar.setProgress(100);
                // Re-enabling the button here is what allows the next scan from the button.
                activity.mBtnScanAgain.setEnabled(true);
                activity.mProgressBar.setVisibility(View.GONE);
            }
        }
    }
}
