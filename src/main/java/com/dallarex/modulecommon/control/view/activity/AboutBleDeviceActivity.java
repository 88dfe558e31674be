/*
 * Shows and edits the settings of one Bluetooth device, which arrives in the launching intent.
 * onCreate binds the views and reads the device. It then shows or hides rows by protocol code and
 * subscribes to the app-wide RxBus. Only after that does it ask the presenter for firmware info,
 * power state and firmware version. Results come back two ways: through the
 * ShareDeviceContract.View callbacks, and as raw BLE frames in BleDataEvent, where the first byte
 * picks the handling. The deviceBean field is shared by every handler and can be replaced by a
 * HomeItemEvent. The dialog field holds whichever progress or confirm dialog is current, so that
 * dismissDialog and onDestroy can close it.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallarex.cloud.R;
import com.dallarex.iosdialog.progress.IosProgressDialog;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.modulecommon.common.model.entity.TimeZoneBean;
import com.dallarex.modulecommon.control.contract.ShareDeviceContract;
import com.dallarex.modulecommon.control.presenter.BleDevicePresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.model.entity.ShareDevice;
import com.dallarex.modulecommon.device.newlock.view.activity.ChangeAdminPwdOneActivity2;
import com.dallarex.modulecommon.event.FinishEvent;
import com.dallarex.modulecommon.event.BleDataEvent;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.event.DeviceStatusEvent;
import com.dallarex.modulecommon.event.HomeItemEvent;
import com.dallarex.modulecommon.protocol.ble2.ResponseParser;
import com.dallarex.modulecommon.protocol.codec.LockResponseParser;
import com.dallarex.modulecommon.router.RouteNavigator;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.SocketStateManager;
import com.dallarex.modulecommon.utils.entity.MoreDeviceMsgBean;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.modulecommon.view.dialog.PowerOnDialog;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.exception.BleException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class AboutBleDeviceActivity extends RxBaseActivity implements ShareDeviceContract.View {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    android.support.v7.widget.Toolbar toolbar;
    @BindView(R.id.item_view_modify_name)
    ItemSettingView itemViewModifyName;

    @BindView(R.id.item_view_share_device)
    ItemSettingView itemViewShareDevice;
    @BindView(R.id.item_view_ota)
    ItemSettingView itemViewOta;
    @BindView(R.id.switch_power_on)
    SwitchCompat swPowerOn;
    @BindView(R.id.ll_power_on)
    LinearLayout llPowerOn;
    @BindView(R.id.ll_gateway_state)
    LinearLayout llGatewayState;
    @BindView(R.id.item_view_change_admin_pwd)
    ItemSettingView itemViewChangeAdminPwd;
    @BindView(R.id.item_view_open_lock_history)
    ItemSettingView itemViewOpenLockHistory;
    @BindView(R.id.item_view_device_initial)
    ItemSettingView itemViewDeviceInitial;
    @BindView(R.id.item_view_init_lock)
    ItemSettingView itemViewInitLock;
    @BindView(R.id.item_view_set_time_zone)
    ItemSettingView itemViewTimeZone;
    @BindView(R.id.ll_layout)
    LinearLayout linearLayout;
    /**
     * Last known power-on state. It is set from 0x15/0x16 frames and from setSwitchEnabled. The
     * power dialog sends its inverse.
     */
    private boolean powerOn;
    /**
     * Filled from the intent in loadDeviceFromIntent and replaced whenever a HomeItemEvent carries
     * a device; every handler reads the current value at the time it runs.
     */
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;
    /**
     * A single slot: the reconnect progress dialog and the removal-success dialog both assign it,
     * so a later assignment drops the reference to an earlier dialog.
     */
    private Dialog dialog;
    /**
     * Holds the RxBus subscription so onDestroy can release it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays null until showMoreDevice runs; both OTA entry points check it before reading the
     * firmware URL or version.
     */
    private MoreDeviceMsgBean moreDeviceMsg;
    /**
     * Time zone name returned by TimeZoneActivity, handed back to it on the next open; null until
     * a result arrives.
     */
    private String timeZoneName;

    @Override
    protected MvpPresenter createPresenter() {
        // Goes through the overridable factory so a subclass can supply its own
        // BleDevicePresenter; every later cast of presenter assumes that type.
        return createBleDevicePresenter();
    }

    protected BleDevicePresenter createBleDevicePresenter() {
        return new BleDevicePresenter(activity, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before loadDeviceFromIntent toggles their visibility.
        initViews();

        loadDeviceFromIntent();
        // The subscription is made before the two query steps below, so frames and events
        // answering those queries already have a subscriber.
        subscribeEvents();
        // Both queries take deviceBean, so they must run after loadDeviceFromIntent has filled it.
        requestDeviceInfo();
        refreshDeviceStatus();
    }

    private void refreshDeviceStatus() {
        // 请求开关状态
        ((BleDevicePresenter) presenter).queryPowerState(deviceBean);
        // 获取当前版本
        ((BleDevicePresenter) presenter).queryFirVersion(deviceBean);
    }


    private void initViews() {
        initToolbar(toolbar, tvTitle, getString(com.dallarex.modulecommon.R.string.title_more));
        // The tag true means no newer firmware is known; the OTA click refuses while it is true,
        // showMoreDevice clears it when versions differ and onOtaResult sets it back after a
        // successful update.
        itemViewOta.setTag(true);
        // 长按OTA升级
        itemViewOta.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press skips the tag check. For sub-category 65 with firmware info
                // loaded, it starts the update even when the device counts as current. The image
                // URL is the last firmware URL with "user1.bin" appended.
                if (ProductCodeUtils.getProductSubCategory(deviceBean.getProtocolCode()) == 65
                        && moreDeviceMsg != null) {
                    NrfOtaActivity.start(activity, deviceBean, moreDeviceMsg.getData().getLastFirUrl() + "user1.bin",
                            moreDeviceMsg.getData().getLastFirVersion(), itemViewOta.getContent());
                }
                // Returning true consumes the long press so the normal click handler does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_about_device;
    }

    private void loadDeviceFromIntent() {
        // Reads the device from the keys that start() packs: a bundle under "bundle" holding the
        // parcelable under "deviceBean".
        deviceBean = getIntent().getBundleExtra("bundle").getParcelable("deviceBean");
        if (deviceBean != null) {
            // Devices whose bind flag is anything but 1 get the whole ll_layout block hidden.
            if (deviceBean.getBind() != 1) {
                linearLayout.setVisibility(View.GONE);
            }
            // The branches are tried in order. Category codes 48, 32 and 16 are checked first, and
            // the protocol-code strings are reached only when the category is none of them. For
            // example, category 32 shows the power-on row and hides the gateway row while leaving
            // the time zone row as laid out.
            int category = ProductCodeUtils.getProductCategory(deviceBean.getProtocolCode());
            if (category == 48) {
                llGatewayState.setVisibility(View.VISIBLE);
                llPowerOn.setVisibility(View.GONE);
            } else if (category == 32) {
                llGatewayState.setVisibility(View.GONE);
                llPowerOn.setVisibility(View.VISIBLE);
            } else if (category == 16) {//不显示时区
                llGatewayState.setVisibility(View.GONE);
                itemViewTimeZone.setVisibility(View.GONE);
            } else if ("EXTERNAL002".equals(deviceBean.getProtocolCode())) {
                itemViewOpenLockHistory.setVisibility(View.VISIBLE);
                itemViewChangeAdminPwd.setVisibility(View.VISIBLE);
                itemViewTimeZone.setVisibility(View.GONE);
                llPowerOn.setVisibility(View.GONE);
                llGatewayState.setVisibility(View.GONE);
                itemViewOpenLockHistory.setVisibility(View.GONE);
            }else if ("DALLAREX1020".equals(deviceBean.getProtocolCode())){

                itemViewChangeAdminPwd.setVisibility(View.VISIBLE);
                itemViewDeviceInitial.setVisibility(View.VISIBLE);
                itemViewTimeZone.setVisibility(View.GONE);
                llPowerOn.setVisibility(View.GONE);
                llGatewayState.setVisibility(View.GONE);
                itemViewOpenLockHistory.setVisibility(View.GONE);
            }
            // The name row is filled for every device, whichever branch matched.
            itemViewModifyName.setContent(deviceBean.getDevname());
        }
    }

    private void requestDeviceInfo() {
        ((BleDevicePresenter) presenter).queryFirmwareInfo(application.getToken(), deviceBean);
    }

    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean bean) {
        // The bundle layout here must match what loadDeviceFromIntent reads back.
        Intent starter = new Intent(context, AboutBleDeviceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", bean);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }

    @OnClick({2131755164, 2131755165, 2131755174, 2131755177, 2131755170, 2131755171, 2131755180, 2131755172,
            2131755167, 2131755168, 2131755169, 2131755173})
    public void onViewClicked(View view) {
        // Only the ids listed in the annotation reach this method; each branch compares against
        // the module's R ids.
        int id = view.getId();
        if (id == com.dallarex.modulecommon.R.id.item_view_modify_name) {//修改名字
            ModifyDeviceMsgActivity.start(this, deviceBean);
        } else if (id == com.dallarex.modulecommon.R.id.item_view_device_msg) {//设备信息
            DeviceMsgActivity.launch(this, deviceBean);
        } else if (id == com.dallarex.modulecommon.R.id.item_view_share_device) {//分享设备
            // The share payload is built from the current deviceBean, including its Bluetooth
            // password, and handed to the user-list screen through ARouter.
            ShareDevice shareDevice = new ShareDevice(deviceBean.getDevno(), deviceBean.getDevname(), deviceBean.getProId(), deviceBean.getMac(), deviceBean.getBpwd());
            ARouter.getInstance()
                    .build("/module_me/UserUnderDeviceActivity")
                    .withParcelable("shareDevice", shareDevice)
                    .navigation();
        } else if (id == com.dallarex.modulecommon.R.id.item_view_ota) {//ota升级
            // The update is refused, with the already-newest message, when the tag says up to
            // date, when firmware info has not arrived or when its URL is empty.
            if (((boolean) itemViewOta.getTag()) || moreDeviceMsg == null
                    || TextUtils.isEmpty(moreDeviceMsg.getData().getLastFirUrl())) {
                showMessage(activity.getString(com.dallarex.modulecommon.R.string.toast_newest_version));
                return;
            }
            // Only sub-categories 64 and 65 are handled: 64 shows a not-supported message, 65
            // starts the update, and any other value does nothing.
            switch (ProductCodeUtils.getProductSubCategory(deviceBean.getProtocolCode())) {
                case 64://暂不支持升级
                    showMessage(getString(com.dallarex.modulecommon.R.string.tv_donnot_support_ti_ota));
                    break;
                case 65:
                    NrfOtaActivity.start(activity, deviceBean, moreDeviceMsg.getData().getLastFirUrl() + "user1.bin",
                            moreDeviceMsg.getData().getLastFirVersion(), itemViewOta.getContent());
                    break;
            }
        } else if (id == com.dallarex.modulecommon.R.id.item_view_remove_device) {//移除设备
            showRemoveDeviceDialog();
        } else if (id == com.dallarex.modulecommon.R.id.item_view_set_time_zone) {//设置时区
            showTimeZoneDialog();
        } else if (id == com.dallarex.modulecommon.R.id.ll_power_on) {//上电开关
            showPowerOnDialog(powerOn);
        } else if (id == com.dallarex.modulecommon.R.id.item_view_open_lock_history) {//开锁历史记录
        } else if (id == com.dallarex.modulecommon.R.id.item_view_change_admin_pwd){//修改管理员密码
            // The admin password screen is opened only for DALLAREX1020; for other codes the click
            // does nothing.
            if(deviceBean.getProtocolCode().equals("DALLAREX1020")){
                ChangeAdminPwdOneActivity2.start(AboutBleDeviceActivity.this,deviceBean);
            }
        }else if (id == com.dallarex.modulecommon.R.id.item_view_device_initial){//设备初始化
            showFactoryResetDialog();
        }
    }

    private void showTimeZoneDialog() {
        // The positive slot carries the cancel label and the negative slot the OK label; only the
        // negative one has an action.
        new ConfirmDialog.Builder(activity)
                .setContent(getString(com.dallarex.modulecommon.R.string.dialog_set_timezone))
                .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), null)
                .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the device number and the current zone name; the chosen zone
                        // comes back through onActivityResult.
                        TimeZoneActivity.start(AboutBleDeviceActivity.this, deviceBean.getDevno(), timeZoneName);
                    }
                }).create().show();
    }

    private void showPowerOnDialog(boolean checked) {
        String open = getString(com.dallarex.modulecommon.R.string.btn_open);
        // The button names the action to take: the close label when the switch is on, the open
        // label when it is off.
        String buttonText = checked ? getString(com.dallarex.modulecommon.R.string.btn_close) : open;
        new PowerOnDialog.PowerOnBuilder(this).setTitle(getString(com.dallarex.modulecommon.R.string.tv_power_on_tip))
                .setNegativeButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BleDevicePresenter) presenter).setPower(!powerOn, 0, deviceBean);
                    }
                })
                .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), null)
                .show();
    }

    private void subscribeEvents() {
        // One subscriber takes every Object on the bus and dispatches by type; events that match
        // no branch, or carry another MAC, are ignored.
        Disposable subscribe = RxBus.getInstance().toObservable(Object.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        if (object instanceof DeviceOnlineChangeEvent) {
                            // For this device's MAC, an online event re-checks the Bluetooth
                            // password and closes any progress dialog. An offline event closes it
                            // and offers to reconnect.
                            if (((DeviceOnlineChangeEvent) object).getOnline()) {
                                if (TextUtils.equals(deviceBean.getMac(), ((DeviceOnlineChangeEvent) object).getMac())) {
                                    verifyBlePassword();
                                    dismissDialog();
                                }
                            } else {
                                try {
                                    if (TextUtils.equals(deviceBean.getMac(), ((DeviceOnlineChangeEvent) object).getMac())) {
                                        dismissDialog();
                                        showReconnectDialog();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (object instanceof HomeItemEvent) {
                            HomeDataBean.CategoryBean.DatalistBean devM = ((HomeItemEvent) object).getDatalistBean();
                            if (devM != null) {
                                // Replaces the shared device so later handlers and dialogs use the
                                // refreshed data; an event with no bean leaves the current one in
                                // place.
                                AboutBleDeviceActivity.this.deviceBean = devM;
                                itemViewModifyName.setContent(AboutBleDeviceActivity.this.deviceBean.getDevname());
                            }
                        } else if (object instanceof DeviceStatusEvent) {
                            DeviceStatusEvent event = (DeviceStatusEvent) object;
                            if (TextUtils.equals(deviceBean.getMac(), event.getMac())) {
                                // The connected flag of a status event for this MAC is taken as
                                // the outcome of an OTA update.
                                onOtaResult(event.getConnected());
                            }
                        } else if (object instanceof BleDataEvent) {
                            if (TextUtils.equals(((BleDataEvent) object).getDeviceMac(), deviceBean.getMac())) {
                                byte[] bytes = ((BleDataEvent) object).getData();
                                // The first byte of the frame selects its type; only 0x0A, 0x15,
                                // 0x16 and 0x0F are handled.
                                if (bytes[0] == 0x0A) {
                                    // 版本号（0x0a）
                                    String string = ResponseParser.parseString(bytes);
                                    itemViewOta.setContent(string);
                                    // The firmware info is requested again here. At start-up it
                                    // may arrive before any version is shown, and showMoreDevice
                                    // skips its comparison while the row is empty.
                                    requestDeviceInfo();
                                } else if (bytes[0] == 0x15) {
                                    // 单开查询
                                    if(!deviceBean.getProtocolCode().equals("DALLAREX1020")){
                                        // Single-switch reply: the byte at index 2 equal to 1
                                        // means on, and anything else means off. DALLAREX1020
                                        // devices are skipped.
                                        powerOn = bytes[2] == 1;
                                        setPowerSwitchChecked(powerOn);
                                    }

                                } else if (bytes[0] == 0x16) {
                                    // 多开查询
                                    if(!deviceBean.getProtocolCode().equals("DALLAREX1020")){
                                        // Multi-switch reply: only the first channel drives the
                                        // switch; a null or empty list leaves powerOn unchanged.
                                        ArrayList<Boolean> lists = ResponseParser.parseBooleanList(bytes);
                                        if (lists != null && lists.size() > 0) {
                                            powerOn = lists.get(0);
                                            setPowerSwitchChecked(powerOn);
                                        }
                                    }
                                } else if (bytes[0] == 0x0F) {//锁恢复出厂设置
                                    // Reply to a factory reset started from
                                    // showFactoryResetDialog; it only produces a success or
                                    // failure message.
                                    boolean reversed = LockResponseParser.isReversed(bytes);
                                    LogUtils.d("AboutBleDeviceActivity","锁恢复出厂设置:"+reversed);
                                    if (reversed) {
                                        showMessage(getString(com.dallarex.modulecommon.R.string.toast_factory_reset_success));//初始化成功
                                    } else {
                                        showMessage(getString(com.dallarex.modulecommon.R.string.toast_factory_reset_failure));//初始化失败
                                    }
                                }
                            }
                        }
                    }
                });
        // Kept in disposables so onDestroy stops delivery once the screen goes away.
        disposables.add(subscribe);
    }

    /**
     * 显示重新连接对话框
     */
    private void showReconnectDialog() {
        // Exceptions while building or showing the dialog are printed and otherwise ignored.
        try {
            new ConfirmDialog.Builder(activity)
                    .setContent(getString(com.dallarex.modulecommon.R.string.dialog_reconnect_device))
                    .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), null)
                    .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The progress dialog goes into the shared dialog field so that
                            // dismissDialog, called from the callback or the bus subscriber, can
                            // close it.
                            AboutBleDeviceActivity.this.dialog = IosProgressDialog.create(activity, getString(com.dallarex.modulecommon.R.string.dialog_connect_device), true, dialogKeyListener);
                            BleManager.getInstance().connect(deviceBean.getMac(), bleCallback);
                        }
                    })
                    .createAndShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disconnection and failure both close the progress dialog and ask again, so retries go on
     * until the user cancels. On success it verifies the password and posts an online event, and
     * the bus subscriber then closes the dialog.
     */
    BleGattCallback bleCallback = new BleGattCallback() {
        @Override
        public void onDisConnected(boolean failure, String mac, BluetoothGatt gatt, int status) {
            dismissDialog();
            showReconnectDialog();
        }

        @Override
        public void onConnectSuccess(String mac, BluetoothGatt gatt) {
            verifyBlePassword();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(deviceBean.getMac(), true));
        }

        @Override
        public void onConnectFail(String mac, BleException exception) {
            dismissDialog();
            showReconnectDialog();
        }

        @Override
        public void onStartConnect() {
        }
    };

    /**
     * 取消对话框
     */
    public void dismissDialog() {
        // Cancels only a dialog that is still showing; a null or already-closed one is left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    private void verifyBlePassword() {
        // Does nothing without a device. TextUtils.isEmpty also covers a null password, in which
        // case a built-in default is sent.
        if (deviceBean != null) {
            String pwd = TextUtils.isEmpty(deviceBean.getBpwd()) ? "654321" : deviceBean.getBpwd();
            ((BleDevicePresenter) presenter).checkPassword(deviceBean, pwd);
        }
    }

    private DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            //拦截按键并取消对话框
            dismissDialog();
            // Returning true consumes every key, the back key included, after closing the dialog.
            return true;
        }
    };

    public void setPowerSwitchChecked(boolean checked) {
        if (checked) {
            swPowerOn.setChecked(true);
        } else {
            swPowerOn.setChecked(false);
        }
    }

    private void showRemoveDeviceDialog() {
        String content = getString(com.dallarex.modulecommon.R.string.dialog_remove_device);
        // The message depends on the connection at the moment the dialog opens: the force-remove
        // text is shown when the device is not connected.
        boolean connected = BleManager.getInstance().isConnected(deviceBean.getMac());//是否蓝牙连接
        content = connected ? content : getString(com.dallarex.modulecommon.R.string.dialog_force_remove);//未连接时强制移除
        new ConfirmDialog.Builder(activity)
                .setContent(content)
                .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), null)
                .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unbound devices are unbound on the server. Bound devices with product
                        // flag 81 that are connected at click time get a password reset; other
                        // bound devices are deleted through the server.
                        if(deviceBean.getBind() != 1) {
                            //未绑定类设备
                            ((BleDevicePresenter) presenter).unbindDevice(application.getToken(),deviceBean);
                        } else{
                            boolean canReset =
                                    81 == ProductCodeUtils.getProductFlag(deviceBean.getProtocolCode());
                            // Connection is checked again here because it may have changed while
                            // the dialog was open.
                            if (canReset && BleManager.getInstance().isConnected(deviceBean.getMac())) {
                                ((BleDevicePresenter) presenter).resetPassword(deviceBean);
                            } else {
                                ((BleDevicePresenter) presenter).deleteDevice(application.getToken(), deviceBean);
                            }
                        }
                        // Cached socket states for the MAC are cleared as soon as the request is
                        // issued, whatever its outcome.
                        SocketStateManager.removeSocketStates(deviceBean.getMac());

                    }
                })
                .create().show();
    }

    private void showFactoryResetDialog() {
        new ConfirmDialog.Builder(activity)
                .setContent(getString(com.dallarex.modulecommon.R.string.dialog_factory_reset))
                .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), null)
                .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An online device is reset remotely; otherwise the reset goes over BLE,
                        // and a 0x0F frame in the subscriber reports the outcome.
                        if (deviceBean.isOnline()) {
                            ((BleDevicePresenter) presenter).factoryResetRemote(deviceBean);
                        } else {
                            ((BleDevicePresenter) presenter).factoryResetBle(deviceBean);
                        }
                    }
                })
                .create().show();
    }

    @Override
    public void showFirVersion(String data) {
        // Presenter callback that writes the firmware version onto the OTA row, the same row
        // showMoreDevice compares against.
        itemViewOta.setContent(data);
    }

    @Override
    public void showLoading() {
        // Closes any progress dialog and announces the device as online, which reaches the bus
        // subscriber in this activity as well.
        dismissDialog();
        RxBus.getInstance().post(new DeviceOnlineChangeEvent(deviceBean.getMac(), true));
    }

    public void dismissLoading() {
        //跳转到指定的页面
        RouteNavigator.navigate("/module_home/MainActivity");
        RxBus.getInstance().post(new FinishEvent());
        finish();
    }

    @Override
    public void showMessage(String message) {
        // Message text is routed to the base class's showLoading(String) overload.
        showLoading(message);
    }

    public void onOtaResult(boolean result) {
        // Any progress dialog is closed first, whatever the outcome.
        dismissDialog();
        if (result) {
            // After success the row counts as current again. When firmware info is known, the row
            // shows the server's version and loses the red dot.
            itemViewOta.setTag(true);
            showLoading(getString(com.dallarex.modulecommon.R.string.toast_ota_success));
            if (moreDeviceMsg != null) {
                itemViewOta.setContent(moreDeviceMsg.getData().getLastFirVersion());
                itemViewOta.setLabelDrawableEnd(null);
            }
        } else {
            showLoading(getString(com.dallarex.modulecommon.R.string.toast_ota_fail));
        }
    }

    @Override
    public void showDevice(final HomeDataBean.CategoryBean.DatalistBean device) {
        // Stored in the dialog field so onDestroy can cancel it.
        dialog = new ConfirmDialog.Builder(activity)
                .setContent(getString(com.dallarex.modulecommon.R.string.dialog_remove_success))
                .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Drops an open BLE link before leaving. The bare HomeItemEvent tells
                        // other screens to refresh, while the subscriber here ignores it when it
                        // carries no bean.
                        if (BleManager.getInstance().isConnected(device.getMac())) {
                            BleManager.getInstance().disconnect(device.getMac());
                        }
                        RxBus.getInstance().post(new HomeItemEvent());
                        dismissLoading();
                    }
                }).create();
        dialog.show();
        // Set after show so the only way out is the OK button, which leaves the screen.
        dialog.setCancelable(false);
    }

    @Override
    public void showMoreDevice(MoreDeviceMsgBean bean) {
        this.moreDeviceMsg = bean;
        String appVersion = itemViewOta.getContent();
        // An update is flagged only when a version is shown and differs from the server's. For
        // example, "1.0.2" shown and "1.0.3" from the server clears the tag and adds the red dot,
        // which lets the OTA click through. Equal versions leave the tag as it was.
        if (!TextUtils.isEmpty(appVersion) && !TextUtils.equals(bean.getData().getLastFirVersion(), appVersion)) {
            itemViewOta.setTag(false);
            itemViewOta.setLabelDrawableEnd(getResources().getDrawable(com.dallarex.modulecommon.R.drawable.shape_red_point));
        }
    }

    @Override
    public void setSwitchEnabled(boolean isEnabled) {
        // Keeps powerOn in step with the switch, so the power dialog offers the right action.
        powerOn = isEnabled;
        if (isEnabled) {//开
            swPowerOn.setChecked(true);
        } else {
            swPowerOn.setChecked(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 1 is handled. The zone's value is shown, and its
        // name is kept for the next time TimeZoneActivity opens.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            TimeZoneBean timeZoneBean = data.getBundleExtra("bundle").getParcelable("zone");
            if (timeZoneBean != null) {
                itemViewTimeZone.setContent(timeZoneBean.getValue());
                timeZoneName = timeZoneBean.getName();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The bus subscription is released first so no event reaches views of a finishing screen;
        // then the presenter and any open dialog are closed.
        disposables.dispose();
        ((BleDevicePresenter) presenter).dispose();
        if (dialog != null) {
            dialog.cancel();
        }
        super.onDestroy();
    }
}
