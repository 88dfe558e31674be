/*
 * Sensor detail screen that shows the firmware version and, after a confirmation dialog, removes
 * the sensor. The removal uses one of four presenter calls, chosen in turn by bind state, online
 * state and BLE connection. It relies on BaseSensorActivity for deviceBean, the presenter and the
 * start helper. When the presenter reports through the inherited showDeviceInfo, closeActivity
 * runs, and here it returns to the home route instead of only finishing.
 */
package com.dallarex.modulecommon.device.sensor.view.activity;

import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.router.RouteNavigator;
import com.dallarex.modulecommon.utils.entity.MoreDeviceMsgBean;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;

/**
 * Sensor "more" screen: firmware version, defense settings and removal of the sensor.
 */
public class AboutSensorActivity extends BaseSensorActivity implements View.OnClickListener {

    private TextView tvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_sensor;
    }

    @Override
    protected void initView() {
        initToolbar((Toolbar) findViewById(R.id.toolbar), (TextView) findViewById(R.id.tv_title), deviceBean.getDevname());
        tvVersion = findViewById(R.id.tv_version);
        findViewById(R.id.tv_defense).setOnClickListener(this);
        findViewById(R.id.btn_remove).setOnClickListener(this);
        // The device's own version can only be read through the server relay.
        if (deviceBean.isOnline()) {
            presenter.checkUpgrade(application.getToken(), deviceBean);
        } else {
            presenter.checkFirmware(application.getToken(), deviceBean);
        }
    }

    @Override
    public void showMoreDeviceMsg(MoreDeviceMsgBean data) {
        String version = data.getData().getFirVersion();
        // Falls back to the last firmware version when the current one is null. For example, a
        // null firVersion and a lastFirVersion of "1.2" make the text show "1.2".
        tvVersion.setText(getString(R.string.tv_current_firm_version, version != null ? version : data.getData().getLastFirVersion()));
    }

    @Override
    public void onClick(View v) {
        // Only the defense row and the remove button have this listener, so any click that is not
        // the defense row opens the removal dialog.
        if (v.getId() == R.id.tv_defense) {
            start(activity, OpenDefenseActivity.class, deviceBean);
            return;
        }
        // The cancel label sits on the positive slot with no listener, so it only dismisses; the
        // OK label on the negative slot starts removal.
        new ConfirmDialog.Builder(activity)
                .setContent(getString(R.string.dialog_remove_device))
                .setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A shared device is only unbound from this user; the owner resets the sensor first.
                        if (deviceBean.getBind() != 1) {
                            presenter.deleteDevice(application.getToken(), deviceBean);
                        } else if (deviceBean.isOnline()) {
                            presenter.sendResetCommand(application.getToken(), deviceBean);
                        } else if (BleManager.getInstance().isConnected(deviceBean.getMac())) {
                            presenter.resetPassword(deviceBean);
                        } else {
                            presenter.removeSensor(application.getToken(), deviceBean);
                        }
                    }
                }).create().show();
    }

    @Override
    public void closeActivity() {
        // Goes to the home screen before finishing, so the user does not land back on a sensor
        // screen for a device that was removed.
        RouteNavigator.navigate("/module_home/MainActivity");
        finish();
    }
}
