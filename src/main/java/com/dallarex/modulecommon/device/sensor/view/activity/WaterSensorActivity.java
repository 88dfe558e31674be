/*
 * Shows one water sensor's leak and tamper alarms, battery level and defense state, and sends the
 * requests behind them. onDataReceived keeps frames for deviceBean, asks for power, then parses
 * the status: the first flag decides between normal and a leak alarm, and status flag 2 adds a
 * tamper alarm afterwards. Each request goes through SensorPresenter with the application token
 * when the device is online, or as a BLE command to its MAC when it is offline. Defense events set
 * the label and either query the status again or reset to normal. alarmAnimation and
 * blePowerQueried carry state between calls.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.sensor.model.entity.SensorDefenseBean;
import com.dallarex.modulecommon.device.sensor.presenter.SensorPresenter;
import com.dallarex.modulecommon.protocol.sensor.BleCommandBuilder;
import com.dallarex.modulecommon.protocol.sensor.SensorStatus;
import com.dallarex.modulecommon.protocol.sensor.SensorStatusParser;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.modulecommon.view.AutoTextView;

public class WaterSensorActivity extends BaseSensorActivity {

    @BindView(R.id.tv_alarm)
    TextView mTvAlarm;
    @BindView(R.id.ll_alarm)
    LinearLayout mLlAlarm;
    @BindView(R.id.iv_status)
    ImageView mIvStatus;
    @BindView(com.dallarex.modulecommon.R.id.layout_bottom)
    TextView mTvDefenseState;
    @BindView(R.id.tv_status)
    AutoTextView mTvStatus;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btn_history_records)
    Button mBtnHistoryRecords;
    @BindView(R.id.iv_battery_level)
    ImageView mIvBatteryLevel;
    /**
     * Written only by updatePower; its emptiness is what queryPower checks.
     */
    @BindView(com.dallarex.modulecommon.R.id.layout_msg)
    TextView mTvPowerPercent;
    @BindView(R.id.rl_status)
    RelativeLayout mRlStatus;
    /**
     * Last animation started by showAlarm, kept so stopAnimation can stop it; null before any
     * alarm.
     */
    private AnimationDrawable alarmAnimation;
    /**
     * Marks that the offline power query was sent; nothing in this class clears it, so each
     * instance sends the BLE sync only once.
     */
    private boolean blePowerQueried;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadDevice(2);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_water_sensor;
    }


    @Override
    protected void initView() {
        initToolbar(mToolbar, mTvTitle, getString(com.dallarex.modulecommon.R.string.water_sensor));
        mTvTitle.setSelected(true);
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setImageResource(com.dallarex.modulecommon.R.drawable.ic_more);
        // Replaces the toolbar title with the device name, so deviceBean must be set before
        // initView.
        mTvTitle.setText(deviceBean.getDevname());
    }

    /**
     * Reads the status again after defense is turned on: online from the presenter, offline via a
     * BLE status query to the MAC.
     */
    private void queryDefenseStatus() {
        if (deviceBean.isOnline()) {
            ((SensorPresenter) presenter).requestDeviceData(application.getToken(), deviceBean);
        } else {
            byte[] reqData = BleCommandBuilder.statusQueryBytes();
            sendBleCommand(deviceBean.getMac(), reqData);
        }
    }

    @Override
    public void onRefresh(boolean isSuccess) {
        // Ends the refresh indicator and reloads the device whether or not the refresh succeeded.
        finishRefresh();
        loadDevice(2);
    }

    /**
     * Online, a server read happens only while the percent label is still empty. Offline, a BLE
     * power query is sent only once.
     */
    private void queryPower() {
        if (deviceBean.isOnline()) {
            if (TextUtils.isEmpty(mTvPowerPercent.getText().toString())) {
                ((SensorPresenter) presenter).readElectric(application.getToken(), deviceBean);
            }
        } else if (!blePowerQueried) {
            // Set before sending, so a failed BLE send is not tried again.
            blePowerQueried = true;
            byte[] reqData = BleCommandBuilder.syncBytes();
            sendBleCommand(deviceBean.getMac(), reqData);
        }
    }

    @Override
    public void onDataReceived(String mac, String devno, byte[] bytes) {
        // A frame is matched by MAC when one is given, otherwise by devno. deviceBean's value must
        // be non-null for equals. Only a matching frame triggers a power query.
        if (mac != null) {
            if (deviceBean.getMac().equals(mac)) {
                queryPower();
                handleStatus(bytes);
            }
        } else {
            if (deviceBean.getDevno().equals(devno)) {
                queryPower();
                handleStatus(bytes);
            }
        }
    }

    /**
     * On, the label changes and the status is queried again; off, resetDefenseState runs and
     * showNormal clears the alarm display, animation and sound.
     */
    @Override
    public void onDefenseChanged(String devno, boolean defense) {
        if (defense) {
            mTvDefenseState.setText(getString(com.dallarex.modulecommon.R.string.defense_opened));
            queryDefenseStatus();
        } else {
            mTvDefenseState.setText(getString(com.dallarex.modulecommon.R.string.defense_closed));
            resetDefenseState();
            showNormal();
        }

    }

    @Override
    public void onDefenseInfo(SensorDefenseBean sensorDefenseBean) {

    }

    private void handleStatus(byte[] bytes) {
        SensorStatus status = SensorStatusParser.parseStatus(bytes);

        // for the water sensor a set status flag means no leak
        if (status.isStatus1()) {
            LogUtils.log("WaterSensorActivity", "无报警");
            showNormal();
        } else {
            LogUtils.log("WaterSensorActivity", "有漏水报警");
            showAlarm(getString(com.dallarex.modulecommon.R.string.leaking_alarm));
        }

        // Checked after flag 1 so a tamper alarm wins. With flag 1 set and flag 2 set, showNormal
        // runs, then showAlarm shows the tamper text. With both flags cleared, the leak alarm
        // stays. With flag 1 cleared and flag 2 set, showAlarm runs twice and the tamper text
        // replaces the leak text.
        if (status.isStatus2()) {
            LogUtils.log("WaterSensorActivity", "防拆报警");
            showAlarm(getString(com.dallarex.modulecommon.R.string.tamper_alarm));
        } else {
            LogUtils.log("WaterSensorActivity", "设备正常");
        }
    }

    /**
     * Shows the alarm block with the given text, hides the plain status, swaps the icon to the
     * animation and starts it along with playAlarm; each call replaces alarmAnimation.
     */
    private void showAlarm(String text) {
        mTvAlarm.setVisibility(View.VISIBLE);
        mLlAlarm.setVisibility(View.VISIBLE);
        mTvAlarm.setText(text);
        mTvStatus.setVisibility(View.GONE);
        mIvStatus.setImageResource(com.dallarex.modulecommon.R.drawable.animation_sensor_alarm);
        // The cast relies on the resource just set being an animation drawable.
        alarmAnimation = (AnimationDrawable) mIvStatus.getDrawable();
        alarmAnimation.start();
        playAlarm();
    }

    /**
     * Undoes showAlarm: normal icon, alarm text and block hidden, plain status shown, animation
     * and sound stopped.
     */
    private void showNormal() {
        mIvStatus.setImageResource(com.dallarex.modulecommon.R.drawable.ic_sensor_normal);
        mTvAlarm.setVisibility(View.GONE);
        mLlAlarm.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.VISIBLE);
        stopAnimation();
        stopAlarm();
    }

    @Override
    public void setDevice(HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        // Swaps the device used by later requests and frame matching, and refreshes the title.
        this.deviceBean = datalistBean;
        mTvTitle.setText(deviceBean.getDevname());
        mTvTitle.setSelected(true);
    }

    @Override
    public void onDefenseSwitch(boolean defense) {
        // Acts only while this activity is on top per MacUtils.isActivityOnTop; otherwise the
        // switch is ignored here.
        if (MacUtils.isActivityOnTop(this, WaterSensorActivity.class)) {
            if (defense) {
                mTvDefenseState.setText(getString(com.dallarex.modulecommon.R.string.defense_opened));
                queryDefenseStatus();
            } else {
                mTvDefenseState.setText(getString(com.dallarex.modulecommon.R.string.defense_closed));
                resetDefenseState();
                showNormal();
            }
        }
    }


    @Override
    public void updatePower(int power) {
        // Example: 45 shows "45%" with the available icon, and 5 shows "5%" with the empty icon,
        // since the cut-off of 20 counts as available.
        mTvPowerPercent.setText(power + "%");
        if (power >= 20) {
            mIvBatteryLevel.setImageResource(com.dallarex.modulecommon.R.drawable.ic_lock_battery_available);
        } else {
            mIvBatteryLevel.setImageResource(com.dallarex.modulecommon.R.drawable.ic_lock_battery_empty);
        }
    }

    @Override
    public void onCloseDefenseResult(boolean isSuccess) {
        // Only success resets the display; failure just shows a message.
        if (isSuccess) {
            showMessage(getString(com.dallarex.modulecommon.R.string.close_defense_success));
            showNormal();
        } else {
            showMessage(getString(com.dallarex.modulecommon.R.string.close_defense_fail));
        }
    }

    @OnClick({R.id.img_right, R.id.btn_history_records, R.id.btn_stop_alarm, R.id.btn_close_defense})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.dallarex.modulecommon.R.id.img_right) {
            AboutSensorActivity.start(activity, AboutSensorActivity.class, deviceBean);
        } else if (id == com.dallarex.modulecommon.R.id.btn_history_records) {
            GateHistoryRecordActivity.start(this, 3, deviceBean);
        } else if (id == com.dallarex.modulecommon.R.id.btn_stop_alarm) {
            // Silences the alarm through stopAlarm only; the alarm block and animation remain
            // until showNormal runs.
            stopAlarm();
        } else if (id == com.dallarex.modulecommon.R.id.btn_close_defense) {
            // Close defense: online, the presenter queries the alarm state; offline, a set-value
            // command with 0 is sent to the MAC over BLE.
            if (deviceBean.isOnline()) {
                ((SensorPresenter) presenter).queryAlarmState(application.getToken(), deviceBean);
            } else {
                byte[] sendData = BleCommandBuilder.setValueBytes(0);
                sendBleCommand(deviceBean.getMac(), sendData);
            }
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops animation and sound before the base teardown so neither continues after the
        // activity is gone.
        stopAnimation();
        stopAlarm();
        super.onDestroy();
    }

    private void stopAnimation() {
        // Guards the case where showAlarm never ran and no animation exists.
        if (alarmAnimation != null) {
            alarmAnimation.stop();
        }
    }
}
