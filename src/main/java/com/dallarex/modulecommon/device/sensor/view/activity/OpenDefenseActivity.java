/*
 * Shows and edits a sensor's defense settings: an arm switch plus alarm sound, SMS, push and
 * vibration switches. On start every switch defaults to on, and then the presenter's stored
 * settings (onDefenseInfo) and live arm status (onDefenseSwitch) overwrite them. A tap on any
 * switch sends all five values to the presenter as JSON. The arm switch also sends a status
 * command, through the presenter when the device is online or as a BLE command to its MAC when
 * offline. When the screen is destroyed it posts the arm switch's last state on the RxBus.
 */
package com.dallarex.modulecommon.device.sensor.view.activity;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.R2;
import com.dallarex.modulecommon.event.ConnectionStateEvent;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.sensor.model.entity.SensorDefenseBean;
import com.dallarex.modulecommon.protocol.sensor.BleCommandBuilder;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.rx.RxBus;
import com.google.gson.Gson;

/**
 * desc :开启防御模式
 */
public class OpenDefenseActivity extends BaseSensorActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.activity_open_defense)
    LinearLayout mActivityOpenDefense;
    @BindView(R.id.ll_alarm_type)
    LinearLayout mLlAlarmType;

    @BindView(R.id.iv_open_defense)
    SwitchCompat mIvOpenDefense;
    @BindView(R.id.ll_open_defense)
    LinearLayout mLlOpenDefense;
    @BindView(R.id.iv_alarm_voice)
    SwitchCompat mIvAlarmVoice;
    @BindView(R.id.iv_sms_inform)
    SwitchCompat mIvSmsInform;
    @BindView(R.id.iv_msg_push)
    SwitchCompat mIvMsgPush;
    @BindView(R.id.iv_phone_vibrate)
    SwitchCompat mIvPhoneVibrate;

    /**
     * Snapshots of the switch states, refreshed by saveDefenseSettings; defense is also set by
     * onDefenseSwitch.
     */
    private boolean alarm;
    private boolean sms;
    private boolean push;
    private boolean vibrate;
    private boolean defense;

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_open_defense;
    }


    @Override
    protected void initView() {
        initToolbar(mToolbar, mTvTitle, getString(com.dallarex.modulecommon.R.string.tv_open_defense));
        // The alarm-type block appears only for an online device.
        mLlAlarmType.setVisibility(deviceBean.isOnline() ? View.VISIBLE : View.GONE);
        // Every switch starts checked until onDefenseInfo replaces the values, so if no stored
        // settings arrive, all five stay shown as on.
        mIvMsgPush.setChecked(true);
        mIvSmsInform.setChecked(true);
        mIvAlarmVoice.setChecked(true);
        mIvOpenDefense.setChecked(true);
        mIvPhoneVibrate.setChecked(true);
        presenter.queryDefense(application.getToken(), deviceBean);
        // Code 2 goes through the presenter when the device is online and is encoded into a BLE
        // command for its MAC when offline; the arm switch uses the same split with codes 1 and 0.
        if (deviceBean.isOnline()) {
            presenter.queryStatusAt(application.getToken(),deviceBean,2);
        } else {
            byte[] commondata = BleCommandBuilder.setValueBytes(2);
            sendBleCommand(deviceBean.getMac(), commondata);
        }


    }

    @Override
    public void onDefenseSwitch(boolean state) {
        // Ignores status results while another activity is in front, so a result arriving in the
        // background does not move this screen's switch.
        if (!MacUtils.isActivityOnTop(this, OpenDefenseActivity.class)) return;
        defense = state;
        mIvOpenDefense.setChecked(state);
    }

    @Override
    public void onDefenseInfo(SensorDefenseBean bean) {
        LogUtils.debug("OpenDefenseActivity", "设 " + bean.toString());
        LogUtils.debug("OpenDefenseActivity", "设222222 " + bean.isDefense() + " " + bean.isAlarm() + " " + bean.isSms() + " " + bean.isPush() + " " + bean.isVibrate());
        // Makes each switch visible before applying the stored values, each switch taking its
        // matching flag from the bean.
        mIvMsgPush.setVisibility(View.VISIBLE);
        mIvSmsInform.setVisibility(View.VISIBLE);
        mIvAlarmVoice.setVisibility(View.VISIBLE);
        mIvPhoneVibrate.setVisibility(View.VISIBLE);
        mIvOpenDefense.setVisibility(View.VISIBLE);
        mIvMsgPush.setChecked(bean.isPush());
        mIvSmsInform.setChecked(bean.isSms());
        mIvAlarmVoice.setChecked(bean.isAlarm());
        mIvPhoneVibrate.setChecked(bean.isVibrate());
        mIvOpenDefense.setChecked(bean.isDefense());

    }


    /**
     * Reads all five switches, not only the one tapped, so every save sends the complete settings
     * set; the two empty strings fill the bean's first two constructor arguments.
     */
    public void saveDefenseSettings() {
        alarm = mIvAlarmVoice.isChecked();
        sms = mIvSmsInform.isChecked();
        push = mIvMsgPush.isChecked();
        vibrate = mIvPhoneVibrate.isChecked();
        defense = mIvOpenDefense.isChecked();
        SensorDefenseBean sensorDefenseBean = new SensorDefenseBean("", "", alarm, sms, push, vibrate, defense);
        Gson gson = new Gson();
        String json = gson.toJson(sensorDefenseBean);
        LogUtils.debug("OpenDefenseActivity", "设防json：" + json);
        presenter.setDefense(application.getToken(), deviceBean, json);
    }

    /**
     * Left empty, as are the close-defense, power, status, data and defense-change callbacks
     * below, so this screen takes no action on them.
     */
    @Override
    public void onRefresh(boolean isSuccess) {

    }

    @Override
    protected void onDestroy() {
        // Posts the switch's displayed state with the device MAC before the base teardown, so
        // subscribers learn the last arm setting shown here even if no status result came back.
        RxBus.getDefault().post(new ConnectionStateEvent(mIvOpenDefense.isChecked(),deviceBean.getMac()));
        super.onDestroy();
    }

    @Override
    public void setDevice(HomeDataBean.CategoryBean.DatalistBean deviceInfo) {

    }

    @OnClick({R2.id.iv_open_defense, R2.id.iv_alarm_voice, R2.id.iv_sms_inform, R2.id.iv_msg_push, R2.id.iv_phone_vibrate})
    public void onViewClicked(View view) {
        // A SwitchCompat has already toggled when its click listener runs, so isChecked is the new
        // state: turning the switch on sends 1 and turning it off sends 0.
        if (view.getId() == com.dallarex.modulecommon.R.id.iv_open_defense) {//开关防御
            if (deviceBean.isOnline()) {
                if (mIvOpenDefense.isChecked()) {
                    presenter.queryStatusAt(application.getToken(),deviceBean,1);
                } else {
                    presenter.queryStatusAt(application.getToken(),deviceBean,0);
                }
            } else {
                byte[] commondata = BleCommandBuilder.setValueBytes(mIvOpenDefense.isChecked() ? 1 : 0);
                sendBleCommand(deviceBean.getMac(), commondata);
            }
        }
        // Runs for every bound switch, including the arm switch after its status command, so each
        // tap saves the whole set.
        saveDefenseSettings();
    }

    @Override
    public void onCloseDefenseResult(boolean state) {

    }

    @Override
    public void updatePower(int code) {

    }

    public void onDefenseStatus(boolean isDefense) {

    }

    @Override
    public void onDataReceived(String result, String alarm, byte[] buffer) {
    }

    @Override
    public void onDefenseChanged(String result, boolean isSucceed) {
    }
}
