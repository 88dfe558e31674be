/*
 * Full-screen alarm shown when a sensor reports an alarm. It displays the device name and alarm
 * time, runs a status animation, and plays sound and vibration as the push data asks. Playback
 * stops after 10 seconds through a Timer, or earlier when the screen is destroyed; both paths lock
 * on the activity and null the player, so it is stopped once. The user can dismiss the alarm or
 * ask the presenter to disarm the device. A result saying the device is no longer armed posts a
 * ConnectionStateEvent with false and the device MAC, then closes the screen.
 */
package com.dallarex.modulecommon.device.sensor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.R2;
import com.dallarex.modulecommon.event.ConnectionStateEvent;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.sensor.contract.SensorSwitchContract;
import com.dallarex.modulecommon.device.sensor.presenter.SensorAlarmPresenter;
import com.dallarex.modulecommon.device.sensor.model.entity.SensorPushBean;
import com.dallarex.modulecommon.utils.AlarmAndVibrator;
import com.dallarex.rxhttp.rx.RxBus;

import java.util.Timer;
import java.util.TimerTask;

public class SensorAlarmActivity extends RxBaseActivity<SensorAlarmPresenter> implements SensorSwitchContract.View {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btn_close_defense)
    Button mBtnCloseDefense;
    @BindView(R.id.btn_stop_alarm)
    Button mBtnStopAlarm;
    @BindView(R.id.tv_alarm_time)
    TextView mTvAlarmTime;
    @BindView(R.id.tv_alarm_time_tip)
    TextView mTvAlarmTimeTip;
    @BindView(R.id.tv_device_name)
    TextView mTvDeviceName;
    @BindView(R.id.iv_status)
    ImageView mIvStatus;
    @BindView(R.id.activity_sensor_alarm)
    LinearLayout mActivitySensorAlarm;


    /**
     * Device raising the alarm; its MAC tags the event posted after a successful disarm.
     */
    protected HomeDataBean.CategoryBean.DatalistBean deviceBean;
    private AnimationDrawable alarmAnimation;
    /**
     * Shared between the UI thread and the Timer thread, so the stop paths read and clear it
     * inside synchronized blocks on the activity.
     */
    private AlarmAndVibrator alarmPlayer;
    private Timer timer;
    private SensorPushBean pushBean;

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_sensor_alarm;
    }

    @Override
    protected SensorAlarmPresenter createPresenter() {
        return new SensorAlarmPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(mToolbar, mTvTitle, getString(com.dallarex.modulecommon.R.string.tv_alarm_prompt));
        initAlarm();
    }

    private void initAlarm() {
        // All four values come from the bundle that start stores under the key "bundle", so this
        // screen expects to be launched through start.
        deviceBean = getIntent().getBundleExtra("bundle").getParcelable("deviceBean");
        pushBean = getIntent().getBundleExtra("bundle").getParcelable("sensorPushBean");
        String deviceName = getIntent().getBundleExtra("bundle").getString("deviceName");
        String alarmTime = getIntent().getBundleExtra("bundle").getString("alarmTime");
        mTvAlarmTime.setText(alarmTime);
        mTvDeviceName.setText(deviceName);
        startAlarmAnimation();
        // Whether or not a player already exists, sound starts only when the push bean's alarm
        // flag is set, and vibration only when its vibrate flag is set.
        if (alarmPlayer == null) {
            alarmPlayer = new AlarmAndVibrator(this);
            if (pushBean.isIsAlarm()) {
                alarmPlayer.startAlarm();
            }
            if (pushBean.isIsVibrate()) {
                alarmPlayer.startVibration();
            }
        } else {
            if (pushBean.isIsAlarm()) {
                alarmPlayer.startAlarm();
            }
            if (pushBean.isIsVibrate()) {
                alarmPlayer.startVibration();
            }
        }

        // 10 秒后自动停止响铃和震动
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread and takes the same lock as onDestroy: whichever runs
                // first stops the player and nulls it, and the other then finds null and does
                // nothing.
                synchronized (SensorAlarmActivity.this) {
                    if (alarmPlayer != null) {
                        alarmPlayer.stopAlarm();
                        alarmPlayer.stopVibration();
                        alarmPlayer = null;
                    }
                }
            }
        };
        timer = new Timer();
        // The delay is 10 * 1000 = 10000 ms; only sound and vibration stop then, while the
        // animation keeps running until the screen is destroyed.
        timer.schedule(timerTask, 10 * 1000);
    }

    @OnClick({R2.id.btn_stop_alarm, R2.id.btn_close_defense})
    public void onViewClicked(View view) {
        // Stop alarm just closes the screen and lets onDestroy silence the player; close defense
        // leaves the screen open until showSwitchResult reports back.
        if (view.getId() == com.dallarex.modulecommon.R.id.btn_stop_alarm) {
            finish();
        } else if (view.getId() == com.dallarex.modulecommon.R.id.btn_close_defense) {
            presenter.sendDefenseCommand(application.getToken(), deviceBean);
        }
    }

    /**
     * 启动报警页面
     *
     * @param context 上下文
     */
    public static void start(Context context, String deviceName, String alarmTime, HomeDataBean.CategoryBean.DatalistBean deviceBean, SensorPushBean sensorPushBean) {
        Intent starter = new Intent(context, SensorAlarmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", deviceBean);
        bundle.putParcelable("sensorPushBean", sensorPushBean);
        bundle.putString("deviceName", deviceName);
        bundle.putString("alarmTime", alarmTime);
        starter.putExtra("bundle", bundle);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    private void startAlarmAnimation() {
        mIvStatus.setImageResource(com.dallarex.modulecommon.R.drawable.animation_sensor_alarm);
        // The cast relies on the resource being an animation drawable; start then plays its
        // frames.
        alarmAnimation = (AnimationDrawable) mIvStatus.getDrawable();
        alarmAnimation.start();
    }

    private void dismissLoading() {
        // Stops the status animation from startAlarmAnimation; the null check covers a destroy
        // that happens before the animation was set.
        if (alarmAnimation != null) {
            alarmAnimation.stop();
        }
    }

    @Override
    public void showSwitchResult(boolean isDefense) {
        // true 表示仍处于设防状态，即关闭失败
        if (isDefense) {
            showMessage(getString(com.dallarex.modulecommon.R.string.close_defense_fail));
        } else {
            // Tells RxBus subscribers this device is no longer armed before the screen closes.
            RxBus.getDefault().post(new ConnectionStateEvent(false, deviceBean.getMac()));
            showMessage(getString(com.dallarex.modulecommon.R.string.close_defense_success));
            finish();
        }
    }

    @Override
    public void showMessage(String message) {
        // Messages are shown through the base class's showLoading.
        showLoading(message);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        // Cancelling drops the pending stop task; the synchronized block below then stops playback
        // itself if the 10 seconds have not yet passed.
        timer.cancel();
        synchronized (this) {
            if (alarmPlayer != null) {
                alarmPlayer.stopAlarm();
                alarmPlayer.stopVibration();
                alarmPlayer = null;
            }
        }
        super.onDestroy();
    }
}
