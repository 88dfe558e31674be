/*
 * Shows one external meter's status and lets the user remove it. start packs the device bean into
 * a bundle, onCreate unpacks it and calls refresh, and refresh sends the status query by the path
 * that the bean's online flag selects. The presenter answers through the View2 callbacks:
 * sendCommand fills the reading and voltage text, showMessage7 and setLoading(true) trigger a new
 * query, and showDeviceData goes to the home screen and closes this one. Each callback that
 * carries a mac is ignored unless it matches this device.
 */
package com.dallarex.modulecommon.device.meter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.meter.contract.WaterMeterContract;
import com.dallarex.modulecommon.device.meter.presenter.CheckTotalPresenter;
import com.dallarex.modulecommon.protocol.version.BleQueryCmd;
import com.dallarex.modulecommon.protocol.version.VersionParser;
import com.dallarex.modulecommon.router.RouteNavigator;
import com.dallarex.modulecommon.utils.entity.MoreDeviceMsgBean;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;

import java.util.Locale;

/**
 * External meter screen: the total reading (BCD in bytes 1-4 of the 0xC0 reply) and the supply
 * voltage (bytes 5-6, in 10 mV), read through the server when online, else over BLE; more = remove.
 */
public class CheckWaterActivity extends RxBaseActivity<CheckTotalPresenter> implements WaterMeterContract.View2 {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_voltage)
    TextView tvVoltage;
    /**
     * Protected so that CheckElectricActivity, which adds nothing, runs with the same bean and
     * logic.
     */
    protected HomeDataBean.CategoryBean.DatalistBean deviceBean;

    /**
     * clazz picks which screen opens, this one or CheckElectricActivity; the bean goes under
     * "deviceBean" inside a bundle stored as the "bundle" extra, which is the layout onCreate
     * expects.
     */
    public static void start(Context context, Class<? extends Activity> clazz, HomeDataBean.CategoryBean.DatalistBean deviceBean) {
        Intent intent = new Intent(context, clazz);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", deviceBean);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_water;
    }

    @Override
    protected CheckTotalPresenter createPresenter() {
        return new CheckTotalPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the intent came from start(); without the "bundle" extra or the bean, this line
        // or the next dereferences null.
        deviceBean = getIntent().getBundleExtra("bundle").getParcelable("deviceBean");
        initToolbar(toolbar, tvTitle, deviceBean.getDevname());
        imgRight.setImageResource(R.drawable.ic_more);
        imgRight.setVisibility(View.VISIBLE);
        refresh();
    }

    @OnClick({R.id.img_right, R.id.img_bg})
    public void onViewClicked(View view) {
        // The background image re-runs the query; the other bound view, the more icon, opens the
        // removal dialog.
        if (view.getId() == R.id.img_bg) {
            refresh();
            return;
        }
        // The positive slot is labelled cancel and has no listener, so it only closes the dialog;
        // the negative slot, labelled OK, performs the removal.
        new ConfirmDialog.Builder(activity)
                .setContent(getString(R.string.dialog_remove_device))
                .setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (deviceBean.getBind() != 1) {
                            presenter.deleteMeter(application.getToken(), deviceBean);
                        } else {
                            presenter.unbindMeter(application.getToken(), deviceBean);
                        }
                    }
                }).create().show();
    }

    @Override
    public void refresh() {
        if (deviceBean.isOnline()) {
            presenter.sendCheckTotal(application.getToken(), deviceBean, BleQueryCmd.statusBytes());
        } else {
            presenter.sendDataToDevice(deviceBean, BleQueryCmd.statusBytes());
        }
    }

    @Override
    public void sendCommand(String mac, byte[] data) {
        // Frames of 18 bytes or fewer, and replies for another mac, are ignored.
        if (TextUtils.equals(mac, deviceBean.getMac()) && data.length > 18) {
            tvCount.setText(VersionParser.parseBcdVersion(data));
            // Bytes 5 and 6 form a big-endian unsigned value; for 0x01, 0x4A that is 256 + 74 =
            // 330, shown as 3.30V. Locale.US keeps the decimal point a dot.
            tvVoltage.setText(String.format(Locale.US, "%.2fV", ((data[5] & 0xFF) * 256 + (data[6] & 0xFF)) / 100f));
        }
    }

    @Override
    public void showMessage7(String mac) {
        if (TextUtils.equals(mac, deviceBean.getMac())) {
            refresh();
        }
    }

    @Override
    public void showError(String mac) {
        if (TextUtils.equals(mac, deviceBean.getMac())) {
            showMessage(getString(R.string.tv_device_connect_fail));
        }
    }

    @Override
    public void showDeviceData(HomeDataBean.CategoryBean.DatalistBean deviceData) {
        RouteNavigator.navigate("/module_home/MainActivity");
        finish();
    }

    /**
     * Only true starts a new query; false is ignored.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            refresh();
        }
    }

    @Override
    public void showMoreDeviceMsg(MoreDeviceMsgBean moreDeviceMsgBean) {
    }

    @Override
    public void showToday(String today) {
    }

    /**
     * Messages go through showLoading rather than a separate popup, so the connect-failure text
     * from showError appears there as well.
     */
    @Override
    public void showMessage(String message) {
        showLoading(message);
    }
}
