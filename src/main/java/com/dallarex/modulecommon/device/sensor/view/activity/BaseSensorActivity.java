/*
 * Base class for the sensor screens. It reads the device from the launch bundle, owns the
 * SensorPresenter and routes each presenter callback to an overridable hook. onCreate must fill
 * deviceBean before initView, because subclasses read it there. Most callbacks are filtered by MAC
 * address or device number, so only events for this screen's device reach the hooks. The alarm
 * sound and vibration are created lazily and stopped in onDestroy.
 */
package com.dallarex.modulecommon.device.sensor.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.sensor.contract.SensorAlarmContract;
import com.dallarex.modulecommon.device.sensor.model.entity.SensorDefenseBean;
import com.dallarex.modulecommon.device.sensor.presenter.SensorPresenter;
import com.dallarex.modulecommon.protocol.sensor.BleCommandBuilder;
import com.dallarex.modulecommon.utils.AlarmAndVibrator;
import com.dallarex.modulecommon.utils.entity.MoreDeviceMsgBean;

/**
 * Base of the sensor screens: reads the device from the launch bundle, owns the SensorPresenter and
 * turns its callbacks into the hooks below. Online devices go through the server, others over BLE.
 */
public abstract class BaseSensorActivity extends RxBaseActivity<SensorPresenter> implements SensorAlarmContract.View {

    /**
     * The device this screen shows. It is set in onCreate and replaced only through setDevice.
     */
    protected HomeDataBean.CategoryBean.DatalistBean deviceBean;
    private AlarmAndVibrator alarmPlayer;

    /**
     * The bundle and parcel keys used here must match the ones onCreate reads, otherwise
     * deviceBean is not restored.
     */
    public static void start(Context context, Class<? extends Activity> clazz, HomeDataBean.CategoryBean.DatalistBean deviceBean) {
        Intent intent = new Intent(context, clazz);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", deviceBean);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects an intent built by start; the device must be read before initView so that
        // subclasses can use it.
        deviceBean = getIntent().getBundleExtra("bundle").getParcelable("deviceBean");
        // Runs after super.onCreate, so the presenter from createPresenter is expected to be ready
        // when subclasses call it here.
        initView();
    }

    @Override
    protected SensorPresenter createPresenter() {
        return new SensorPresenter(this, this);
    }

    /**
     * The empty methods from here on are hooks for subclasses; by default each callback routed to
     * them is ignored.
     */
    protected void initView() {
    }

    public void onRefresh(boolean isSuccess) {
    }

    public void onDataReceived(String mac, String devno, byte[] bytes) {
    }

    public void onDefenseChanged(String devno, boolean defense) {
    }

    public void onDefenseInfo(SensorDefenseBean sensorDefenseBean) {
    }

    /**
     * Called from showDeviceDetail only when the device number matches, so details for another
     * device never replace this one.
     */
    public void setDevice(HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        deviceBean = datalistBean;
    }

    public void onDefenseSwitch(boolean defense) {
    }

    public void updatePower(int power) {
    }

    public void onCloseDefenseResult(boolean isSuccess) {
    }

    public void closeActivity() {
        finish();
    }

    /** Asks the device for its defense state (value 2) or sets it (0 off, 1 on). */
    protected void loadDevice(int value) {
        if (deviceBean.isOnline()) {
            presenter.queryStatusAt(application.getToken(), deviceBean, value);
        } else {
            sendBleCommand(deviceBean.getMac(), BleCommandBuilder.setValueBytes(value));
        }
    }

    protected void disconnectDevice() {
        if (BleManager.getInstance().isConnected(deviceBean.getMac())) {
            BleManager.getInstance().disconnect(deviceBean.getMac());
        }
    }

    /** Writes over BLE; an unconnected device is connected first and the screen reloads on showDeviceOnline. */
    protected void sendBleCommand(String mac, byte[] data) {
        presenter.sendBleData(deviceBean, data);
    }

    /**
     * Ending a refresh only hides the loading dialog.
     */
    protected void finishRefresh() {
        hideLoading();
    }

    protected void resetDefenseState() {
        stopAlarm();
    }

    /**
     * The player is created on the first alarm and reused after that, so repeated alarms share one
     * instance.
     */
    protected void playAlarm() {
        if (alarmPlayer == null) {
            alarmPlayer = new AlarmAndVibrator(this);
        }
        alarmPlayer.startAlarm();
        alarmPlayer.startVibration();
    }

    /**
     * The null check makes stopping before any alarm has played a no-op, and stopAlarm is called
     * in onDestroy.
     */
    protected void stopAlarm() {
        if (alarmPlayer != null) {
            alarmPlayer.stopAlarm();
            alarmPlayer.stopVibration();
        }
    }

    public void showDeviceOnline(String mac) {
        // Reloads only when the device that came online is this screen's device, compared by MAC
        // address.
        if (TextUtils.equals(mac, deviceBean.getMac())) {
            onRefresh(true);
        }
    }

    @Override
    public void showLoading() {
        showLoading(getString(R.string.tv_device_connecting_pls_wait));
    }

    @Override
    public void hideLoading() {
        // loadingDialog may not exist yet if nothing was shown, so the cancel is guarded.
        if (loadingDialog != null) {
            loadingDialog.cancel2();
        }
    }

    @Override
    public void showError(String mac) {
        // Errors for other devices are ignored; for this device the refresh ends and a
        // connection-failure message is shown.
        if (TextUtils.equals(mac, deviceBean.getMac())) {
            finishRefresh();
            showMessage(getString(R.string.tv_device_connect_fail));
        }
    }

    @Override
    public void showAlarmState(boolean isOn) {
        // Alarm state and defense state both drive the same onDefenseSwitch hook.
        onDefenseSwitch(isOn);
    }

    @Override
    public void showPushState(boolean isOn) {
        onCloseDefenseResult(isOn);
    }

    @Override
    public void showDefenseState(boolean isOn) {
        onDefenseSwitch(isOn);
    }

    @Override
    public void showDeviceDetail(HomeDataBean.CategoryBean.DatalistBean info) {
        if (TextUtils.equals(info.getDevno(), deviceBean.getDevno())) {
            setDevice(info);
        }
    }

    @Override
    public void showDeviceInfo(HomeDataBean.CategoryBean.DatalistBean deviceInfo) {
        // Closes the screen for any device info, whatever its contents.
        closeActivity();
    }

    @Override
    public void showDefenseConfig(SensorDefenseBean data) {
        onDefenseInfo(data);
    }

    @Override
    public void showSensorStatus(int status) {
        updatePower(status);
    }

    @Override
    public void showPrompt(String msg) {
        showMessage(msg);
    }

    @Override
    public void showMoreDeviceMsg(MoreDeviceMsgBean data) {
    }

    @Override
    public void showSwitchState(String devno, boolean isOn) {
        onDefenseChanged(devno, isOn);
    }

    @Override
    public void showBleCommand(String mac, String devno, byte[] data) {
        onDataReceived(mac, devno, data);
    }

    @Override
    public void showMessage(String message) {
        // Messages are shown through the loading dialog, not as a toast, so hideLoading also
        // removes them.
        showLoading(message);
    }

    @Override
    protected void onDestroy() {
        // Stops sound and vibration before teardown so that they do not outlive the screen.
        stopAlarm();
        super.onDestroy();
    }
}
