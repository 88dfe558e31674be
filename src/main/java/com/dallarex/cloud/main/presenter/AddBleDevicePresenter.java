/*
 * Binds a device to a house on the server, sending coordinates taken from the device's last GPS
 * fix. updateLocation fills the latitude and longitude fields, and addDevice only reads them. If
 * updateLocation is not called first, the request sends 0.0 or whatever fix was stored last. On
 * success the view shows a success toast and then receives the bean. On failure it first calls
 * showBindProgress and then shows one of three code-specific messages.
 */
package com.dallarex.cloud.main.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import com.dallarex.cloud.R;
import com.dallarex.cloud.main.contract.BindSuccessContract;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.common.model.entity.BindSuccessBean;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.base.ErrorCode;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RetryWhenPolicy;
import com.dallarex.rxhttp.rx.RxSchedulers;

import java.math.BigDecimal;

public class AddBleDevicePresenter extends BasePresenter<BindSuccessContract.BindSuccessView> implements BindSuccessContract.BindSuccessPresenter {

    private final SceneApi api;

    /**
     * Stays 0.0 until updateLocation sees a non-null fix. It keeps the previous fix when a later
     * lookup returns nothing.
     */
    private double latitude;

    private double longitude;

    public AddBleDevicePresenter(Context context, BindSuccessContract.BindSuccessView view) {
        super(context, view);
        api = RetrofitHelper
                .getInstance(context.getApplicationContext())
                .create(SceneApi.class);
    }

    public void addDevice(String houseId, String devno, String authCode, String ouid, String placeId, int iconId) {
        // The values are truncated toward zero to seven decimals, for example 113.98765432 becomes
        // 113.9876543.
        BigDecimal latitude = new BigDecimal(this.latitude).setScale(7, BigDecimal.ROUND_DOWN);
        BigDecimal longitude = new BigDecimal(this.longitude).setScale(7, BigDecimal.ROUND_DOWN);
        int language = LocaleUtils.getLanguageIndex(context);

        // Longitude comes before latitude in this call, matching bindDeviceToUser's parameter
        // order.
        addDisposable(api.bindDeviceToUser(houseId, devno, authCode, longitude, latitude, ouid, placeId, iconId, language)
                .retryWhen(new RetryWhenPolicy(2, 2500))
                .compose(RxSchedulers.handleResult()).compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<BindSuccessBean>() {
                    @Override
                    public void onSuccess(BindSuccessBean bean) {
                        LogUtils.log("AddBleDevicePresenter", "添加设备成功");
                        // The toast is requested before showBindSuccess, so the view gets the
                        // message even if it moves on when it handles the bean.
                        view.showMessage(context.getString(R.string.toast_add_success));
                        view.showBindSuccess(bean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("AddBleDevicePresenter", "添加设备失败，code：" + code + "  msg：" + msg);
                        // Runs on every failure, before any message is chosen.
                        view.showBindProgress();
                        // Codes 20 and 9 share the not-authorized text. REPEAT_DEVNO is compared
                        // by its int value and gets the repeated-device text. Both are prefixed
                        // with the device number, while other codes get the generic failure text.
                        if (code == 20) {
                            view.showMessage(devno + context.getString(R.string.toast_no_authorize));
                        } else if (code == 9) {
                            view.showMessage(devno + context.getString(R.string.toast_no_authorize));
                        } else if (code == ErrorCode.REPEAT_DEVNO.intValue()) {
                            view.showMessage(devno + context.getString(R.string.toast_repeat_devno));
                        } else {
                            view.showMessage(context.getString(R.string.toast_add_fail));
                        }
                    }
                }, context, false)).getDisposable());
    }

    public void updateLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either fine or coarse permission passes this check. Without both, the fields are left
        // unchanged and the lookup is skipped.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Only the GPS provider is queried, and getLastKnownLocation returns a cached fix
            // without requesting a new one. It returns null when no fix is cached.
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                double localLongitude = location.getLongitude();
                double localLatitude = location.getLatitude();
                longitude = localLongitude;
                latitude = localLatitude;
            }
        }
    }
}
