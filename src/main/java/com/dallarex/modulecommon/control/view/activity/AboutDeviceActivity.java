/*
 * Shows a settings screen for one device passed in through the launch Intent, and shows or hides
 * rows by the device's bind flag, its product category and its protocol code. For most protocol
 * codes it asks DevicePresenter for device detail, and the MoreDeviceContract.View overrides below
 * handle what comes back: they fill the time zone, firmware version and gateway switch, or offer a
 * retry. Clicks go through onViewClicked to confirm dialogs whose OK buttons call the presenter.
 * An RxBus subscription keeps the device name current from HomeItemEvent and ends an OTA wait on a
 * matching DeviceStatusEvent. That subscription and the presenter are both disposed in onDestroy.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.model.entity.ShareDevice;
import com.dallarex.modulecommon.control.presenter.DevicePresenter;
import com.dallarex.modulecommon.control.contract.MoreDeviceContract;
import com.dallarex.modulecommon.event.FinishEvent;
import com.dallarex.modulecommon.event.DeviceStatusEvent;
import com.dallarex.modulecommon.event.HomeItemEvent;
import com.dallarex.modulecommon.router.RouteNavigator;
import com.dallarex.modulecommon.utils.SocketStateManager;
import com.dallarex.modulecommon.utils.entity.MoreDeviceMsgBean;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.modulecommon.view.dialog.PowerOnDialog;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 设备详情页
 */
public class AboutDeviceActivity extends RxBaseActivity implements MoreDeviceContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.item_view_modify_name)
    ItemSettingView itemViewModifyName;
    @BindView(R.id.item_view_set_time_zone)
    ItemSettingView itemViewTimeZone;
    @BindView(R.id.item_view_ota)
    ItemSettingView itemViewOta;
    @BindView(R.id.ll_layout)
    LinearLayout linearLayout;
    @BindView(R.id.ll_gateway_state)
    LinearLayout llGatewayState;
    @BindView(R.id.ll_power_on)
    LinearLayout llPowerOn;
    @BindView(R.id.item_view_open_lock_history)
    ItemSettingView itemViewOpenLockHistory;
    @BindView(R.id.item_view_change_admin_pwd)
    ItemSettingView itemViewChangeAdminPwd;
    @BindView(R.id.item_view_share_device)
    ItemSettingView itemViewShareDevice;

    /**
     * Device shown on screen; read from the launch bundle in refreshDeviceView and replaced by any
     * non-null bean carried by a HomeItemEvent.
     */
    private HomeDataBean.CategoryBean.DatalistBean device;
    private Disposable otaDisposable;
    @BindView(R.id.switch_power_on)
    SwitchCompat swPowerOn;
    @BindView(R.id.switch_gateway)
    SwitchCompat swGateway;
    /**
     * Holds the RxBus subscription; cleared in onDestroy so events stop reaching this activity
     * once it is destroyed.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Detail from the last showMoreDevice call; it stays null until then and for DALLAREX1019
     * devices, so the gateway tap, OTA confirm and OTA success path check it first.
     */
    private MoreDeviceMsgBean deviceMsg;
    private IosProgressDialog loadingDialog2;
    /**
     * Zone identifier handed to TimeZoneActivity; set from device detail and overwritten by the
     * name of the zone picked in onActivityResult.
     */
    private String zoneId;

    /**
     * Wraps the device in a nested Bundle under "deviceBean", itself stored as the "bundle" extra;
     * refreshDeviceView reads it back by the same two keys, so both places must change together.
     */
    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        Intent intent = new Intent(context, AboutDeviceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", datalistBean);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Order matters: initView sets the OTA tag before refreshDeviceView may start the detail
     * request, and the RxBus subscription comes last, after device is set, because its
     * DeviceStatusEvent branch reads device.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        refreshDeviceView();
        subscribeEvents();
    }

    private void initView() {
        initToolbar(toolbar, tvTitle, getString(com.dallarex.modulecommon.R.string.title_more));
        // Tag true means no newer firmware is known. onViewClicked reads it to show the
        // newest-version text, showLoading() sets it to false, and onOtaResult sets it back to
        // true on success.
        itemViewOta.setTag(true);
        swPowerOn.setChecked(false);
    }

    /**
     * Gives the base class the DevicePresenter from createPresenter; every cast of presenter in
     * this class relies on it being a DevicePresenter.
     */
    protected MvpPresenter initPresenter() {
        return createPresenter();
    }

    protected DevicePresenter createPresenter() {
        return new DevicePresenter(activity, this);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_about_device;
    }

    /**
     * Reads the device back from the launch Intent and prunes the rows. The category switch runs
     * before the protocol-code checks, so a code check can hide a row the switch made visible: if
     * a CURTAIN001 code fell in category 32, the switch would show llPowerOn and the curtain
     * branch would hide it again.
     */
    private void refreshDeviceView() {
        device = getIntent().getBundleExtra("bundle").getParcelable("deviceBean");
        if (device != null) {
            // Any bind value other than 1 hides the whole ll_layout block.
            if (device.getBind() != 1) {
                linearLayout.setVisibility(View.GONE);
            }
            // product category derived from the protocol code
            switch (ProductCodeUtils.getProductCategory(device.getProtocolCode())) {
                case 48:
                    llPowerOn.setVisibility(View.GONE);
                    break;
                case 32:
                    llGatewayState.setVisibility(View.GONE);
                    llPowerOn.setVisibility(View.VISIBLE);
                    break;
                case 16:
                    llGatewayState.setVisibility(View.GONE);
                    itemViewTimeZone.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // CAMERA001 hides the OTA, time zone, power-on and gateway rows and skips both setting
            // the name and loading detail, so the name row keeps its layout content.
            if ("CAMERA001".equals(device.getProtocolCode())) {
                itemViewOta.setVisibility(View.GONE);
                itemViewTimeZone.setVisibility(View.GONE);
                llPowerOn.setVisibility(View.GONE);
                llGatewayState.setVisibility(View.GONE);
            } else {
                if ("CURTAIN001".equals(device.getProtocolCode()) || "CURTAIN002".equals(device.getProtocolCode())) {
                    llPowerOn.setVisibility(View.GONE);
                    llGatewayState.setVisibility(View.GONE);
                } else if ("EXTERNAL002".equals(device.getProtocolCode())) {
                    // EXTERNAL002 shows the lock history and admin password rows and hides
                    // sharing, time zone, power-on and gateway; OTA stays visible and detail is
                    // still loaded.
                    itemViewOpenLockHistory.setVisibility(View.VISIBLE);
                    itemViewChangeAdminPwd.setVisibility(View.VISIBLE);
                    itemViewShareDevice.setVisibility(View.GONE);
                    itemViewTimeZone.setVisibility(View.GONE);
                    llPowerOn.setVisibility(View.GONE);
                    llGatewayState.setVisibility(View.GONE);
                }
                // Each device other than CAMERA001 gets its name set here; the HomeItemEvent
                // handler updates it later.
                itemViewModifyName.setContent(device.getDevname());
                // DALLAREX1019 never requests detail, so deviceMsg and zoneId stay null. The gateway
                // tap then shows the no-network text, and OTA confirm returns early.
                if ("DALLAREX1019".equals(device.getProtocolCode())) {
                    itemViewOta.setVisibility(View.GONE);
                    itemViewTimeZone.setVisibility(View.GONE);
                    llPowerOn.setVisibility(View.GONE);
                    llGatewayState.setVisibility(View.GONE);
                } else {
                    // hideLoading's retry dialog calls this again when its OK button is pressed.
                    loadDeviceMsg();
                }
            }
        }
    }

    private void loadDeviceMsg() {
        ((DevicePresenter) presenter).loadDeviceDetail(application.getToken(), device);
    }

    /**
     * One handler for every clickable row wired up in the binding class; it tells them apart by
     * comparing the view id with this module's R ids.
     */
    @OnClick({R.id.item_view_modify_name, R.id.item_view_set_time_zone,
            R.id.item_view_device_msg, R.id.item_view_share_device,
            R.id.item_view_ota, R.id.item_view_remove_device,
            R.id.ll_gateway_state, R.id.item_setting_beacon, R.id.ll_power_on,
            R.id.item_view_open_lock_history, R.id.item_view_change_admin_pwd
    })
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.dallarex.modulecommon.R.id.item_view_modify_name) {
            ModifyDeviceMsgActivity.start(this, device);
        } else if (id == com.dallarex.modulecommon.R.id.item_view_device_msg) {
            DeviceMsgActivity.launch(this, device);
        } else if (id == com.dallarex.modulecommon.R.id.item_view_share_device) {
            // Builds a ShareDevice from five device fields and opens the route by path through
            // ARouter; the target screen must read it under the key "shareDevice".
            ShareDevice shareDevice = new ShareDevice(device.getDevno(), device.getDevname(), device.getProId(), device.getMac(), device.getBpwd());
            ARouter.getInstance().build("/module_me/UserUnderDeviceActivity")
                    .withParcelable("shareDevice", shareDevice)
                    .navigation();
        } else if (id == com.dallarex.modulecommon.R.id.item_view_ota) {
            // Three outcomes: tag true shows the newest-version text; otherwise category 16 only
            // shows the toast_ota_on_phone text, and any other category opens the OTA confirm
            // dialog.
            if ((boolean) itemViewOta.getTag()) {
                showMessage(activity.getString(com.dallarex.modulecommon.R.string.toast_newest_version));
            } else if (ProductCodeUtils.getProductCategory(device.getProtocolCode()) != 16) {
                showOtaDialog();
            } else {
                showLoading(getString(com.dallarex.modulecommon.R.string.toast_ota_on_phone));
            }
        } else if (id == com.dallarex.modulecommon.R.id.item_view_remove_device) {
            showRemoveDialog();
        } else if (id == com.dallarex.modulecommon.R.id.item_view_set_time_zone) {
            showTimeZoneDialog();
        } else if (id == com.dallarex.modulecommon.R.id.ll_power_on) {
            // Passes the switch's current state so the dialog labels its button with the opposite
            // action.
            showPowerDialog(swPowerOn.isChecked());
        } else if (id == com.dallarex.modulecommon.R.id.ll_gateway_state) {
            // Toggles against the enable flag from detail rather than the switch position; with no
            // detail yet it only shows the no-network text.
            if (deviceMsg != null) {
                ((DevicePresenter) presenter).setEnable(application.getToken(), device, !deviceMsg.getData().isEnable());
            } else {
                showLoading(getString(com.dallarex.modulecommon.R.string.toast_device_no_net));
            }
        } else if (id == com.dallarex.modulecommon.R.id.item_view_open_lock_history) {
        } else if (id == com.dallarex.modulecommon.R.id.item_view_change_admin_pwd) {
        } else if (id == com.dallarex.modulecommon.R.id.item_setting_beacon) {
        }
    }

    /**
     * The negative button reads close when isOpen is true and open otherwise. On tap it reads the
     * switch again and asks the presenter for the inverse, so it toggles from the switch state at
     * tap time, not when the dialog opened.
     */
    private void showPowerDialog(final boolean isOpen) {
        String open = getString(com.dallarex.modulecommon.R.string.btn_open);
        String close = getString(com.dallarex.modulecommon.R.string.btn_close);
        PowerOnDialog.PowerOnBuilder builder = new PowerOnDialog.PowerOnBuilder(this);
        builder.setTitle(getString(com.dallarex.modulecommon.R.string.tv_power_on_tip))
                .setNegativeButton(isOpen ? close : open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        boolean curChecked = swPowerOn.isChecked();
                        ((DevicePresenter) presenter).setPower(application.getToken(), device, !curChecked, 1);
                    }
                })
                .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), null)
                .show();
    }

    /**
     * OK opens TimeZoneActivity with the device number and zoneId, which is still null if detail
     * has not arrived; onActivityResult handles request code 1 with a "zone" bean.
     */
    private void showTimeZoneDialog() {
        new ConfirmDialog.Builder(activity)
                .setContent(getString(com.dallarex.modulecommon.R.string.dialog_set_timezone))
                .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), null)
                .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转到设置时区页面
                        TimeZoneActivity.start(AboutDeviceActivity.this, device.getDevno(), zoneId);
                    }
                }).create().show();
    }

    /**
     * OK does nothing unless detail exists with a non-empty last firmware URL. At most one
     * trailing slash is removed: "a/b/" becomes "a/b", while "a/b//" becomes "a/b/".
     */
    private void showOtaDialog() {
        new ConfirmDialog.Builder(activity)
                .setContent(getString(com.dallarex.modulecommon.R.string.dialog_ota_content))
                .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), null)
                .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (deviceMsg == null || TextUtils.isEmpty(deviceMsg.getData().getLastFirUrl())) {
                            return;
                        }
                        String url = deviceMsg.getData().getLastFirUrl();
                        url = url.charAt(url.length() - 1) == '/' ? url.substring(0, url.length() - 1) : url;
                        ((DevicePresenter) presenter).onEmptyEvent(application.getToken(), device.getDevno(), url);
                    }
                }).create().show();
    }

    /**
     * Receives every object posted on RxBus, delivered on the main thread by ioToMain so views can
     * be changed. TextUtils.equals treats two null device numbers as equal, so such an event would
     * also count as a match.
     */
    private void subscribeEvents() {
        Disposable subscribe = RxBus.getInstance()
                .toObservable(Object.class)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (o instanceof HomeItemEvent) {
                            HomeDataBean.CategoryBean.DatalistBean bean = ((HomeItemEvent) o).getDatalistBean();
                            if (bean != null) {
                                device = bean;
                                itemViewModifyName.setContent(device.getDevname());
                            }
                        } else if (o instanceof DeviceStatusEvent) {
                            DeviceStatusEvent status = (DeviceStatusEvent) o;
                            if (TextUtils.equals(device.getDevno(), status.getDevno())) {
                                onOtaResult(status.getConnected());
                            }
                        }

                    }
                });
        disposables.add(subscribe);
    }

    /**
     * OK first clears cached socket states under both the MAC and the device number, then picks
     * one presenter call: bind other than 1 unbinds; a bound device whose product flag is 81 and
     * that is online is refreshed; every other bound device is deleted.
     */
    private void showRemoveDialog() {
        new ConfirmDialog.Builder(activity)
                .setContent(getString(com.dallarex.modulecommon.R.string.dialog_remove_device))
                .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), null)
                .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SocketStateManager.removeSocketStates(device.getMac());
                        SocketStateManager.removeSocketStates(device.getDevno());
                        if (device.getBind() != 1) {
                            ((DevicePresenter) presenter).unbindDevice(application.getToken(), device);
                        } else {

                            boolean isGatewayKXZ2 = ProductCodeUtils.getProductFlag(device.getProtocolCode()) == 81;
                            if (isGatewayKXZ2 && device.isOnline()) {
                                ((DevicePresenter) presenter).refreshDevice(application.getToken(), device);
                            } else {
                                ((DevicePresenter) presenter).deleteDevice(application.getToken(), device);
                            }
                        }
                    }
                }).create().show();
    }

    /**
     * Sends contract messages to the base showLoading(String), the same call the click handlers
     * use for their texts.
     */
    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    /**
     * Leaves the screen: opens the main route, posts FinishEvent on RxBus, then finishes; the OK
     * button of showDevice's dialog calls it after a removal.
     */
    public void dismissLoading() {
        RouteNavigator.navigate("/module_home/MainActivity");
        RxBus.getInstance().post(new FinishEvent());
        finish();
    }

    /**
     * Disposes any live otaDisposable and cancels a showing loadingDialog2 first, so neither can
     * act after the result. Success marks firmware as current and, when detail exists, shows the
     * last firmware version without the red dot. Failure leaves the tag unchanged, so with tag
     * false a new tap reopens the OTA dialog.
     */
    public void onOtaResult(boolean result) {
        if (otaDisposable != null && !otaDisposable.isDisposed()) {
            otaDisposable.dispose();
        }
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.cancel();
        }
        if (result) {
            itemViewOta.setTag(true);
            showLoading(getString(com.dallarex.modulecommon.R.string.toast_ota_success));
            if (deviceMsg != null) {
                itemViewOta.setContent(deviceMsg.getData().getLastFirVersion());
                itemViewOta.setLabelDrawableEnd(null);
            }
        } else {
            showLoading(getString(com.dallarex.modulecommon.R.string.toast_ota_fail));
        }
    }

    /**
     * Shows the removal-success dialog; setCancelable(false) after show means only OK closes it,
     * which posts HomeItemEvent and leaves through dismissLoading.
     */
    @Override
    public void showDevice(HomeDataBean.CategoryBean.DatalistBean device) {
        ConfirmDialog confirmDialog = new ConfirmDialog.Builder(activity)
                .setContent(getString(com.dallarex.modulecommon.R.string.dialog_remove_success))
                .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RxBus.getInstance().post(new HomeItemEvent());
                        dismissLoading();
                    }
                }).create();
        confirmDialog.show();
        confirmDialog.setCancelable(false);
    }

    /**
     * Stores detail and fills the rows; zoneId comes from it, so a later time-zone dialog starts
     * TimeZoneActivity with the device's current zone, and the gateway switch mirrors isEnable.
     */
    @Override
    public void showMoreDevice(MoreDeviceMsgBean data) {
        deviceMsg = data;
        zoneId = data.getData().getZoneId();
        itemViewTimeZone.setContent(deviceMsg.getData().getZoneName());
        itemViewOta.setContent(deviceMsg.getData().getFirVersion());
        if (data.getData().isEnable()) {
            swGateway.setChecked(true);
        } else {
            swGateway.setChecked(false);
        }
    }

    /**
     * Marks that newer firmware exists: tag false lets the OTA tap open the dialog, and a red dot
     * is drawn at the end of the label.
     */
    @Override
    public void showLoading() {
        itemViewOta.setTag(false);
        itemViewOta.setLabelDrawableEnd(getResources().getDrawable(com.dallarex.modulecommon.R.drawable.shape_red_point));
    }

    /**
     * Sets the power-on switch to isOpen; the dialog in showPowerDialog reads this state on its
     * next tap.
     */
    @Override
    public void setSwitchEnabled(boolean isOpen) {
        swPowerOn.setChecked(isOpen);
        if (isOpen) {
            swPowerOn.setChecked(true);
        } else {
            swPowerOn.setChecked(false);
        }
    }

    /**
     * Stores the new flag in deviceMsg so the next gateway tap toggles from it, mirrors it on the
     * switch and posts HomeItemEvent; deviceMsg must already be set when this runs.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        deviceMsg.getData().setEnable(refreshing);
        if (refreshing) {
            swGateway.setChecked(true);
        } else {
            swGateway.setChecked(false);
        }
        RxBus.getInstance().post(new HomeItemEvent());
    }

    /**
     * Offers to fetch detail again; OK calls loadDeviceMsg, and cancel leaves the detail rows as
     * they are.
     */
    @Override
    public void hideLoading() {
        new ConfirmDialog.Builder(activity)
                .setContent(getString(com.dallarex.modulecommon.R.string.dialog_get_again_msg))
                .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), null)
                .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadDeviceMsg();
                    }
                }).create().show();
    }

    /**
     * Handles only request code 1 with RESULT_OK; the picked zone's value is shown, and its name
     * becomes zoneId for the next time-zone dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            TimeZoneBean bean = data.getBundleExtra("bundle").getParcelable("zone");
            if (bean != null) {
                itemViewTimeZone.setContent(bean.getValue());
                zoneId = bean.getName();
            }
        }
    }

    /**
     * Clears the RxBus subscription and disposes the presenter before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        disposables.clear();
        ((DevicePresenter) presenter).dispose();
        super.onDestroy();
    }
}
