/*
 * Shows one door or window magnet sensor and keeps its screen in step with status packets, power
 * readings and defense changes. onDataReceived drops packets for other devices, asks for power,
 * and passes the bytes to handleStatusData. handleStatusData picks the open or closed image and
 * shows or hides the tamper alarm. When deviceBean is online, each request goes through the
 * presenter with the application token; when offline it goes out as a BLE command to the device
 * MAC. The alarm views, the running AnimationDrawable and the alarm sound are started together in
 * showAlarm and stopped in hideAlarm and onDestroy, so these paths must stay paired.
 */
package com.dallarex.modulecommon.device.sensor.view.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.sensor.presenter.SensorPresenter;
import com.dallarex.modulecommon.device.sensor.model.entity.SensorDefenseBean;
import com.dallarex.modulecommon.protocol.sensor.BleCommandBuilder;
import com.dallarex.modulecommon.protocol.sensor.SensorStatus;
import com.dallarex.modulecommon.protocol.sensor.SensorStatusParser;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.MacUtils;

/**
 * @describe：门窗磁力
 */
public class GateMagnetismActivity extends BaseSensorActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_status)
    ImageView mIvStatus;
    @BindView(R.id.btn_history_records)
    Button mBtnHistoryRecords;
    @BindView(R.id.tv_alarm)
    TextView mTvAlarm;
    @BindView(R.id.iv_battery_level)
    ImageView mIvBatteryLevel;
    @BindView(com.dallarex.modulecommon.R.id.layout_msg)
    TextView mTvPowerPercent;
    @BindView(com.dallarex.modulecommon.R.id.layout_bottom)
    TextView mTvDefenseState;
    @BindView(R.id.ll_alarm)
    LinearLayout mLlAlarm;
    /**
     * Holds the animation started by the latest showAlarm. It stays null until the first alarm,
     * which is why stopAnimation checks it before stopping.
     */
    private AnimationDrawable alarmAnimation;
    /**
     * Set on the first offline power query and not cleared anywhere here, not even by onRefresh,
     * so one activity instance sends at most one BLE sync command.
     */
    private boolean blePowerQueried;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onRefresh repeats this same call with the same argument after disconnecting.
        loadDevice(2);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_gate_magnetism;
    }

    @Override
    protected void initView() {
        initToolbar(mToolbar, mTvTitle, getString(com.dallarex.modulecommon.R.string.gate_magnetism));
        mTvTitle.setSelected(true);
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setImageResource(com.dallarex.modulecommon.R.drawable.ic_more);
        // The device name replaces the type title set by initToolbar just above, so deviceBean
        // must already be non-null when initView runs.
        mTvTitle.setText(deviceBean.getDevname());
    }


    /**
     * Runs when defense is turned on. Online, it asks the presenter for fresh device data;
     * offline, it sends a BLE status query to the device MAC.
     */
    private void sendDefenseOpen() {
        if (deviceBean.isOnline()) {
            ((SensorPresenter) presenter).requestDeviceData(application.getToken(), deviceBean);
        } else {
            byte[] data = BleCommandBuilder.statusQueryBytes();
            sendBleCommand(deviceBean.getMac(), data);
        }
    }

    @Override
    public void onRefresh(boolean isMeshDev) {
        // Disconnects before the reload so the device is loaded again from a new connection.
        // isMeshDev is not used.
        disconnectDevice();
        loadDevice(2);

    }

    /**
     * Online, power is fetched only while no percentage is shown yet, so it is asked for once.
     * Offline, a BLE power query goes out only once.
     */
    private void requestPowerInfo() {
        if (deviceBean.isOnline()) {
            // Once updatePower has shown, say, "85%", the text is no longer empty and later
            // packets trigger no further electric reads.
            if (TextUtils.isEmpty(mTvPowerPercent.getText().toString())) {
                ((SensorPresenter) presenter).readElectric(application.getToken(), deviceBean);
            }
        } else if (!blePowerQueried) {
            // The flag is set before the command is sent, so packets that arrive while this query
            // is outstanding do not send a second one.
            blePowerQueried = true;
            byte[] data = BleCommandBuilder.syncBytes();
            sendBleCommand(deviceBean.getMac(), data);
        }
    }

    @Override
    public void onDataReceived(@Nullable String mac, @Nullable String devno, byte[] data) {
        // Packets are matched by MAC when one is given, else by devno. deviceBean must hold a
        // non-null value for whichever one is used. Only a matching packet leads to a power
        // request.
        if (mac != null) {
            // getMac is called on deviceBean, so a null deviceBean here throws before any
            // comparison is made.
            if (deviceBean.getMac().equals(mac)) {
                // Power is requested before the status is drawn, and requestPowerInfo's own checks
                // keep repeated packets from repeating the request.
                requestPowerInfo();
                handleStatusData(data);
            }
        } else {
            if (deviceBean.getDevno().equals(devno)) {
                requestPowerInfo();
                handleStatusData(data);
            }
        }

    }

    @Override
    public void onDefenseChanged(@Nullable String macOrDevno, boolean isDefense) {
        // Defense on shows the opened text and refreshes the status. Defense off shows the closed
        // text, resets the base class defense state and clears any alarm on screen.
        // onDefenseSwitch does the same, but only while this activity is on top.
        if (isDefense) {
            mTvDefenseState.setText(getString(com.dallarex.modulecommon.R.string.defense_opened));
            sendDefenseOpen();
        } else {
            mTvDefenseState.setText(getString(com.dallarex.modulecommon.R.string.defense_closed));
            resetDefenseState();
            hideAlarm();
        }
    }

    private void handleStatusData(byte[] data) {
        // status1 drives the open or closed image and status2 drives the tamper alarm; the two are
        // checked independently.
        SensorStatus sensorStatus = SensorStatusParser.parseStatus(data);

        // 开关状态
        if (sensorStatus.isStatus1()) {
            mIvStatus.setImageResource(com.dallarex.modulecommon.R.drawable.ic_magnetism_open);
        } else {
            mIvStatus.setImageResource(com.dallarex.modulecommon.R.drawable.ic_magnetism_close);
        }

        // 防拆报警
        if (sensorStatus.isStatus2()) {
            LogUtils.log("GateMagnetismActivity", "防拆报警");
            // showAlarm replaces the open or closed image just set with the alarm animation, so
            // that image is not seen while a tamper alarm shows.
            showAlarm();
        } else {
            LogUtils.log("GateMagnetismActivity", "设备正常");
            // Stops the animation and sound but leaves the open or closed image chosen above in
            // place.
            hideAlarm();
        }
    }

    private void showAlarm() {
        mTvAlarm.setVisibility(View.VISIBLE);
        mLlAlarm.setVisibility(View.VISIBLE);
        mIvStatus.setImageResource(com.dallarex.modulecommon.R.drawable.animation_sensor_alarm);
        // The drawable is read back after setImageResource and cast. The cast works only while
        // animation_sensor_alarm inflates to an AnimationDrawable; otherwise it throws
        // ClassCastException.
        alarmAnimation = (AnimationDrawable) mIvStatus.getDrawable();
        alarmAnimation.start();
        // The sound starts with the alarm views. hideAlarm, the stop-alarm button and onDestroy
        // each call stopAlarm.
        playAlarm();
    }

    private void hideAlarm() {
        mTvAlarm.setVisibility(View.GONE);
        mLlAlarm.setVisibility(View.GONE);
        stopAnimation();
        stopAlarm();
    }

    @Override
    public void setDevice(HomeDataBean.CategoryBean.DatalistBean device) {
        this.deviceBean = device;
        mTvTitle.setText(deviceBean.getDevname());
        mTvTitle.setSelected(true);
    }

    @Override
    public void onDefenseSwitch(boolean isDefense) {
        // Ignored unless this activity is on top, so an instance in the background neither sends
        // requests nor changes its alarm state.
        if (MacUtils.isActivityOnTop(this, GateMagnetismActivity.class)) {
            if (isDefense) {
                mTvDefenseState.setText(getString(com.dallarex.modulecommon.R.string.defense_opened));
                sendDefenseOpen();
            } else {
                mTvDefenseState.setText(getString(com.dallarex.modulecommon.R.string.defense_closed));
                resetDefenseState();
                hideAlarm();
            }
        }
    }

    @Override
    public void updatePower(int level) {
        mTvPowerPercent.setText(level + "%");
        // Levels of 20 and above show the available icon and lower levels the empty icon, so 20
        // shows available and 19 shows empty. No range is applied to the text, so a level of 150
        // would display "150%".
        if (level >= 20) {
            mIvBatteryLevel.setImageResource(com.dallarex.modulecommon.R.drawable.ic_lock_battery_available);
        } else {
            mIvBatteryLevel.setImageResource(com.dallarex.modulecommon.R.drawable.ic_lock_battery_empty);
        }
    }

    /**
     * Defense info is accepted but not used on this screen.
     */
    @Override
    public void onDefenseInfo(SensorDefenseBean sensorDefenseBean) {
    }


    @Override
    public void onCloseDefenseResult(boolean res) {
        // On success only the alarm is hidden; the defense state text is left as it is.
        if (res) {
            showMessage(getString(com.dallarex.modulecommon.R.string.close_defense_success));
            hideAlarm();
        } else {
            showMessage(getString(com.dallarex.modulecommon.R.string.close_defense_fail));
        }
    }

    /**
     * Dispatches on the clicked view's id, one branch per button. An id that matches no branch
     * does nothing.
     */
    @OnClick({2131755206, 2131755300, 2131755296, 2131755297})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == com.dallarex.modulecommon.R.id.img_right) {
            AboutSensorActivity.start(activity, AboutSensorActivity.class, deviceBean);
        } else if (i == com.dallarex.modulecommon.R.id.btn_history_records) {
            // The history screen gets the value 1 here; InfraSensorActivity passes 5 for the same
            // call.
            GateHistoryRecordActivity.start(this, 1, deviceBean);
        } else if (i == com.dallarex.modulecommon.R.id.btn_stop_alarm) {
            // Stops only the sound; the alarm views and animation stay until hideAlarm runs.
            stopAlarm();
        } else if (i == com.dallarex.modulecommon.R.id.btn_close_defense) {
            // Closing defense online goes through the presenter's alarm-state query. Offline it
            // sends a BLE set-value command with 0 to the device MAC.
            if (deviceBean.isOnline()) {
                ((SensorPresenter) presenter).queryAlarmState(application.getToken(), deviceBean);
            } else {
                byte[] data = BleCommandBuilder.setValueBytes(0);
                sendBleCommand(deviceBean.getMac(), data);
            }
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Animation and sound are stopped before super.onDestroy so neither keeps running once the
        // screen is gone.
        stopAnimation();
        stopAlarm();
        super.onDestroy();
    }

    private void stopAnimation() {
        // Null until the first showAlarm, so hideAlarm before any alarm leaves the animation
        // untouched.
        if (alarmAnimation != null) {
            alarmAnimation.stop();
        }
    }
}
