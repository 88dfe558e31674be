/*
 * Handles the first step of changing a lock's admin password, where the user proves they know the
 * current one. The next button becomes clickable only once the input has at least six characters.
 * A tap verifies the trimmed password through ChangeAdminPwdPresenter, over HTTP when the lock is
 * online and over BLE otherwise. The presenter answers through showSwitch: success opens
 * ChangeAdminPwdActivity2 for the same device, and failure shows a toast. Messages appear as
 * toasts that replace one another, and progressDialog is shared between the BLE progress dialog
 * and the reconnect prompt.
 */
package com.dallarex.modulecommon.device.newlock.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.iosdialog.progress.IosProgressDialog;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.newlock.presenter.ChangeAdminPwdPresenter;
import com.dallarex.modulecommon.device.newlock.view.LockSettingContract;
import com.dallarex.modulecommon.protocol.ble2.BleConnector;
import com.dallarex.modulecommon.protocol.ble2.CommandBuilder;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.modulecommon.view.toast.ToastUtils;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

public class ChangeAdminPwdOneActivity2 extends RxBaseActivity implements LockSettingContract.LockSettingView {
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.btn_next_step)
    Button mBtnNextStep;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * The last toast shown, kept so the next message can cancel it instead of queueing behind it.
     */
    private ToastUtils toast;
    /**
     * The lock read from the launching intent in initData; the click handler and the BLE callbacks
     * use it without a null check.
     */
    private HomeDataBean.CategoryBean.DatalistBean device;
    /**
     * Holds whichever of the BLE progress dialog or the reconnect dialog was created last;
     * dismissLoading2 closes only that one.
     */
    private Dialog progressDialog;

    @Override
    protected MvpPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * onViewClicked casts the base presenter field back to ChangeAdminPwdPresenter, so this must
     * return that type.
     */
    protected ChangeAdminPwdPresenter buildPresenter() {
        return new ChangeAdminPwdPresenter(this, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // Despite its name, dismissLoading only installs the text watcher that enables or disables
        // the next button.
        dismissLoading();
    }

    private void dismissLoading() {
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state follows the current length on every edit. For example, typing
                // "123456" gives length 6 and the active style; deleting one character gives 5 and
                // turns it grey and unclickable again.
                if (s.length() >= 6) {
                    mBtnNextStep.setBackgroundResource(com.dallarex.modulecommon.R.drawable.selector_btn_login);
                    mBtnNextStep.setClickable(true);
                } else {
                    mBtnNextStep.setBackgroundResource(com.dallarex.modulecommon.R.drawable.shape_btn_gray);
                    mBtnNextStep.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_change_admin_pwd_one;
    }

    private void initData() {
        initToolbar(mToolbar, mTvTitle, getString(com.dallarex.modulecommon.R.string.tv_change_admin_pwd));
        Intent intent = getIntent();
        // Expects the "bundle" extra that start puts in; without it bundle is null and
        // getParcelable throws NullPointerException.
        Bundle bundle = intent.getBundleExtra("bundle");
        device = bundle.getParcelable("deviceBean");
        // Starts unclickable because the field is empty until the watcher first fires.
        mBtnNextStep.setClickable(false);
    }

    @Override
    public void showMessage(String msg) {
        showLoading(msg);
    }

    @Override
    public void showStatus(boolean status) {

    }

    /**
     * 跳转到验证密码页面
     *
     * @param context 上下文
     * @param bean    设备
     */
    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean bean) {
        // Wraps the device in a nested Bundle under "bundle" with the key "deviceBean", the same
        // keys initData reads back.
        Intent intent = new Intent(context, ChangeAdminPwdOneActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", bean);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 验证管理员密码
     */
    @OnClick(R.id.btn_next_step)
    public void onViewClicked() {
        // A whitespace-only entry such as six spaces passes the six-character gate but trims to
        // empty, so it only shows a toast asking for the original password.
        if (TextUtils.isEmpty(mEtPwd.getText().toString().trim())) {
            showLoading(getString(com.dallarex.modulecommon.R.string.tv_input_original_pwd));
        } else {
            // Both branches send the trimmed password. The online branch adds the application
            // token, and the offline branch first shows a progress dialog; both results return
            // through showSwitch.
            if (device.isOnline()) {
                ((ChangeAdminPwdPresenter) presenter).verifyAdminPwdHttp(application.getToken(), mEtPwd.getText().toString().trim(), device);
            } else {
                // The key listener returns false, so key events, including back, still get default
                // handling while verification runs.
                progressDialog = IosProgressDialog.create(this, getString(com.dallarex.modulecommon.R.string.tv_verifying), true, new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return false;
                    }
                });
                ((ChangeAdminPwdPresenter) presenter).verifyAdminPwdBle(device, mEtPwd.getText().toString().trim());
            }

        }
    }

    @Override
    public void showSwitch(boolean isSuccess) {
        // The progress dialog is closed before either outcome is reported.
        dismissLoading2();
        if (isSuccess) {
            // This activity is not finished, so it stays under the next screen.
            ChangeAdminPwdActivity2.start(this, device);
        } else {
            showLoading(getString(com.dallarex.modulecommon.R.string.dialog_title_admin_verify_fail));
        }
    }

    @Override
    public void showLoading(String msg) {
        // Cancelling first means rapid messages replace each other instead of lining up.
        dismissToast();
        toast = ToastUtils.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show2();
    }

    private void dismissToast() {
        if (toast != null) {
            toast.cancel2();
        }
    }

    @Override
    public void onDeviceOnline(String mac) {
        // Events for other locks are ignored; only the MAC of this screen's device triggers the
        // write.
        if (TextUtils.equals(device.getMac(), mac)) {
            // Builds a packet from the device's bpwd and writes it over BLE; the write result is
            // only logged and does not change the screen.
            byte[] bytes1 = CommandBuilder.buildPacket(device.getBpwd(), "");
            BleConnector.getInstance().sendData(activity, device.getMac(),
                    bytes1, new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            LogUtils.log("ChangeAdminPwdOneActivi", "onWriteSuccess: " + HexUtils.bytesToHex(justWrite));
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            LogUtils.log("ChangeAdminPwdOneActivi", "onWriteFailure: " + exception.toString());
                        }
                    });
        }
    }

    @Override
    public void showNickName(String mac) {
        // Same MAC filter. It closes any progress dialog and then puts the reconnect prompt in its
        // place.
        if (TextUtils.equals(device.getMac(), mac)) {
            dismissLoading2();
            showReconnectDialog();
        }
    }

    @Override
    public void hideLoading() {
        // This closes progressDialog only; a toast already on screen stays until it times out.
        dismissLoading2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示重新连接对话框
     */
    private void showReconnectDialog() {
        // Storing the confirm dialog in progressDialog lets dismissLoading2 close it as well.
        progressDialog = new ConfirmDialog.Builder(activity)
                .setContent(getString(com.dallarex.modulecommon.R.string.dialog_reconnect_device))
                .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), null)
                .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        progressDialog.show();
    }

    public void dismissLoading2() {
        // Does nothing when no dialog was ever created or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

}
