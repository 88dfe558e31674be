/*
 * Drives the control screen for a lock that is reached either over the network or over Bluetooth
 * LE. Each lock action checks deviceBean.isOnline() and calls the presenter's Wifi method when it
 * is true, or its Ble method otherwise. The presenter answers through the view callbacks near the
 * end of the class. Setup in dismissLoading reads the device from the launching intent, asks for
 * the admin password and starts a state sync. Lock state and battery are read again only when
 * onSwitchChanged reports success. A shared BleGattCallback turns connection results into
 * DeviceOnlineChangeEvent posts on RxBus.
 */
package com.dallarex.modulecommon.device.newlock.view.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.iosdialog.progress.IosProgressDialog;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.view.activity.AboutBleDeviceActivity;
import com.dallarex.modulecommon.device.newlock.presenter.BleLockPresenter;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.utils.StatusBarUtils;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.modulecommon.view.dialog.InputDialog;
import com.dallarex.rxhttp.rx.RxBus;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.exception.BleException;

public class NewControlBleLockActivity extends BaseControlLockActivity2 {
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.img_return)
    ImageView mImgReturn;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.iv_battery_level)
    ImageView mIvBatteryLevel;
    @BindView(R.id.iv_lock_big)
    ImageView mIvLockBig;
    @BindView(R.id.tv_aging_pwd)
    TextView mTvAgingPwd;
    @BindView(R.id.tv_temporary_pwd)
    TextView mTvTemporaryPwd;
    @BindView(R.id.btn_open_lock)
    Button mBtnOpenLock;
    @BindView(R.id.status_bar_fix)
    View mStatusBarFix;

    private InputDialog inputDialog;
    /**
     * Used only by the reconnect dialog's connect call. Every outcome except onStartConnect
     * dismisses the current dialog and publishes the MAC's online status, which is true only on
     * success.
     */
    BleGattCallback bleCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {

        }

        @Override
        public void onConnectFail(String mac, BleException bleException) {
            dismissDialog();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, false));
        }

        @Override
        public void onConnectSuccess(String s, BluetoothGatt bluetoothGatt) {
            dismissDialog();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(s, true));
        }

        @Override
        public void onDisConnected(boolean b, String s, BluetoothGatt bluetoothGatt, int i) {
            dismissDialog();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(s, false));
        }
    };

    /**
     * Goes through createLockPresenter, which is protected, so a subclass can return a different
     * BleLockPresenter there.
     */
    @Override
    protected BleLockPresenter createPresenter() {
        return createLockPresenter();
    }

    protected BleLockPresenter createLockPresenter() {
        return new BleLockPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_control_newlock;
    }

    /**
     * Does the screen setup: status bar, title, and the device read from the intent extra "bundle"
     * under the key "deviceBean". The title shows the generic lock string first and is then
     * replaced by the device name. With no device, the activity finishes and returns before any
     * dialog or presenter call, because every later step reads deviceBean.
     */
    @Override
    protected void dismissLoading() {
        StatusBarUtils.setTranslucent(this);
        // Sizes the placeholder view to the status bar height, so content starts below the
        // translucent bar set on the line above.
        mStatusBarFix.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(this)));
        mStatusBarFix.setBackgroundColor(ContextCompat.getColor(activity, com.dallarex.modulecommon.R.color.colorLock));
        mTvTitle.setText(getString(com.dallarex.modulecommon.R.string.smart_lock));
        mTvTitle.setSelected(true);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        deviceBean = bundle.getParcelable("deviceBean");
        if (deviceBean != null) {
            mTvTitle.setText(deviceBean.getDevname());
        } else {
            finish();
            return;
        }
        showAdminPwdDialog();
        syncLockState();
    }

    /**
     * One handler for all six clickable views. The four secondary screens each receive the current
     * deviceBean, which showLockInfo may have replaced since setup.
     */
    @OnClick({R.id.img_return, R.id.img_right, R.id.tv_aging_pwd, R.id.tv_temporary_pwd, R.id.tv_finger_print, R.id.btn_open_lock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.img_right:
                AboutBleDeviceActivity.start(this, deviceBean);
                break;
            case R.id.tv_aging_pwd:
                AgingPwdActivity2.start(this, deviceBean);
                break;
            case R.id.tv_temporary_pwd:
                TemPwdActivity2.start(this, deviceBean);
                break;
            case R.id.tv_finger_print:
                FingerPrintManageActivity.start(this, deviceBean);
                break;
            case R.id.btn_open_lock:
                openLock();
                break;
        }
    }

    /**
     * The refresh hook from the parent class; on this screen a refresh means resynchronising the
     * lock state.
     */
    @Override
    void reloadData() {
        syncLockState();
    }

    @Override
    void showReconnectDialog() {
        showReconnectDialog2();
    }

    /**
     * The positive button carries the cancel text and finishes the activity. The negative button
     * carries the OK text and starts a Bluetooth reconnect.
     */
    private void showReconnectDialog2() {
        dialog = new ConfirmDialog.Builder(activity).setContent(getString(com.dallarex.modulecommon.R.string.dialog_reconnect_device)).setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }).setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The shared dialog field now holds a progress dialog, which bleCallback's
                // dismissDialog call meets when the connection attempt ends.
                dialog = IosProgressDialog.create(activity, getString(com.dallarex.modulecommon.R.string.tv_connect_device), true, keyListener);
                BleManager.getInstance().connect(deviceBean.getMac(), bleCallback);
            }
        }).create();
        dialog.show();
        // The back key finishes the activity. Returning false still lets the dialog process the
        // key itself.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) finish();
                return false;
            }
        });
    }

    /**
     * The admin password goes over the network when the device is online, otherwise over
     * Bluetooth. Cancelling the prompt closes the screen, so the controls are never reached
     * without a verify attempt.
     */
    private void showAdminPwdDialog() {
        inputDialog = InputDialog.show(this, getString(com.dallarex.modulecommon.R.string.enter_admin_pwd), new InputDialog.OnInputListener() {
            @Override
            public void onInput(Dialog dialog, String pwd) {
                if (deviceBean.isOnline()) {
                    ((BleLockPresenter) presenter).sendPasswordByWifi(NewControlBleLockActivity.this, deviceBean, pwd);
                } else {
                    ((BleLockPresenter) presenter).sendPasswordByBle(deviceBean, pwd);
                }
            }
        }, new InputDialog.OnCancelledListener() {
            @Override
            public void onCancel2(Dialog dialog) {
                finish();
            }
        }, true);
    }

    /**
     * Both branches send a state query picked by online status, not a direct open command.
     */
    public void openLock() {
        if (deviceBean.isOnline()) {
            presenter.queryStateByWifi(this, deviceBean);
        } else {
            presenter.queryLockStateByBle(deviceBean);
        }
    }

    /**
     * Reads the battery: queryValueByWifi when online, queryCountByBle otherwise.
     */
    public void queryBattery() {
        if (deviceBean.isOnline()) {
            presenter.queryValueByWifi(this, deviceBean);
        } else {
            presenter.queryCountByBle(deviceBean);
        }
    }

    /**
     * When online, a sync calibrates the lock's time; when offline, it reads a flag over
     * Bluetooth. It runs at setup, on reload and after a successful verify.
     */
    public void syncLockState() {
        if (deviceBean.isOnline()) {
            presenter.calibrateTimeByWifi(this, deviceBean);
        } else {
            presenter.queryFlagByBle(deviceBean);
        }

    }

    /**
     * Retry reopens the password prompt, so failed attempts can repeat without limit.
     * setCancelable(false) leaves Exit and Retry as the only ways out.
     */
    public void showVerifyFailDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog.Builder(activity).setContent(getString(com.dallarex.modulecommon.R.string.dialog_title_admin_verify_fail)).setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }).setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showAdminPwdDialog();
            }
        }).create();
        confirmDialog.show();
        confirmDialog.setCancelable(false);

    }

    /**
     * Drops the Bluetooth link for this MAC before telling the user that the device was reset.
     */
    @Override
    public void onDeviceReset() {
        BleManager.getInstance().disconnect(deviceBean.getMac());
        showMessage(activity.getString(com.dallarex.modulecommon.R.string.toast_device_reset));
    }

    /**
     * Any success reported through this callback closes the screen.
     */
    @Override
    public void onSuccess() {
        finish();
    }

    /**
     * Any count of 20 or more shows the "available" icon. For example, 20 is available and 19 is
     * empty.
     */
    @Override
    public void showCount(int count) {
        if (count >= 20) {
            mIvBatteryLevel.setImageResource(com.dallarex.modulecommon.R.drawable.ic_lock_battery_available);
        } else {
            mIvBatteryLevel.setImageResource(com.dallarex.modulecommon.R.drawable.ic_lock_battery_empty);
        }
    }

    /**
     * Only a failed time calibration is shown; a success stays silent.
     */
    @Override
    public void showToggle(boolean result) {
        if (!result) showMessage(getString(com.dallarex.modulecommon.R.string.time_calibration_fail));
    }

    /**
     * On success the lock state and battery are read only after verification. On failure the screen loops
     * back through the verify-fail dialog.
     */
    @Override
    public void onSwitchChanged(boolean success) {
        if (success) {
            showMessage(getString(com.dallarex.modulecommon.R.string.verify_sucess));
            syncLockState();
            queryBattery();
        } else {
            showVerifyFailDialog();
        }
    }

    @Override
    public void showResult(boolean isSuccess) {
        if (isSuccess) {
            showMessage(getString(com.dallarex.modulecommon.R.string.open_lock_succeed));
        } else {
            showMessage(getString(com.dallarex.modulecommon.R.string.open_lock_fail));
        }
    }

    /**
     * Replaces the device held by the screen, so later actions and the screens launched from it
     * use the new data.
     */
    @Override
    public void showLockInfo(HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        this.deviceBean = datalistBean;
        mTvTitle.setText(this.deviceBean.getDevname());
        mTvTitle.setSelected(true);
    }

    /**
     * Cancels the password prompt if one was ever created, so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        if (inputDialog != null) inputDialog.cancel();
        super.onDestroy();
    }
}
