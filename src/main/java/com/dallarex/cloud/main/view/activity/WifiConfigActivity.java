/*
 * Runs one Wi-Fi provisioning attempt for a device, using the product, SSID, BSSID and password
 * that the static start method packs into the launching Intent. onCreate reads that data, hands
 * the product to the presenter, asks for location services if they are off, and starts the first
 * attempt. The presenter reports back through the EspTouchView callbacks. A failed attempt swaps
 * the spinning loading icon for the failure views and a reconnect link. A successful one is handed
 * back to the presenter to bind, and ends by opening the success screen. The single animator field
 * is shared by the start, stop and destroy paths.
 */
package com.dallarex.cloud.main.view.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.cloud.main.contract.EspTouchContract;
import com.dallarex.cloud.main.model.entity.AddDeviceBean;
import com.dallarex.cloud.main.presenter.WifiConfigPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.common.model.entity.BindSuccessBean;
import com.espressif.iot.esptouch.IEsptouchResult;

public class WifiConfigActivity extends RxBaseActivity implements EspTouchContract.EspTouchView {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rlToolbar)
    RelativeLayout mRlToolbar;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.rl_connecting)
    RelativeLayout mRlConnecting;
    @BindView(R.id.iv_connect_fail)
    ImageView mIvConnectFail;
    @BindView(R.id.tv_connect_tip)
    TextView mTvConnectTip;
    @BindView(R.id.tv_reconnect)
    TextView mTvReconnect;
    @BindView(R.id.activity_wifi_config)
    LinearLayout mActivityWifiConfig;
    /**
     * Rotation animator currently in use; it stays null until the first showLoadingAnimation call,
     * which is why dismissLoading checks for null.
     */
    private ObjectAnimator animator;
    /**
     * Wi-Fi credentials read once from the Intent and reused on every attempt, including retries
     * from the reconnect link.
     */
    private String ssid;
    private String bssid;
    private String password;

    @Override
    protected WifiConfigPresenter createPresenter() {
        return new WifiConfigPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data must be read before startConnecting, or ssid, bssid and password would still
        // be null when passed to startEspTouch.
        initViews();
        initIntentData();
        // The dialog does not block: startConnecting on the next line runs at once, whatever the
        // user picks.
        showLocationDialog();
        startConnecting();

    }

    private void initViews() {
        initToolbar(mToolbar,mTvTitle,getString(R.string.tv_connect_device));
        SpannableString spanString = new SpannableString(mTvReconnect.getText().toString());
        // The span runs from 0 to the full text length, so the whole reconnect label is
        // underlined.
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvReconnect.setText(spanString);
    }

    /**
     * 处理Intent传来的数据，获取到的内容如下：
     * 设备类型信息bean
     * WiFi名称ssid
     * WiFi密码
     * WiFi MAC地址 bssid
     */
    private void initIntentData() {
        Intent intent = getIntent();
        // Key "bundle" must match the one used by start; if the activity is launched without it,
        // bundle is null and the next line throws a NullPointerException.
        Bundle bundle = intent.getBundleExtra("bundle");
        AddDeviceBean.ProductBean mProductBean = bundle.getParcelable("productTypeBean");
        ssid = bundle.getString("apSsid");
        bssid = bundle.getString("apBssid");
        password = bundle.getString("password");

        ((WifiConfigPresenter) presenter).setProduct(mProductBean);
    }

    /**
     * 获取定位权限时，另外需要开启定位服务，需要给用户提示【开启定位服务】
     */
    private void showLocationDialog() {
        if (!isLocationEnabled()) {
            // Only reached when neither the network nor the GPS provider is enabled.
            new AlertDialog.Builder(activity, R.style.selectLanguageDialog)
                    .setMessage(R.string.toast_scan_location)
                    .setPositiveButton(R.string.dialog_btn_setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //跳转到定位设置页
                            Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Opens the system location settings screen with request code 1.
                            startActivityForResult(locationIntent, 1);
                        }
                    }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @OnClick(R.id.tv_reconnect)
    public void onViewClicked() {
        // startConnecting already starts the spinner; updateConnectState then restores the
        // connecting views, and the second showLoadingAnimation cancels that animator and starts a
        // fresh one.
        startConnecting();
        updateConnectState(true);
        showLoadingAnimation();
    }

    /**
     * 执行加载动画
     */
    public void showLoadingAnimation() {
        // Each call cancels the animator held here before building a new one that replaces this
        // field, so only one runs at a time.
        dismissLoading();
        // Rotates the icon from 0 to 360 degrees every 1000 ms; repeat count -1 is
        // ObjectAnimator.INFINITE, and the linear interpolator keeps the speed constant at one
        // turn per second.
        animator = ObjectAnimator.ofFloat(mIvLoading, "rotation", 0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(-1);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        mIvLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 停止加载
     */
    public void dismissLoading() {
        // Cancelling leaves the icon visible at whatever angle it had reached; the connecting
        // container is hidden separately by updateConnectState(false).
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }
    @Override
    public void showEspTouchStart() {
        // The presenter's start notification closes this screen.
        finish();
    }


    /**
     * Builds the nested bundle under the key "bundle", using the same keys that initIntentData
     * reads back.
     */
    public static void start(Context context, AddDeviceBean.ProductBean productBean, String ssid, String bssid, String password) {
        Intent starter = new Intent(context, WifiConfigActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("productTypeBean", productBean);
        bundle.putString("apSsid", ssid);
        bundle.putString("apBssid", bssid);
        bundle.putString("password", password);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);

    }

    @Override
    public void showEspTouchResult(boolean success, IEsptouchResult result) {
        // On success, the result goes to the presenter's connectDevice. On failure, the failure
        // views are shown and the spinner stops. The countdown is stopped in both cases.
        if (success) {
            //显示绑定动画
            ((WifiConfigPresenter) presenter).connectDevice(result);
        } else {
            //显示绑定失败
            updateConnectState(false);
            dismissLoading();
        }
        //停止定时器
        ((WifiConfigPresenter) presenter).stopCountdown();

    }

    /**
     * true shows the connecting block and hides the failure icon and reconnect link; false does
     * the reverse and swaps the tip text to match.
     */
    private void updateConnectState(boolean isConnecting) {
        if (isConnecting) {
            mRlConnecting.setVisibility(View.VISIBLE);
            mIvConnectFail.setVisibility(View.GONE);
            mTvReconnect.setVisibility(View.GONE);
            mTvConnectTip.setText(getString(R.string.tv_device_connecting_pls_wait));
        } else {
            mRlConnecting.setVisibility(View.GONE);
            mIvConnectFail.setVisibility(View.VISIBLE);
            mTvReconnect.setVisibility(View.VISIBLE);
            mTvConnectTip.setText(getString(R.string.tv_device_connect_fail));
        }
    }

    @Override
    public void showBindMessage(String message) {
        // Bind progress messages from the presenter are shown in the time text view.
        mTvTime.setText(message);
    }

    @Override
    public void showBindSuccess(BindSuccessBean bean) {
        AddSuccessActivity.start(this, bean);
        // Finishing after launching the success screen keeps Back from returning to this
        // provisioning screen.
        finish();
    }

    @Override
    public void showMessage(String message) {
        // General messages are routed to the base class's loading display.
        showLoading(message);
    }

    /**
     * 检查网络定位或GPS定位是否开启
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        boolean networkProvider = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsProvider = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Location counts as enabled if either provider is on.
        return networkProvider || gpsProvider;
    }


    /**
     * Each attempt starts the spinner, asks the presenter to update location, then starts EspTouch
     * with the stored credentials, in that order.
     */
    private void startConnecting() {
        showLoadingAnimation();
        ((WifiConfigPresenter) presenter).updateLocation();
        ((WifiConfigPresenter) presenter).startEspTouch(ssid, bssid, password);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  @NonNull String[] permissions,  @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        ((WifiConfigPresenter) presenter).release();
        dismissLoading();
        super.onDestroy();
    }
}
