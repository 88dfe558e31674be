/*
 * Wi-Fi setup screen for adding a device: it shows the phone's current network, takes its
 * password, and passes the product, SSID, BSSID and password to WifiConfigActivity. onCreate reads
 * the product from the launch intent into EspTouchPresenter and registers a connectivity receiver.
 * If no location provider is on, it also prompts the user to open location settings. showConfig
 * updates the network name and BSSID when the connection state changes. The next-step button
 * checks those fields and the location permission before moving on, and onDestroy disposes the
 * presenter and unregisters the receiver.
 */
package com.dallarex.cloud.main.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.cloud.main.model.entity.AddDeviceBean;
import com.dallarex.cloud.main.presenter.EspTouchPresenter;
import com.dallarex.cloud.main.contract.ConfigContract;
import com.dallarex.cloud.receiver.WifiBroadcastReceiver;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.event.WifiConnectStateEvent;

public class AddWifiDeviceActivity extends RxBaseActivity implements ConfigContract.ConfigView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Public, like wifiBssid, and written by showConfig; checkInputInvalid reads both.
     */
    @BindView(R.id.tv_wifi_name)
    public TextView tvWifiName;
    @BindView(R.id.edit_pass)
    EditText editPass;
    @BindView(R.id.checkbox_pass)
    CheckBox checkboxPass;
    @BindView(R.id.tv_replace_wifi)
    TextView tvReplaceWifi;
    private WifiBroadcastReceiver wifiReceiver;
    private AddDeviceBean.ProductBean productBean;
    /**
     * BSSID of the connected access point as last reported to showConfig; null until the first
     * report.
     */
    public String wifiBssid;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        dismissLoading();
        setupPasswordToggle();
        registerWifiReceiver();
        showLocationDialog();
    }

    /**
     * 定位服务未开启时提示用户去设置
     */
    private void showLocationDialog() {
        boolean locationEnabled = isLocationEnabled();
        if (!locationEnabled) {
            //弹出提示窗口
            new AlertDialog.Builder(activity, R.style.selectLanguageDialog)
                    .setMessage(R.string.toast_scan_location)
                    .setPositiveButton(R.string.dialog_btn_setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Sends the user to the system location settings, with the result
                            // returned under request code 1.
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 1);
                        }
                    }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * 读取传入的产品信息并交给presenter
     */
    private void dismissLoading() {
        // Requires the intent built by start(). The "bundle" extra is dereferenced without a null
        // check, and the presenter is cast to EspTouchPresenter, the type newPresenter builds.
        productBean = (AddDeviceBean.ProductBean) getIntent().getBundleExtra("bundle").getParcelable("productTypeBean");
        ((EspTouchPresenter) presenter).setProduct(productBean);
    }

    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the system connectivity-change broadcast. The receiver is unregistered in
        // onDestroy, so each onCreate registers exactly one.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        wifiReceiver = new WifiBroadcastReceiver();
        registerReceiver(wifiReceiver, intentFilter);
    }

    private void initViews() {
        initToolbar(toolbar, tvTitle, getString(R.string.tv_configure_wifi));
        // Underlines the whole existing text of the change-Wi-Fi link, from index 0 to its length.
        SpannableString spanString = new SpannableString(tvReplaceWifi.getText().toString());
        UnderlineSpan span = new UnderlineSpan();
        spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvReplaceWifi.setText(spanString);
    }

    /**
     * 构建p
     *
     * @return EspTouchPresenter
     */
    protected EspTouchPresenter newPresenter() {
        return new EspTouchPresenter(this, this);
    }

    /**
     * 返回布局id
     *
     * @return layoutId
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_wifi_device;
    }

    /**
     * 设置密码显示和隐藏监听
     */
    private void setupPasswordToggle() {
        // Input starts masked. The listener below switches to masked input when checked and
        // visible input when unchecked.
        editPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        checkboxPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    editPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Puts the cursor back at the end of the text after the input type changes.
                editPass.setSelection(editPass.getText().toString().length());
            }
        });
    }

    /**
     * start this Activity
     */
    public static void start(Context context, AddDeviceBean.ProductBean productTypeBean) {
        Intent starter = new Intent(context, AddWifiDeviceActivity.class);
        Bundle bundle = new Bundle();
        // The keys must match those read in dismissLoading: "bundle", then "productTypeBean".
        bundle.putParcelable("productTypeBean", productTypeBean);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }

    @OnClick({R.id.tv_replace_wifi, R.id.btn_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_replace_wifi:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.btn_next_step:
                // checkInputInvalid returns true on failure, so the negation proceeds only when
                // all checks pass.
                if (!checkInputInvalid()) {
                    goToWifiConfig();
                }
                break;
        }
    }

    /**
     * 校验输入
     */
    private boolean checkInputInvalid() {
        boolean invalid = false;
        // When disconnected, showConfig writes the tip text into tvWifiName, so the name alone is
        // not empty then; the BSSID must also be present. The first failing check shows its
        // message and the later one is skipped.
        if (TextUtils.isEmpty(tvWifiName.getText().toString()) || TextUtils.isEmpty(wifiBssid)) {
            showMessage(activity.getString(R.string.tv_connect_wifi_tip));
            invalid = true;
        } else if (TextUtils.isEmpty(editPass.getText().toString())) {
            showMessage(activity.getString(R.string.tip_input_wifi_pass));
            invalid = true;
        }
        return invalid;
    }

    /**
     * 判断是否打开定位服务
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Location counts as on when either the network or the GPS provider is enabled.
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return networkEnabled || gpsEnabled;
    }

    private void goToWifiConfig() {
        // Below API 23 runtime permission checks do not apply, so the config screen opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            // Only coarse location is checked, but both coarse and fine are requested under code
            // 1. This branch does not open WifiConfigActivity.
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(AddWifiDeviceActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                WifiConfigActivity.start(AddWifiDeviceActivity.this, productBean, tvWifiName.getText().toString(),
                        wifiBssid, editPass.getText().toString());
            }
        } else {
            WifiConfigActivity.start(AddWifiDeviceActivity.this, productBean, tvWifiName.getText().toString(),
                    wifiBssid, editPass.getText().toString());
        }
    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    @Override
    public void showConfig(WifiConnectStateEvent stateEvent) {
        // When connected the SSID is shown, and when disconnected the connect-Wi-Fi tip is shown.
        // The BSSID is taken from the event in both cases.
        if (stateEvent.getConnectState()) {
            tvWifiName.setText(stateEvent.getWifiName());
        } else {
            tvWifiName.setText(R.string.tv_connect_wifi_tip);
        }
        wifiBssid = stateEvent.getApBssid();
    }

    @Override
    public void showConfigStart() {
        // Closes this screen once the presenter reports that configuration has started.
        finish();
    }

    @Override
    protected void onDestroy() {
        ((EspTouchPresenter) presenter).dispose();
        // The receiver is removed, after the presenter is disposed and before super.onDestroy,
        // matching the single registration in onCreate.
        unregisterReceiver(wifiReceiver);
        super.onDestroy();
    }
}
