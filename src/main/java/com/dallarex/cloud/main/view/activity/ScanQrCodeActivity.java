/*
 * Scans a QR code, or accepts a typed device number, and asks the presenter to add a device for
 * the product passed in at launch. start puts the product in a "bundle" extra, which onCreate
 * reads. The camera opens in onStart, detection starts in onResume and the camera closes in
 * onStop. Both the scan path and the typed path accept only 15-character values and call the same
 * addDevice with the user's token, a fixed device-name string and the product id. On a bind
 * result, it posts the new device on RxBus and returns to MainActivity.
 */
package com.dallarex.cloud.main.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.dallarex.cloud.R;
import com.dallarex.cloud.main.model.entity.AddDeviceBean;
import com.dallarex.cloud.main.presenter.AddBleDeviceNoLocationPresenter;
import com.dallarex.cloud.main.contract.BindResultContract;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.common.model.entity.BindSuccessBean;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.event.HomeItemEvent;
import com.dallarex.modulecommon.utils.StatusBarUtils;
import com.dallarex.modulecommon.view.dialog.InputDialog;
import com.dallarex.rxhttp.rx.RxBus;

public class ScanQrCodeActivity extends RxBaseActivity implements View.OnClickListener, QRCodeView.Delegate, BindResultContract.BindResultView {


    @BindView(R.id.mQRCodeView)
    ZXingView mQRCodeView;
    @BindView(R.id.img_return)
    ImageView imgReturn;
    @BindView(R.id.tv_bind)
    TextView tvBind;

    /**
     * Set from the launch intent and read by both add paths.
     */
    private AddDeviceBean.ProductBean productBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_qrcode;
    }

    @Override
    protected MvpPresenter createPresenter() {
        // Both add paths cast the presenter back to AddBleDeviceNoLocationPresenter, so
        // newPresenter must keep returning that type.
        return newPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucent(this);
        // Wires the click listeners and the scan delegate before scanning starts, so results and
        // taps reach this activity.
        dismissLoading();
        loadProductBean();
    }

    private void loadProductBean() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Requires the "bundle" extra that start sets. Without it the bundle is null and this line
        // throws.
        productBean = bundle.getParcelable("productTypeBean");
    }


    public static void start(Context context, AddDeviceBean.ProductBean product) {
        Intent intent = new Intent(context, ScanQrCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("productTypeBean", product);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    private void dismissLoading() {
        tvBind.setOnClickListener(this);
        imgReturn.setOnClickListener(this);
        mQRCodeView.setDelegate(this);
    }


    @Override
    public void onScanQRCodeSuccess(String result) {
        // Length is the only check. A 15-character result is submitted, while a 14-character one
        // restarts detection and shows a hint.
        if (result.length() == 15) {
            ((AddBleDeviceNoLocationPresenter) presenter).addDevice(application.getToken(), result,
                    getString(R.string.ultrasonic_water_meter), "", "", productBean.getProductID());
        } else {
            mQRCodeView.startSpot();
            showLoading(getString(R.string.toast_scan_right_code));
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        showLoading(getString(R.string.toast_camera_not_available));
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Opened here and closed in onStop, so the camera is held only while the screen is
        // visible.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Detection restarts on every resume, including a return from the input dialog.
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mQRCodeView.stopCamera();
    }

    protected AddBleDeviceNoLocationPresenter newPresenter() {
        return new AddBleDeviceNoLocationPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvBind) {
            InputDialog.show(activity, getString(R.string.title_input_device_id), new InputDialog.OnInputListener() {
                @Override
                public void onInput(Dialog dialog, String value) {
                    // Typed numbers follow the same 15-character rule as scanned codes.
                    if (value.length() == 15) {
                        ((AddBleDeviceNoLocationPresenter) presenter)
                                .addDevice(application.getToken(), value,
                                        getString(R.string.ultrasonic_water_meter),
                                        "", "", productBean.getProductID());
                    } else {
                        showLoading(getString(R.string.toast_input_right_number));
                    }
                }
            });
        } else if (v == imgReturn) {
            finish();
        }
    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }


    @Override
    public void showBindResult(BindSuccessBean bindSuccessBean) {
        showMessage(getString(R.string.toast_add_success));
        // The bound device is converted and posted before this screen closes, so bus subscribers
        // can add it.
        RxBus.getDefault().post(new HomeItemEvent(toDeviceBean(bindSuccessBean)));
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP hands the intent to the existing MainActivity through
        // onNewIntent. There is no "action" extra, so MainActivity does not go to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Copies six fields from the bind result into a home-list item.
     */
    private HomeDataBean.CategoryBean.DatalistBean toDeviceBean(BindSuccessBean bindSuccessBean) {
        HomeDataBean.CategoryBean.DatalistBean datalistBean = new HomeDataBean.CategoryBean.DatalistBean();
        datalistBean.setDevname(bindSuccessBean.getDevname());
        datalistBean.setDevno(bindSuccessBean.getDevno());
        datalistBean.setProtocolCode(bindSuccessBean.getProtocolCode());
        datalistBean.setProId(bindSuccessBean.getProId());
        datalistBean.setProName(bindSuccessBean.getProName());
        datalistBean.setBpwd(bindSuccessBean.getBpwd());
        return datalistBean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so teardown does not fail when the view field is null.
        if (mQRCodeView != null) {
            mQRCodeView.onDestroy();
        }
    }
}
