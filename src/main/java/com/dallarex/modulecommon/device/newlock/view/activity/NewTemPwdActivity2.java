/*
 * Lets the user create a time-limited temporary password for one lock, which start passes in as a
 * device bean. On creation the screen reads the bean and fixes the start time at the current
 * minute. It then opens a picker for the expiry; picking a time opens a password dialog, and
 * confirming sends the password, start and end through TempPwdPresenter, over the network when the
 * device is online and by the Bluetooth path otherwise. The presenter answers through the
 * AddPwdView methods: a create result closes the screen or offers a retry, showTip offers a
 * reconnect, and showError writes a packet to the lock. The reconnect dialog and the loading
 * dialog are fields shared by these callbacks.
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
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.newlock.presenter.TempPwdPresenter;
import com.dallarex.modulecommon.device.newlock.view.AddPwdContract;
import com.dallarex.modulecommon.device.newlock.model.entity.CreatePwdResult;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.event.EmptyEventB;
import com.dallarex.modulecommon.protocol.ble2.BleConnector;
import com.dallarex.modulecommon.protocol.ble2.CommandBuilder;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.modulecommon.view.dialog.PasswordDialog;
import com.dallarex.rxhttp.rx.RxBus;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewTemPwdActivity2 extends RxBaseActivity implements AddPwdContract.AddPwdView {

  @BindView(R.id.img_right)
  ImageView   mImgRight;
  @BindView(R.id.toolbar)
  Toolbar     mToolbar;
  @BindView(R.id.tv_ok)
  TextView    mTvOk;
  @BindView(R.id.tv_title)
  TextView    mTvTitle;
  /**
   * Progress dialog for a Bluetooth connection attempt. It is created only by the reconnect
   * dialog's OK button, just before connect is called, so it exists when bleCallback reports on
   * that connection.
   */
  private IosProgressDialog loadingDialog;

  /**
   * Holds the password last generated for the dialog. The value actually sent is the one the
   * dialog hands back on confirm, which may differ.
   */
  private String tempPwd;

  /**
   * The lock this screen acts on, read from the intent in dismissLoading. Its MAC filters
   * presenter callbacks, and its online flag chooses between the network and Bluetooth paths.
   */
  private HomeDataBean.CategoryBean.DatalistBean deviceBean;

  @Override
  protected MvpPresenter createPresenter() {
    // Delegates to newPresenter so the base class holds a TempPwdPresenter; the casts in
    // showPasswordDialog rely on that type.
    return newPresenter();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Sets the toolbar title and loads deviceBean before the picker flow starts, because
    // confirming a password reads deviceBean.
    dismissLoading();
    initData();
  }

  private void dismissLoading() {
    initToolbar(mToolbar, mTvTitle, getString(com.dallarex.modulecommon.R.string.temporary_pwd));
    // The keys "bundle" and "deviceBean" must match the ones start writes, or the bean is not
    // found.
    deviceBean = getIntent().getBundleExtra("bundle").getParcelable("deviceBean");

  }

  private void initData() {
    initDefaultDate();
  }

  /**
   * Also run by the retry button in showCreateResult, so a retry takes a fresh start time and asks
   * for the expiry again.
   */
  private void initDefaultDate() {
    Date date = new Date(System.currentTimeMillis());
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
    String startTime = format.format(date);//系统的当前日期
    LogUtils.log("NewTemPwdActivity2", startTime + "");
    // Formatting gives a 12-character yyyyMMddHHmm string; substring(2) drops the two century
    // digits, leaving a 10-character yyMMddHHmm value in the same shape that showTimePicker builds
    // for the end time.
    showTimePicker(startTime.substring(2, startTime.length()));

  }

  protected TempPwdPresenter newPresenter() {
    return new TempPwdPresenter(this, this);
  }


  @Override
  protected int getLayoutId() {
    return com.dallarex.modulecommon.R.layout.activity_new_aging_pwd;
  }

  @Override
  public void showCreateResult(CreatePwdResult result) {
    // On success a message is shown, EmptyEventB is posted on RxBus for its subscribers, and the
    // screen closes. On failure a dialog lets the user either close the screen or restart the
    // flow.
    if (result.isSuccess()) {
      showMessage(getString(com.dallarex.modulecommon.R.string.toast_add_success));
      RxBus.getInstance().post(new EmptyEventB());
      finish();
    } else {
      new ConfirmDialog.Builder(activity)
          .setContent(getString(com.dallarex.modulecommon.R.string.dialog_title_aging_pwd_add_fail))
          .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  finish();
                }
              })
          .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_add_again),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  initDefaultDate();
                }
              }).create()
          .show();
    }
  }

  @Override
  public void showError(String mac) {
    // Callbacks for other devices are ignored; a write happens only for this lock's MAC.
    if (TextUtils.equals(deviceBean.getMac(), mac)) {
      // Builds a packet from the device's bpwd with an empty second argument and writes it over
      // Bluetooth. Both write outcomes are only logged, so nothing on screen changes.
      byte[] bytes = CommandBuilder.buildPacket(deviceBean.getBpwd(), "");
      BleConnector.getInstance()
          .sendData(activity, deviceBean.getMac(), bytes, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
              LogUtils.log("NewTemPwdActivity2", "onWriteSuccess: " + HexUtils.bytesToHex(justWrite));
            }

            @Override
            public void onWriteFailure(BleException exception) {
              LogUtils.log("NewTemPwdActivity2", "onWriteFailure: " + exception.toString());
            }
          });
    }
  }

  @Override
  public void showTip(String mac) {
    // Dismissing first means a repeated tip for this device replaces the dialog instead of
    // stacking a second one over it.
    if (TextUtils.equals(deviceBean.getMac(), mac)) {
      dismissReconnectDialog();
      showReconnectDialog();
    }
  }

  @Override
  public void hideLoading() {
    // Here hiding the loading state only closes the reconnect dialog; bleCallback closes the
    // progress dialog.
    dismissReconnectDialog();
  }

  /**
   * Does nothing when the dialog was never created or is already hidden.
   */
  public void dismissReconnectDialog() {
    if (reconnectDialog != null && reconnectDialog.isShowing())
      reconnectDialog.cancel();
  }

  /**
   * 蓝牙连接对话框
   */
  private Dialog reconnectDialog;

  private void showReconnectDialog() {
    // Cancel only closes the prompt. OK shows a progress dialog and starts a BleManager
    // connection, whose outcome arrives in bleCallback.
    reconnectDialog = new ConfirmDialog.Builder(activity).setContent(getString(com.dallarex.modulecommon.R.string.dialog_reconnect_device))
        .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), null)
        .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            loadingDialog = IosProgressDialog.create(activity, activity.getString(com.dallarex.modulecommon.R.string.tv_connect_device),
                true, null);
            BleManager.getInstance().connect(deviceBean.getMac(), bleCallback);
          }
        })
        .create();
    reconnectDialog.show();
  }

  /**
   * Picks the expiry for the password. Cancelling finishes the activity, and outside taps cannot
   * dismiss the picker, so the user must pick a time or leave the screen.
   */
  private void showTimePicker(final String startTime) {
    // The type array shows the month, day, hour and minute columns and hides the year and seconds
    // columns.
    new TimePickerBuilder(this, new OnTimeSelectListener() {
          @Override
          public void onTimeSelect(Date date, View v) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
            String endTime = format.format(date);//系统的当前日期
            // The chosen Date is cut the same way as the start, from yyyyMMddHHmm to yyMMddHHmm,
            // so both times reach the presenter in one format.
            showPasswordDialog(startTime, endTime.substring(2, endTime.length()));
          }
        }, new View.OnClickListener() {
          @Override
          public void onClick(View view) {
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

  private void showPasswordDialog(String startTime, String endTime) {
    // A password is generated each time the dialog opens and offered as its default.
    tempPwd = MacUtils.generatePassword();
    PasswordDialog.show(this, getString(com.dallarex.modulecommon.R.string.temporary_pwd), tempPwd, new PasswordDialog.OnPasswordConfirmListener() {
      @Override
      public void onConfirm(Dialog dialog, String password) {
        // The password from the dialog is sent, not tempPwd. Online devices go through
        // setTempPassword with this activity as context; offline ones go through
        // sendTempPasswordBle.
        if (deviceBean.isOnline())
          ((TempPwdPresenter) presenter).setTempPassword(NewTemPwdActivity2.this, deviceBean, password, startTime, endTime);
        else
          ((TempPwdPresenter) presenter).sendTempPasswordBle(deviceBean, password, startTime, endTime);
      }
    });
  }


  /**
   * 蓝牙连接回调
   */
  BleGattCallback bleCallback = new BleGattCallback() {
    @Override
    public void onStartConnect() {
      LogUtils.log("NewTemPwdActivity2", "onStartConnect: ");
    }

    @Override
    public void onConnectFail(final String mac, BleException connectFailedException) {
      LogUtils.log("NewTemPwdActivity2", "onConnectFail: ");
      // Each connection outcome closes the progress dialog and posts DeviceOnlineChangeEvent with
      // the MAC and the new state, true only on success, so RxBus subscribers can update the
      // device's online state.
      loadingDialog.dismiss();
      RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, false));
    }

    @Override
    public void onConnectSuccess(final String mac, BluetoothGatt gatt) {
      LogUtils.log("NewTemPwdActivity2", "onConnectSuccess: ");
      loadingDialog.dismiss();
      RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, true));
    }

    @Override
    public void onDisConnected(boolean isActiveDis, String mac, BluetoothGatt gatt, int status) {
      LogUtils.log("NewTemPwdActivity2", "onDisConnected: ");
      loadingDialog.dismiss();
      RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, false));
    }
  };

  /**
   * Wraps the device bean in a nested Bundle under "bundle", the layout that dismissLoading reads
   * back.
   */
  public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean deviceBean) {
    Intent intent = new Intent(context, NewTemPwdActivity2.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("deviceBean", deviceBean);
    intent.putExtra("bundle", bundle);
    context.startActivity(intent);
  }


  @Override
  public void showMessage(String message) {
    // Every message goes through the base class's showLoading(String).
    showLoading(message);
  }

  @Override
  protected void onDestroy() {
    // Cancels a progress dialog that may still be open before the window goes away; the null check
    // covers runs in which no reconnect was attempted.
    if (null != loadingDialog) {
      loadingDialog.cancel();
    }
    super.onDestroy();
  }
}
