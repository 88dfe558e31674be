/*
 * Shows one smoke sensor's alarm state, battery level and defense state, and sends the requests
 * behind them. Frames reach onDataReceived, which keeps only those for deviceBean, asks for power,
 * then parses the status: status flag 1 set selects the animated alarm with sound, and cleared
 * selects the normal icon. Each request takes one of two routes: an online device goes through
 * SensorPresenter with the application token, and an offline one gets a BLE command sent to its
 * MAC. Defense events set the label and either query the status again or reset to normal.
 * alarmAnimation and blePowerQueried carry state between these calls.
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

public class SmokeSensorActivity extends BaseSensorActivity {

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
     * Holds the power text written by updatePower; queryPower reads it to decide whether an online
     * read is still needed.
     */
    @BindView(com.dallarex.modulecommon.R.id.layout_msg)
    TextView mTvPowerPercent;
    @BindView(R.id.rl_status)
    RelativeLayout mRlStatus;
    /**
     * Set by showAlarm to the drawable it starts, so stopAnimation can stop it later; null until
     * the first alarm.
     */
    private AnimationDrawable alarmAnimation;
    /**
     * Set once the offline power query has been sent; nothing in this class clears it, so each
     * instance sends at most one.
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
        initToolbar(mToolbar, mTvTitle, getString(com.dallarex.modulecommon.R.string.smoke_sensor));
        mTvTitle.setSelected(true);
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setImageResource(com.dallarex.modulecommon.R.drawable.ic_more);
        // The title from initToolbar is replaced right away by the device name, so deviceBean must
        // already be set when initView runs.
        mTvTitle.setText(deviceBean.getDevname());
    }

    /**
     * Asks for the current status once defense is turned on: online through the presenter, offline
     * with a BLE status query to the device MAC.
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
        // Ends the refresh indicator, then loads the device again whatever isSuccess says.
        finishRefresh();
        loadDevice(2);
    }

    /**
     * Online, the server is asked only while the percent label is empty, so once updatePower fills
     * it, later frames cause no more reads. Offline, a BLE power query is sent only once.
     */
    private void queryPower() {
        if (deviceBean.isOnline()) {
            if (TextUtils.isEmpty(mTvPowerPercent.getText().toString())) {
                ((SensorPresenter) presenter).readElectric(application.getToken(), deviceBean);
            }
        } else if (!blePowerQueried) {
            // The flag is set before sending, so a send that fails is not retried.
            blePowerQueried = true;
            byte[] reqData = BleCommandBuilder.syncBytes();
            sendBleCommand(deviceBean.getMac(), reqData);
        }
    }

    @Override
    public void onDataReceived(String mac, String devno, byte[] bytes) {
        // A frame with a MAC is matched by MAC; otherwise it is matched by devno. equals is called
        // on deviceBean's value, so that value must be non-null. Only a matching frame triggers a
        // power query.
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
     * showNormal stops the animation and sound.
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
        // Exactly one of the alarm text and the plain status text is visible: status flag 1 set
        // shows the alarm text, cleared shows the status.
        mTvAlarm.setVisibility(status.isStatus1() ? View.VISIBLE : View.GONE);
        mTvStatus.setVisibility(status.isStatus1() ? View.GONE : View.VISIBLE);

        if (status.isStatus1()) {
            LogUtils.log("SmokeSensorActivity", "有报警");
            showAlarm();
        } else {
            LogUtils.log("SmokeSensorActivity", "无报警");
            showNormal();
        }
    }

    /**
     * Returns the icon to normal and hides the alarm block; it leaves mTvAlarm's visibility to
     * handleStatus.
     */
    private void showNormal() {
        mIvStatus.setImageResource(com.dallarex.modulecommon.R.drawable.ic_sensor_normal);
        mLlAlarm.setVisibility(View.GONE);
        stopAnimation();
        stopAlarm();
    }

    private void showAlarm() {
        mTvAlarm.setText(getString(com.dallarex.modulecommon.R.string.smoke_sensor_alarm));
        mLlAlarm.setVisibility(View.VISIBLE);
        mIvStatus.setImageResource(com.dallarex.modulecommon.R.drawable.animation_sensor_alarm);
        // The cast relies on the resource just set being an animation drawable; the reference is
        // kept so stopAnimation can reach it.
        alarmAnimation = (AnimationDrawable) mIvStatus.getDrawable();
        alarmAnimation.start();
        playAlarm();
    }

    @Override
    public void setDevice(HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        this.deviceBean = datalistBean;
        mTvTitle.setText(deviceBean.getDevname());
        mTvTitle.setSelected(true);
    }

    /**
     * Same handling as onDefenseChanged, but only while this activity is on top per
     * MacUtils.isActivityOnTop; otherwise the event is ignored.
     */
    @Override
    public void onDefenseSwitch(boolean defense) {
        if (MacUtils.isActivityOnTop(this, SmokeSensorActivity.class)) {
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


    /**
     * Example: 20 shows "20%" with the available icon, and 19 shows "19%" with the empty icon.
     * Once the text is set, queryPower stops online reads.
     */
    @Override
    public void updatePower(int power) {
        mTvPowerPercent.setText(power + "%");
        if (power >= 20) {
            mIvBatteryLevel.setImageResource(com.dallarex.modulecommon.R.drawable.ic_lock_battery_available);
        } else {
            mIvBatteryLevel.setImageResource(com.dallarex.modulecommon.R.drawable.ic_lock_battery_empty);
        }
    }

    @Override
    public void onCloseDefenseResult(boolean isSuccess) {
        // On failure only a message appears; the display stays as it was.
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
            GateHistoryRecordActivity.start(this, 4, deviceBean);
        } else if (id == com.dallarex.modulecommon.R.id.btn_stop_alarm) {
            // Calls only stopAlarm, so the alarm block and animation stay until showNormal runs.
            stopAlarm();
        } else if (id == com.dallarex.modulecommon.R.id.btn_close_defense) {
            // Online, the presenter is asked for the alarm state; offline, a set-value command
            // with 0 goes straight to the device over BLE.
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
        // Animation and sound are stopped before the base teardown so neither outlives the
        // activity.
        stopAnimation();
        stopAlarm();
        super.onDestroy();
    }

    private void stopAnimation() {
        if (alarmAnimation != null) {
            alarmAnimation.stop();
        }
    }
}
