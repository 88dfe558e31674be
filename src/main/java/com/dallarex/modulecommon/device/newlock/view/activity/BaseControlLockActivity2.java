/*
 * Shared base for lock-control screens built on BleLockPresenter. onCreate loads the device from
 * the launch bundle, and onRestoreInstanceState replaces it from saved state. For this device's
 * MAC, an online event asks the presenter to open the lock over BLE, and an error event swaps the
 * current dialog for the subclass's reconnect prompt. Subclasses supply dismissLoading, reloadData
 * and showReconnectDialog, and they assign dialog, which dismissDialog, clearList and onDestroy
 * close.
 */
package com.dallarex.modulecommon.device.newlock.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.newlock.presenter.BleLockPresenter;
import com.dallarex.modulecommon.device.newlock.view.TimedPwdContract;
import com.clj.fastble.BleManager;

public abstract class BaseControlLockActivity2 extends RxBaseActivity<BleLockPresenter> implements TimedPwdContract.TimedPwdView {

    protected HomeDataBean.CategoryBean.DatalistBean deviceBean;
    protected Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dismissLoading runs before deviceBean is read, so implementations must not use
        // deviceBean at this point.
        dismissLoading();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        deviceBean = bundle.getParcelable("deviceBean");
    }

    protected abstract void dismissLoading();


    /**
     * 连接成功
     *
     * @param mac
     */
    @Override
    public void onDeviceOnline(String mac) {
        if (TextUtils.equals(deviceBean.getMac(), mac)) {
            presenter.openLockByBle(deviceBean);
        }
    }

    @Override
    public void showError(String mac) {
        if (TextUtils.equals(deviceBean.getMac(), mac)) {
            dismissDialog();
            showReconnectDialog();
        }
    }

    /**
     * Consumes every key on the dialog: any key drops the BLE link if it is connected and
     * dismisses the dialog, and only Back also finishes the screen.
     */
    protected DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (BleManager.getInstance().isConnected(deviceBean.getMac())) {
                BleManager.getInstance().disconnect(deviceBean.getMac());
            }
            dialog.dismiss();
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            return true;
        }
    };

    @Override
    public void clearList() {
        // Closes the open dialog before the subclass reloads its data.
        dismissDialog();
        reloadData();
    }

    abstract void reloadData();

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.cancel();
    }

    abstract void showReconnectDialog();


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The bean is saved so that, after recreation, onRestoreInstanceState can replace the
        // value onCreate read from the intent.
        outState.putParcelable("deviceBean", deviceBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null)
            deviceBean = savedInstanceState.getParcelable("deviceBean");
    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    /**
     * Generic launcher: clazz is the concrete subclass, and the nested bundle uses the same keys
     * onCreate reads.
     */
    public static void start(Context context, Class clazz, HomeDataBean.CategoryBean.DatalistBean deviceBean) {
        Intent intent = new Intent(context, clazz);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", deviceBean);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unlike dismissDialog, this cancels the dialog whether or not it is showing.
        if (dialog != null) dialog.cancel();
        super.onDestroy();
    }
}
