/*
 * Creates a time-limited lock password. On create it reads the device from the launching bundle
 * and opens a start-time picker; the chosen start opens an end-time picker, and the chosen end
 * opens a dialog with a generated password. Confirming sends the password and both times through
 * AgingPwdPresenter2: setAgingPassword when the device is marked online, sendAgingPasswordBle
 * otherwise. The presenter answers through showCreateResult, showError and showTip. A failed
 * result can restart the picker chain, and showTip offers a BLE reconnect whose outcome is posted
 * on RxBus as a DeviceOnlineChangeEvent; cancelling either picker finishes the screen.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.cloud.R;
import com.dallarex.iosdialog.progress.IosProgressDialog;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.newlock.model.entity.CreatePwdResult;
import com.dallarex.modulecommon.device.newlock.presenter.AgingPwdPresenter2;
import com.dallarex.modulecommon.device.newlock.view.CreatePwdContract;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.event.EmptyEventB;
import com.dallarex.modulecommon.protocol.ble2.BleConnector;
import com.dallarex.modulecommon.protocol.ble2.CommandBuilder;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.modulecommon.view.dialog.PasswordDialog;
import com.dallarex.rxhttp.rx.RxBus;
import com.clj.fastble.BleManager;
import com.clj.fastble.exception.BleException;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 老化密码
 */
public class NewAgingPwdActivity2 extends RxBaseActivity implements CreatePwdContract.CreatePwdView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    /**
     * Holds the last generated password; the presenter receives the text the dialog passes back,
     * not this field.
     */
    private String agingPwd;
    /**
     * Read in setupToolbar from the bundle that start() builds; its mac, bpwd and online flag
     * drive every send and reconnect.
     */
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;
    /**
     * Created only when the user confirms a reconnect, and before connect is called, so it is set
     * by the time bleCallback runs; onDestroy cancels it if present.
     */
    private IosProgressDialog loadingDialog;
    /**
     * Holds the current reconnect prompt so showTip and hideLoading can close it before another
     * one appears.
     */
    private Dialog reconnectDialog;

    @Override
    protected MvpPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        initViews();
    }

    private void setupToolbar() {
        initToolbar(mToolbar, mTvTitle, getString(com.dallarex.modulecommon.R.string.aging_pwd));
        // The device is read here, before initViews opens the first picker, since every later step
        // uses it; a launch not made through start() leaves the bundle null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        deviceBean = bundle.getParcelable("deviceBean");
    }

    private void initViews() {
        showBeginTimePicker();
    }

    protected AgingPwdPresenter2 buildPresenter() {
        return new AgingPwdPresenter2(this, this);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_new_aging_pwd;
    }

    @Override
    public void showMessage(String message) {
        // Presenter messages, including the success notice, go through the base class's
        // showLoading.
        showLoading(message);
    }

    @Override
    public void showCreateResult(CreatePwdResult result) {
        // On success, EmptyEventB is posted before finish so RxBus subscribers learn of the new
        // password. On failure a dialog offers two paths: its positive button, labelled with the
        // cancel text, closes the screen, and its negative button runs the whole picker sequence
        // again.
        if (result.isSuccess()) {
            showMessage(getString(com.dallarex.modulecommon.R.string.toast_add_success));
            RxBus.getInstance().post(new EmptyEventB());
            finish();
        } else {
            new ConfirmDialog.Builder(activity)
                    .setContent(getString(com.dallarex.modulecommon.R.string.dialog_title_aging_pwd_add_fail))
                    .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_add_again), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showBeginTimePicker();
                        }
                    }).create().show();
        }
    }

    @Override
    public void showError(String mac) {
        // Reacts only when the reported mac belongs to this screen's device; reports for other
        // devices are ignored.
        if (TextUtils.equals(deviceBean.getMac(), mac)) {
            // The packet is built from the device's stored bpwd and written over BLE; success and
            // failure are only logged, and nothing retries.
            byte[] bytes = CommandBuilder.buildPacket(deviceBean.getBpwd(), "");
            BleConnector.getInstance().
                    sendData(activity, deviceBean.getMac(), bytes, new com.clj.fastble.callback.BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            // The written packet carries the device password, so its bytes are not logged
                            LogUtils.debug("NewAgingPwdActivity2", "onWriteSuccess: ");
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            LogUtils.debug("NewAgingPwdActivity2", "onWriteFailure: " + exception.toString());
                        }
                    });
        }
    }

    @Override
    public void showTip(String mac) {
        // Closing any open prompt first keeps a single reconnect dialog on screen when the tip
        // arrives more than once.
        if (TextUtils.equals(deviceBean.getMac(), mac)) {
            dismissReconnectDialog();
            showReconnectDialog();
        }
    }

    @Override
    public void hideLoading() {
        dismissReconnectDialog();
    }

    public void dismissReconnectDialog() {
        if (reconnectDialog != null && reconnectDialog.isShowing()) {
            reconnectDialog.cancel();
        }
    }

    private void showReconnectDialog() {
        // The positive button, labelled with the cancel text, just closes the prompt. The negative
        // one shows a progress dialog and then connects, in that order so bleCallback finds
        // loadingDialog set.
        reconnectDialog = new ConfirmDialog.Builder(activity).setContent(getString(com.dallarex.modulecommon.R.string.dialog_reconnect_device)).setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), null).setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadingDialog = IosProgressDialog.create(activity, activity.getString(com.dallarex.modulecommon.R.string.tv_connect_device), true, null);
                BleManager.getInstance().connect(deviceBean.getMac(), bleCallback);
            }
        }).create();
        reconnectDialog.show();
    }

    /**
     * Starts the picker chain and is entered again after a failed create. The format yyyyMMddHHmm
     * gives 12 digits, and substring(2) drops the first two year digits, so the 10-digit string
     * runs from the two-digit year to the minute.
     */
    private void showBeginTimePicker() {
        // setType hides the year and seconds columns, and outside taps do not cancel. The only
        // exits are a selection or the cancel button, which finishes the screen.
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat("yyyyMMddHHmm");
                String dateStr = simpleDateFormat.format(date);
                dateStr = dateStr.substring(2, dateStr.length());
                showFailureTimePicker(dateStr);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setType(new boolean[]{false, true, true, true, true, false})
                .isCyclic(false)
                .setBgColor(getResources().getColor(com.dallarex.modulecommon.R.color.colorSettingItem))
                .setTitleText(getString(com.dallarex.modulecommon.R.string.begin_time))
                .setTitleColor(getResources().getColor(com.dallarex.modulecommon.R.color.colorMain))
                .setCancelColor(getResources().getColor(com.dallarex.modulecommon.R.color.colorMediumGray))
                .setOutSideCancelable(false)
                .build()
                .show();
    }

    private void showFailureTimePicker(final String beginTime) {
        // Uses the same picker and 10-digit format as the start picker; the chosen end time goes
        // to the password dialog together with the start time passed in.
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat("yyyyMMddHHmm");
                String dateStr = simpleDateFormat.format(date);
                dateStr = dateStr.substring(2, dateStr.length());
                showPasswordDialog(beginTime, dateStr);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setType(new boolean[]{false, true, true, true, true, false})
                .isCyclic(false)
                .setBgColor(getResources().getColor(com.dallarex.modulecommon.R.color.colorSettingItem))
                .setTitleText(getString(com.dallarex.modulecommon.R.string.failure_time))
                .setTitleColor(getResources().getColor(com.dallarex.modulecommon.R.color.colorMain))
                .setCancelColor(getResources().getColor(com.dallarex.modulecommon.R.color.colorMediumGray))
                .setOutSideCancelable(false)
                .build()
                .show();
    }

    private void showPasswordDialog(final String beginTime, final String failureTime) {
        // A password is generated each time the dialog opens, including after a retry.
        agingPwd = MacUtils.generatePassword();
        PasswordDialog.show(this, getString(com.dallarex.modulecommon.R.string.aging_pwd), agingPwd,
                new PasswordDialog.OnPasswordConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String password) {
                        // The online flag picks the route: setAgingPassword, which also takes this
                        // activity, when online, and sendAgingPasswordBle with the same values
                        // otherwise.
                        if (deviceBean.isOnline()) {
                            ((AgingPwdPresenter2) presenter).setAgingPassword(NewAgingPwdActivity2.this,
                                    deviceBean, password, beginTime, failureTime);
                        } else {
                            ((AgingPwdPresenter2) presenter).sendAgingPasswordBle(deviceBean, password, beginTime,
                                    failureTime);
                        }
                    }
                });
    }

    /**
     * Reports the outcome of a user-confirmed reconnect. Each terminal callback closes the
     * progress dialog and posts a DeviceOnlineChangeEvent with the mac and whether the device is
     * now connected, which is true only on success.
     */
    com.clj.fastble.callback.BleGattCallback bleCallback = new com.clj.fastble.callback.BleGattCallback() {
        @Override
        public void onStartConnect() {
            LogUtils.debug("NewAgingPwdActivity2", "onStartConnect: ");
        }

        @Override
        public void onConnectFail(String mac, BleException exception) {
            LogUtils.debug("NewAgingPwdActivity2", "onConnectFail: ");
            loadingDialog.dismiss();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, false));
        }

        @Override
        public void onConnectSuccess(String mac, BluetoothGatt gatt) {
            LogUtils.debug("NewAgingPwdActivity2", "onConnectSuccess: ");
            loadingDialog.dismiss();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, true));
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, String mac, BluetoothGatt gatt, int status) {
            LogUtils.debug("NewAgingPwdActivity2", "onDisConnected: ");
            loadingDialog.dismiss();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, false));
        }
    };

    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean deviceBean) {
        Intent intent = new Intent(context, NewAgingPwdActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", deviceBean);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // loadingDialog exists only if a reconnect was started, hence the null check.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        super.onDestroy();
    }
}
