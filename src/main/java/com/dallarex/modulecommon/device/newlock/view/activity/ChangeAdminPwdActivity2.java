/*
 * Lets the user set a new admin password for one device. A text watcher enables the confirm button
 * once the trimmed input reaches six characters. The click sends the trimmed text to
 * ChangeAdminPwdPresenter over HTTP with the app token when the device is online, or over BLE
 * otherwise. The presenter reports back through showStatus, which on success returns to
 * AboutBleDeviceActivity. It also calls onDeviceOnline and showNickName, which for this device's
 * MAC resume the BLE query or offer a reconnect, and bleCallback posts the reconnect outcome as
 * DeviceOnlineChangeEvent on RxBus.
 */
package com.dallarex.modulecommon.device.newlock.view.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.view.activity.AboutBleDeviceActivity;
import com.dallarex.modulecommon.device.newlock.presenter.ChangeAdminPwdPresenter;
import com.dallarex.modulecommon.device.newlock.view.LockSettingContract;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.rxhttp.rx.RxBus;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.exception.BleException;

public class ChangeAdminPwdActivity2 extends RxBaseActivity implements LockSettingContract.LockSettingView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.btn_confirm_modify)
    Button mBtnConfirmModify;
    @BindView(R.id.tv_ok)
    TextView mTvOk;

    /**
     * Reconnect confirm dialog; each showReconnectDialog call replaces it, and dismissDialog,
     * hideLoading and onDestroy close it.
     */
    private Dialog dialog;
    /**
     * Device being edited, read from the "deviceBean" Parcelable in the "bundle" extra that start
     * builds.
     */
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;

    @Override
    protected MvpPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindPwdWatcher();
    }

    private void initViews() {
        initToolbar(mToolbar, mTvTitle, getString(com.dallarex.modulecommon.R.string.tv_change_admin_pwd));
        Bundle bundle = getIntent().getBundleExtra("bundle");
        deviceBean = bundle.getParcelable("deviceBean");
        // Confirm starts out not clickable, and only the text watcher turns it on.
        mBtnConfirmModify.setClickable(false);
    }

    private void bindPwdWatcher() {
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six characters enable confirm: "12345" stays gray, "123456" enables it. Length
                // is counted after trimming, as onViewClicked trims. So " 12345" keeps the
                // button gray.
                if (s.toString().trim().length() >= 6) {
                    mBtnConfirmModify.setBackgroundResource(com.dallarex.modulecommon.R.drawable.selector_btn_login);
                    mBtnConfirmModify.setClickable(true);
                } else {
                    mBtnConfirmModify.setBackgroundResource(com.dallarex.modulecommon.R.drawable.shape_btn_gray);
                    mBtnConfirmModify.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected ChangeAdminPwdPresenter buildPresenter() {
        return new ChangeAdminPwdPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_change_admin_pwd;
    }

    /**
     * The nested bundle keys match what initViews reads.
     */
    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean deviceBean) {
        Intent intent = new Intent(context, ChangeAdminPwdActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", deviceBean);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    public void showStatus(boolean flag) {
        if (flag) {
            showMessage(getString(com.dallarex.modulecommon.R.string.modify_success));
            // 直接跳转到目标页面
            Intent gatewayIntent = new Intent(this, AboutBleDeviceActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, if AboutBleDeviceActivity is already in the task, the
            // activities above it are closed and that instance receives the intent in onNewIntent
            // instead of a new one being created. finish then ends this screen in case the target
            // was not on the stack.
            gatewayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            gatewayIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(gatewayIntent);
            finish();
        } else {
            showMessage(getString(com.dallarex.modulecommon.R.string.modify_fail));
        }
    }


    @Override
    public void showMessage(String message) {
        // Messages are routed through the base class's one-argument showLoading.
        showLoading(message);
    }

    /**
     * 连接成功
     *
     * @param mac
     */
    @Override
    public void onDeviceOnline(String mac) {
        // Only this device's MAC counts; on a match the presenter queries the admin password over
        // BLE.
        if (TextUtils.equals(deviceBean.getMac(), mac)) {
            ((ChangeAdminPwdPresenter) presenter).queryAdminPwdBle(deviceBean);
        }
    }

    @Override
    public void showNickName(String mac) {
        // For this device's MAC, the current dialog is cancelled and the reconnect prompt is shown
        // in its place.
        if (TextUtils.equals(deviceBean.getMac(), mac)) {
            dismissDialog();
            showReconnectDialog();
        }
    }

    @Override
    public void showSwitch(boolean isOpen) {

    }

    @Override
    public void hideLoading() {
        // Loading is hidden by closing the reconnect dialog.
        dismissDialog();
    }


    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.cancel();
    }

    private void showReconnectDialog() {
        // The button labelled cancel just closes, and the one labelled ok reconnects with
        // bleCallback. No spinner is shown here, so the callbacks only report state.
        dialog = new ConfirmDialog.Builder(activity)
                .setContent(getString(com.dallarex.modulecommon.R.string.dialog_reconnect_device))
                .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), null)
                .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BleManager.getInstance().connect(deviceBean.getMac(), bleCallback);
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Reports the reconnect result on RxBus for the callback's MAC: true on success, false on
     * failure or disconnect.
     */
    BleGattCallback bleCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            LogUtils.log("ChangeAdminPwdActivity2", "onStartConnect: ");
        }

        @Override
        public void onConnectFail(String newMac, BleException exception) {
            LogUtils.log("ChangeAdminPwdActivity2", "onConnectFail: ");
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(newMac, false));
        }

        @Override
        public void onConnectSuccess(String newMac, BluetoothGatt gatt) {
            LogUtils.log("ChangeAdminPwdActivity2", "onConnectSuccess: ");
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(newMac, true));
        }

        @Override
        public void onDisConnected(boolean isActive, String newMac, BluetoothGatt gatt, int status) {
            LogUtils.log("ChangeAdminPwdActivity2", "onDisConnected: ");
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(newMac, false));
        }
    };

    @OnClick(2131755218)
    public void onViewClicked() {
        // The field text is trimmed before sending, matching the length test the watcher used to
        // enable the button.
        modifyPwd(deviceBean.getMac(), mEtPwd.getText().toString().trim());
    }

    //修改管理员密码
    protected void modifyPwd(String mac, String pwd) {
        // Online devices get the change over HTTP with the app token, offline ones over BLE.
        if (deviceBean.isOnline()) {
            ((ChangeAdminPwdPresenter) presenter).changeAdminPwdHttp(application.getToken(), pwd, deviceBean);

        } else {
            ((ChangeAdminPwdPresenter) presenter).changeAdminPwdBle(deviceBean, pwd);
        }
    }

    @Override
    protected void onDestroy() {
        // The reconnect dialog is closed before super.onDestroy so it does not outlive the window.
        dismissDialog();
        super.onDestroy();
    }
}
