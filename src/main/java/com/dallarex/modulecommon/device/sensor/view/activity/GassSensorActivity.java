/*
 * Drives the detail screen for one gas sensor device and turns clicks, status bytes, defense
 * callbacks and battery updates into view changes and alarm sound calls. Status bytes arrive
 * through onDataReceived and are kept only if they belong to the shown device, matched by MAC or
 * device number. They are then parsed by SensorStatusParser and drawn by handleStatusData. Each
 * time a command is needed, deviceBean.isOnline() decides whether it goes to the presenter with
 * the app token or out as a Bluetooth byte command to the device MAC. The view fields are filled
 * by GassSensorActivity_ViewBinding, so they can be used only between binding and unbind.
 */
package com.dallarex.modulecommon.device.sensor.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.sensor.presenter.SensorPresenter;
import com.dallarex.modulecommon.device.sensor.model.entity.SensorDefenseBean;
import com.dallarex.modulecommon.protocol.sensor.SensorStatusParser;
import com.dallarex.modulecommon.protocol.sensor.BleCommandBuilder;
import com.dallarex.modulecommon.protocol.sensor.SensorStatus;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.StatusBarUtils;
import com.dallarex.modulecommon.view.AutoTextView;

public class GassSensorActivity extends BaseSensorActivity {
    @BindView(R.id.ll_alarm)
    LinearLayout mLlAlarm;
    @BindView(com.dallarex.modulecommon.R.id.layout_msg)
    TextView mTvPowerPercent;
    @BindView(com.dallarex.modulecommon.R.id.layout_bottom)
    TextView mTvDefenseState;
    @BindView(R.id.iv_battery_level)
    ImageView mIvBatteryLevel;
    @BindView(R.id.btn_fault_records)
    Button mBtnFaultRecords;
    @BindView(R.id.iv_status)
    ImageView mIvStatus;
    @BindView(R.id.tv_status)
    AutoTextView mTvStatus;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.status_bar_fix)
    View statusBarFix;
    @BindView(com.dallarex.modulecommon.R.id.layout_title)
    RelativeLayout mRlParent;
    @BindView(R.id.rl_status)
    RelativeLayout mRlStatus;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.img_return)
    ImageView mImgReturn;
    @BindView(R.id.img_right)
    ImageView mImgRight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the device with the same argument that onRefresh uses, so a refresh repeats this
        // first load.
        loadDevice(2);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_gass_sensor;
    }

    @Override
    protected void initView() {
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setImageResource(com.dallarex.modulecommon.R.drawable.ic_about_device);
        // deviceBean must already be set when initView runs, because the title is read from it.
        mTvTitle.setText(deviceBean.getDevname());
        mTvTitle.setSelected(true);
        StatusBarUtils.setTranslucent(this);
        // Sizes the spacer view to the status bar height right after the bar is made translucent,
        // so the spacer fills the band that the bar now overlays.
        statusBarFix.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(this)));
    }

    @OnClick({2131755204, 2131755206, 2131755298, 2131755296, 2131755297})
    public void onViewClicked(View view) {
        // Picks the branch by the clicked view's id; an id that matches no branch does nothing.
        int viewId = view.getId();
        if (viewId == com.dallarex.modulecommon.R.id.img_return) {
            finish();
        } else if (viewId == com.dallarex.modulecommon.R.id.img_right) {
            AboutSensorActivity.start(activity, AboutSensorActivity.class, deviceBean);
        } else if (viewId == com.dallarex.modulecommon.R.id.btn_fault_records) {
            // The 2 is the record type; GateHistoryRecordActivity reads it back and passes it to
            // its adapter.
            GateHistoryRecordActivity.start(this, 2, deviceBean);
        } else if (viewId == com.dallarex.modulecommon.R.id.btn_stop_alarm) {
            stopAlarm();
        } else if (viewId == com.dallarex.modulecommon.R.id.btn_close_defense) {
            // An online device asks the presenter to query its alarm state with the app token; an
            // offline one is sent a byte command over Bluetooth to its MAC.
            if (deviceBean.isOnline()) {
                ((SensorPresenter) presenter).queryAlarmState(application.getToken(), deviceBean);
            } else {
                // 蓝牙站创建关闭防御指令
                byte[] command = BleCommandBuilder.setValueBytes(0);
                sendBleCommand(deviceBean.getMac(), command);
            }
        }
    }

    /**
     * Starts defense by asking for fresh status: online through presenter.requestDeviceData,
     * offline by sending a Bluetooth status query to the device MAC.
     */
    private void startDefense() {
        if (deviceBean.isOnline()) {
            ((SensorPresenter) presenter).requestDeviceData(application.getToken(), deviceBean);
        } else {
            byte[] command = BleCommandBuilder.statusQueryBytes();
            sendBleCommand(deviceBean.getMac(), command);
        }
    }


    @Override
    public void onRefresh(boolean isSuccess) {
        // 重置显示
        finishRefresh();
        loadDevice(2);
    }

    @Override
    public void onDataReceived(@Nullable String mac, String devno, byte[] bValues) {
        // A non-null mac marks Bluetooth data and is compared with the device MAC; otherwise devno
        // is compared with the device number, and data for any other device is dropped.
        if (mac != null) {
            // 蓝牙站接受到数据
            if (deviceBean.getMac().equals(mac)) {
                handleStatusData(bValues);
            }
        } else {
            if (deviceBean.getDevno().equals(devno)) {
                handleStatusData(bValues);
            }
        }
    }

    /**
     * The alarm flag is checked first and the fault flag second, so when both are set the fault
     * background, icon and text overwrite the alarm ones and playAlarm runs twice. Example:
     * status1 true and status2 false shows the alarm state, and the guard below skips stopAlarm.
     */
    private void handleStatusData(byte[] bValues) {
        // 解析返回数据
        SensorStatus sensorStatus = SensorStatusParser.parseStatus(bValues);

        if (sensorStatus.isStatus1()) {
            LogUtils.log("GassSensorActivity", "有报警");
            mRlParent.setBackgroundResource(com.dallarex.modulecommon.R.drawable.ic_sensor_alarm_bg);
            mIvStatus.setImageResource(com.dallarex.modulecommon.R.drawable.ic_alarm_circle);

            mTvStatus.setText(getString(com.dallarex.modulecommon.R.string.device_alarm));
            mLlAlarm.setVisibility(View.VISIBLE);
            playAlarm();

        } else {
            LogUtils.log("GassSensorActivity", "无报警");
            // Clears the alarm view and stops the sound; a fault found below can still show the
            // alarm panel again.
            showNormalState();
        }

        if (sensorStatus.isStatus2()) {
            LogUtils.log("GassSensorActivity", "设备故障");
            mRlParent.setBackgroundResource(com.dallarex.modulecommon.R.drawable.ic_sensor_fault_bg);
            mTvStatus.setText(getString(com.dallarex.modulecommon.R.string.device_fault));
            mIvStatus.setImageResource(com.dallarex.modulecommon.R.drawable.ic_fault_circle);
            mLlAlarm.setVisibility(View.VISIBLE);

            playAlarm();
        } else {
            LogUtils.log("GassSensorActivity", "设备正常");

            // Stops the sound only when neither flag is set, so an alarm from status1 keeps
            // playing.
            if (!sensorStatus.isStatus1()) {
                stopAlarm();
            }
        }
    }


    /**
     * Resets the icon, background and text to normal, hides the alarm panel and stops the sound;
     * it runs after parsing, when defense is turned off and after a successful close result.
     */
    private void showNormalState() {
        mIvStatus.setImageResource(com.dallarex.modulecommon.R.drawable.ic_normal_circle);

        mRlParent.setBackgroundResource(com.dallarex.modulecommon.R.drawable.ic_sensor_normal_bg);
        mTvStatus.setText(getString(com.dallarex.modulecommon.R.string.device_normal));
        mLlAlarm.setVisibility(View.GONE);

        stopAlarm();
    }


    @Override
    public void setDevice(HomeDataBean.CategoryBean.DatalistBean deviceBean) {
        // Replaces the shown device, so later clicks and the filtering in onDataReceived use the
        // new bean.
        this.deviceBean = deviceBean;

        mTvTitle.setText(deviceBean.getDevname());
        mTvTitle.setSelected(true);
    }

    @Override
    public void onDefenseSwitch(boolean isOpen) {
        // Nothing happens unless this activity is on top; onDefenseChanged below makes the same
        // view changes without that check.
        if (MacUtils.isActivityOnTop(this, GassSensorActivity.class)) {
            if (isOpen) {
                mTvDefenseState.setText(getString(com.dallarex.modulecommon.R.string.defense_opened));

                //  启动防御
                startDefense();
            } else {
                mTvDefenseState.setText(getString(com.dallarex.modulecommon.R.string.defense_closed));

                resetDefenseState();

                showNormalState();
            }
        }
    }

    @Override
    public void updatePower(int batteryPercent) {
        // Shows the raw number with a percent sign; for example, 45 becomes "45%".
        mTvPowerPercent.setText(batteryPercent + "%");

        // A value of 20 or more shows the available icon, and 19 or less shows the empty one.
        if (batteryPercent >= 20) {
            mIvBatteryLevel.setImageResource(com.dallarex.modulecommon.R.drawable.ic_lock_battery_available);
        } else {
            mIvBatteryLevel.setImageResource(com.dallarex.modulecommon.R.drawable.ic_lock_battery_empty);
        }
    }

    @Override
    public void onDefenseInfo(SensorDefenseBean sensorState) {

    }

    @Override
    public void onCloseDefenseResult(boolean isSuccess) {
        // Only a successful close resets the view to normal; a failure leaves the current alarm or
        // fault state on screen.
        if (isSuccess) {
            showMessage(getString(com.dallarex.modulecommon.R.string.close_defense_success));

            showNormalState();
        } else {
            showMessage(getString(com.dallarex.modulecommon.R.string.close_defense_fail));
        }
    }

    @Override
    public void onDefenseChanged(String mac, boolean isEnable) {
        if (isEnable) {
            mTvDefenseState.setText(getString(com.dallarex.modulecommon.R.string.defense_opened));

            // 启动防御
            startDefense();
        } else {
            mTvDefenseState.setText(getString(com.dallarex.modulecommon.R.string.defense_closed));

            resetDefenseState();
            showNormalState();
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // 销毁activity,关闭声光报警
        stopAlarm();

        super.onDestroy();
    }
}
