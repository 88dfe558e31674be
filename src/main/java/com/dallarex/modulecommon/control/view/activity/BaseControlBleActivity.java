/*
 * Base screen for controlling one device over Bluetooth or the network. It reads the device bean
 * passed in the launching intent, creates a ControlDevicePresenter and offers shared dialogs for
 * delay timers, connecting and reconnecting. One dialog field holds whichever dialog is current,
 * and both dismissDialog and onDestroy act on it. A screen-on receiver is registered in onResume
 * and removed in onPause, with onScreenOn left as a hook. Subclasses do their setup in
 * dismissLoading, which onCreate calls before deviceBean is read.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dallarex.iosdialog.progress.IosProgressDialog;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.presenter.ControlDevicePresenter;
import com.dallarex.modulecommon.control.contract.DelayContract;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.modulecommon.view.dialog.DelayTimeDialog;
import com.clj.fastble.BleManager;

public abstract class BaseControlBleActivity extends RxBaseActivity implements DelayContract.View {

    protected HomeDataBean.CategoryBean.DatalistBean deviceBean;
    protected Dialog dialog;
    /**
     * The last values picked in the delay dialog. They start at zero and false and persist between
     * dialogs, so confirming without touching the picker sends the previous choice.
     */
    private int hour, minute;
    private boolean open;

    @Override
    protected MvpPresenter createPresenter() {
        // Delegates to newControlPresenter so subclasses can supply the presenter; other methods
        // cast presenter back to ControlDevicePresenter.
        return newControlPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before deviceBean is assigned below, so subclass setup must not read that field
        // yet.
        dismissLoading();
        // Requires the "bundle" extra that ControlBleSwitchActivity.start adds; without it
        // getBundleExtra returns null and the next line throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        deviceBean = bundle.getParcelable("deviceBean");
    }

    protected abstract void dismissLoading();

    @Override
    protected void onResume() {
        super.onResume();
        registerScreenReceiver();
    }

    @SuppressLint("CheckResult")
    protected void sendDeviceCommand(String command, HomeDataBean.CategoryBean.DatalistBean deviceBean) {
        ((ControlDevicePresenter) presenter).sendCommand(deviceBean, command);
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    /**
     * 计时器开关
     */
    protected void showTimerDialog(final HomeDataBean.CategoryBean.DatalistBean deviceBean, String devNo, final int switchId) {
        DelayTimeDialog.Builder builder = new DelayTimeDialog.Builder(activity);
        builder.setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Converts the picked delay to seconds; for example, 1 hour and 30 minutes
                        // gives 3600 + 1800 = 5400.
                        int sec = (hour * 60 * 60) + (minute * 60);
                        ((ControlDevicePresenter) presenter).setDelayTime(deviceBean, devNo, switchId, sec, open);
                    }
                })
                .setOnDelayChangedListener(new DelayTimeDialog.OnDelayTimeChangedListener() {
                    @Override
                    public void onSelected(int hour, int minute, String state) {
                        BaseControlBleActivity.this.hour = hour;
                        BaseControlBleActivity.this.minute = minute;
                        // The state text is compared with the localized open label, so open is
                        // true only on an exact match.
                        open = state.equals(getString(R.string.tv_open));
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

    protected void showConnectingDialog(String name) {
        // Closes any current dialog first, because the field is then overwritten with the progress
        // dialog.
        dismissDialog();
        dialog = IosProgressDialog.create(activity, getString(R.string.dialog_connect_device), true, keyListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same key the intent bundle uses, so onRestoreInstanceState can read it
        // back.
        outState.putParcelable("deviceBean", deviceBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            deviceBean = savedInstanceState.getParcelable("deviceBean");
        }
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                onScreenOn();
            }
        }
    };

    public void onScreenOn() {

    }

    @Override
    public void showDelayMessage(String mac) {
        // Ignores results for other devices. For this device it refreshes the cached Bluetooth
        // connection flag before closing the dialog.
        if (TextUtils.equals(deviceBean.getMac(), mac)) {
            LogUtils.debug("ffl", "pass1----");
            boolean bleConnection = BleManager.getInstance().isConnected(deviceBean.getMac());
            deviceBean.setBleConnection(bleConnection);
            dismissDialog();
        }
    }

    protected void showReconnectDialog() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
        dialog = builder.setContent(getString(R.string.dialog_reconnect_device))
                .setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showConnectingDialog(deviceBean.getMac());
                    }
                })
                .create();
        dialog.show();
    }

    public void dismissDialog() {
        // Only a showing dialog is cancelled; the field keeps its reference either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
            dismissDialog();
            // Returning true consumes every key event, so any key, back included, closes the
            // dialog instead of reaching the activity.
            return true;
        }
    };

    protected ControlDevicePresenter newControlPresenter() {
        return new ControlDevicePresenter(activity, this);
    }

    @Override
    public void showMessage(String msg) {
        showLoading(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so each resume and pause register and remove
        // the receiver once.
        unregisterReceiver(screenReceiver);
    }

    @Override
    protected void onDestroy() {
        ((ControlDevicePresenter) presenter).dispose();
        if (dialog != null) {
            dialog.cancel();
        }
        // The presenter is disposed and the dialog cancelled before the superclass teardown runs.
        super.onDestroy();
    }
}
