/*
 * Lists the device products a user can add and sends each choice to the matching setup screen. On
 * creation the presenter is asked for the device list with the session token. Its showDeviceList
 * callback fills a three-column sectioned grid: a usual-use section when any device qualifies,
 * then an all-devices section. Tapping a product opens QR scanning or the tip screen. Tapping the
 * header checks Bluetooth, then location services, then location permission before opening the BLE
 * screen with productList, and the permission result resumes that path.
 */
package com.dallarex.cloud.main.view.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dallarex.cloud.R;
import com.dallarex.cloud.main.model.entity.AddDeviceBean;
import com.dallarex.cloud.main.model.entity.AddDeviceSection;
import com.dallarex.cloud.main.presenter.AddDevicePresenter;
import com.dallarex.cloud.main.contract.AddDeviceContract;
import com.dallarex.cloud.main.view.adapter.AddDeivceSectionAdapter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.event.FinishEvent;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view contract, so the presenter reports back through showMessage and
 * showDeviceList.
 */
public class AddDeviceActivity extends RxBaseActivity<AddDevicePresenter> implements
        AddDeviceContract.AddDeviceView {
    @BindView(R.id.img_right)
    ImageView mImgRight;
    /**
     * Set to the most recently created instance in onCreate. Cleared in onDestroy if still this one.
     */
    public static AddDeviceActivity instance = null;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rlToolbar)
    RelativeLayout mRlToolbar;
    @BindView(R.id.activity_add_device)
    LinearLayout mActivityAddDevice;
    /**
     * Bus subscription made in onCreate; onDestroy disposes it, so subscribeCloseEvent must have
     * run before the activity is destroyed.
     */
    private Disposable disposable;

    private AddDeviceBean deviceBean;
    private BluetoothAdapter bluetoothAdapter;
    private AddDeivceSectionAdapter adapter;
    /**
     * These two codes tell permission answers apart in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_CODE = 1;
    private static final int REQUEST_LOCATION_CODE = 2;
    /**
     * Request code passed when opening the system location settings.
     */
    private static final int GET_GPS_LOCATION = 1;
    /**
     * Each showDeviceList call appends every product here, including ones that get no grid row,
     * and the whole list is handed to the BLE screen.
     */
    ArrayList<AddDeviceBean.ProductBean> productList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // getDefaultAdapter returns null on hardware without Bluetooth; the header click checks
        // for that case first.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        initView();
        subscribeCloseEvent();
        // initView runs first so the adapter exists whenever the presenter calls back into
        // showDeviceList.
        this.presenter.addDevice(application.getToken());
    }

    @Override
    protected AddDevicePresenter createPresenter() {
        return new AddDevicePresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device;
    }

    private void subscribeCloseEvent() {
        // Every object on the bus reaches this consumer, and only FinishEvent closes the
        // screen. The subscription holds this activity until onDestroy disposes it.
        disposable = RxBus.getInstance().toObservable(Object.class).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (o instanceof FinishEvent) {
                    finish();
                }
            }
        });
    }

    private void initView() {
        initToolbar(mToolbar, mTvTitle, getString(R.string.title_add_device));
        // Three columns per row, with vertical and horizontal divider lines drawn from the same
        // drawable.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecorationV = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecorationV.setDrawable(getResources().getDrawable(R.drawable.view_line));
        mRecyclerView.addItemDecoration(dividerItemDecorationV);
        DividerItemDecoration dividerItemDecorationH = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        dividerItemDecorationH.setDrawable(getResources().getDrawable(R.drawable.view_line));
        mRecyclerView.addItemDecoration(dividerItemDecorationH);
        // Starts with no data until showDeviceList supplies sections; the two layouts are for
        // product rows and section titles.
        adapter = new AddDeivceSectionAdapter(R.layout.item_add_device, R.layout.item_add_device_list_title, null);
        View headerView = getLayoutInflater().inflate(R.layout.view_add_device_header, (ViewGroup) mRecyclerView
                .getParent(), false);
        // With no Bluetooth hardware, or with Bluetooth off, only a toast is shown; otherwise
        // dismissLoading continues with the location checks.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bluetoothAdapter != null) {
                    if (!bluetoothAdapter.isEnabled()) {
                        Toast.makeText(AddDeviceActivity.this, R.string.toast_open_ble, Toast.LENGTH_SHORT).show();
                    } else {
                        dismissLoading();
                    }
                } else {
                    Toast.makeText(AddDeviceActivity.this, R.string.toast_no_support_ble, Toast.LENGTH_SHORT).show();
                }
            }
        });
        adapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row with no product data is ignored.
                AddDeviceBean.ProductBean productBean=((AddDeviceSection)AddDeviceActivity.this.adapter.getItem(position)).getData();
                if(productBean!=null){
                    // DALLAREX1019 products are added by scanning a QR code; every other protocol
                    // goes to the tip screen.
                    if (TextUtils.equals(productBean.getProtocolCode(),"DALLAREX1019")) {
                        openScanQrCode(productBean);
                    } else {
                        AddDeviceTipActivity.start(AddDeviceActivity.this, productBean);
                    }
                }
            }
        });
    }


    @Override
    public void showMessage(String msg) {
        // Presenter messages appear through the base class's loading indicator.
        showLoading(msg);
    }

    /**
     * Replaces the grid contents via setNewData. Example: devices [A type 1, B type 2] and
     * products [P type 1, Q type 3] give the rows usual-use title, A, all title, P, while
     * productList gains both P and Q.
     */
    @Override
    public void showDeviceList(AddDeviceBean addDeviceBean) {
        deviceBean = addDeviceBean;
        List<AddDeviceSection> list = new ArrayList<>();
        // A first pass decides whether the usual-use title is needed, so that title never appears
        // with no devices under it.
        boolean hasUsed = false;
        for (AddDeviceBean.ProductBean bean : addDeviceBean.getDevice()) {
            // 常用设备有 transportType=1
            if (bean.getTransportType() == 1) {
                hasUsed = true;
            }
        }
        if (addDeviceBean.getDevice().size() > 0 && hasUsed) {
            list.add(new AddDeviceSection(true, getString(R.string.tv_device_usual_use)));
            for (AddDeviceBean.ProductBean bean : addDeviceBean.getDevice()) {
                if (bean.getTransportType() == 1) {
                    list.add(new AddDeviceSection(bean));
                }
            }
        }
        // The all title is added every time, even when no product qualifies for a row.
        list.add(new AddDeviceSection(true, getString(R.string.tv_device_all)));
        // Every product is stored in productList, but only products with transportType 1 get a
        // grid row.
        for (AddDeviceBean.ProductBean bean : addDeviceBean.getProduct()) {
            productList.add(bean);
            if(bean.getTransportType() == 1){
                list.add(new AddDeviceSection(bean));
            }

        }
        adapter.setNewData(list);
    }

    /**
     * Location services come before permission. If both the network and GPS providers are off, a
     * dialog offers the system location settings. Otherwise missing permissions are requested, and
     * when both are already held the BLE screen opens at once.
     */
    private void dismissLoading() {
        if (!isLocationEnabled()) {
                new AlertDialog.Builder(this).setMessage(R.string
                        .toast_scan_location).setPositiveButton(R.string.dialog_btn_setting, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent locationIntent = new Intent(Settings
                                        .ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(locationIntent, GET_GPS_LOCATION);
                            }
                        }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
        } else {
            // Both fine and coarse location must already be granted to skip the request; the
            // answer arrives in onRequestPermissionsResult under REQUEST_LOCATION_CODE.
            if (!checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest
                    .permission.ACCESS_COARSE_LOCATION})) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                        .ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        REQUEST_LOCATION_CODE);
            } else {
                AddBleDeviceActivity.start2(this, productList);
            }
        }
    }

    /**
     * Opens the scanner for the given product only if camera permission is already held; otherwise
     * it asks for it under REQUEST_CAMERA_CODE.
     */
    private void openScanQrCode(AddDeviceBean.ProductBean productBean) {
        //检测权限
        if(!checkPermissions(new String[]{Manifest.permission.CAMERA})){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},REQUEST_CAMERA_CODE);
        }else{
            ScanQrCodeActivity.start(activity,productBean);
        }
    }

    /**
     * Treats location as on when either the network or the GPS provider is enabled. With no
     * LocationManager, both flags keep their default true, so the result is true and the
     * permission step follows.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean networkLocationEnabled = true;
        boolean gpsLocationEnabled = true;
        if (locationManager != null) {
            networkLocationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            gpsLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return networkLocationEnabled || gpsLocationEnabled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted, so nothing is opened.
        if (grantResults.length == 0) {
            return;
        }
        // One denied entry fails the whole request: for a location answer of [granted, denied] the
        // loop stops at the second entry and the settings dialog appears.
        boolean granted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (!granted) {
            showPermissionSettingDialog();
        } else if (requestCode == REQUEST_LOCATION_CODE) AddBleDeviceActivity.start2(this, productList);
    }

    /**
     * Sends the user to this app's system details page, where denied permissions can be switched
     * on by hand; Cancel only closes the dialog.
     */
    private void showPermissionSettingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_write_permission);
        builder.setPositiveButton(getString(R.string.dialog_btn_setting), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // These flags start the settings page in a new task, drop it from history
                        // once left, and keep it out of the recent-apps list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton(getString(R.string.btn_cancel), null);
        builder.show();
    }

    @Override
    protected void onDestroy() {
        // Stops bus events from reaching a finished activity and releases the reference the
        // consumer holds to it.
        disposable.dispose();
        // The identity check keeps a newer instance, created before this one is destroyed, from
        // being cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
