/*
 * Binds a device to a house on the server and passes the returned BindSuccessBean to the view's
 * showBindResult. The latitude and longitude fields are never assigned in this class, so the
 * request carries 0.0000000 for both. The request is retried under RetryWhenPolicy and unwrapped
 * by handleResult. Failures map server codes to one of two messages.
 */
package com.dallarex.cloud.main.presenter;

import android.content.Context;

import com.dallarex.cloud.R;
import com.dallarex.cloud.main.contract.BindResultContract;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.common.model.entity.BindSuccessBean;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RetryWhenPolicy;
import com.dallarex.rxhttp.rx.RxSchedulers;

import java.math.BigDecimal;

public class AddBleDeviceNoLocationPresenter extends BasePresenter<BindResultContract.BindResultView> implements BindResultContract.BindResultPresenter {
    private final SceneApi api;

    private double latitude;

    private double longitude;

    public AddBleDeviceNoLocationPresenter(Context context, BindResultContract.BindResultView view) {
        super(context, view);
        api = RetrofitHelper
                .getInstance(context.getApplicationContext())
                .create(SceneApi.class);
    }

    public void addDevice(String houseId, String devno, String authCode, String ouid, String placeId, int iconId) {
        // new BigDecimal(double) takes the exact binary value, and setScale(7, ROUND_DOWN)
        // truncates it toward zero. For example, 31.23456789 becomes 31.2345678, and -121.5
        // becomes -121.5000000.
        BigDecimal latitude = new BigDecimal(this.latitude).setScale(7, BigDecimal.ROUND_DOWN);
        BigDecimal longitude = new BigDecimal(this.longitude).setScale(7, BigDecimal.ROUND_DOWN);
        // The locale index travels as the last request parameter.
        int language = LocaleUtils.getLanguageIndex(context);

        // Longitude is passed before latitude, in the API's parameter order. The resulting
        // Disposable is registered through addDisposable rather than kept in a field.
        addDisposable(api.bindDeviceToUser(houseId, devno, authCode, longitude, latitude, ouid, placeId, iconId, language)
                .retryWhen(new RetryWhenPolicy(2, 2500))
                .compose(RxSchedulers.handleResult()).compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<BindSuccessBean>() {
                    @Override
                    public void onSuccess(BindSuccessBean bean) {
                        LogUtils.log("AddBleDevicePresenter", "添加设备成功");
                        view.showBindResult(bean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("AddBleDevicePresenter", "添加设备失败，code：" + code + "  msg：" + msg);
                        // Codes 20 and 9 both produce the not-authorized text prefixed with the
                        // device number. Every other code, including network failures, shows the
                        // generic add-failed text.
                        if (code == 20) {
                            view.showMessage(devno + context.getString(R.string.toast_no_authorize));
                        } else if (code == 9) {
                            view.showMessage(devno + context.getString(R.string.toast_no_authorize));
                        } else {
                            view.showMessage(context.getString(R.string.toast_add_fail));
                        }
                    }
                }, context, false)).getDisposable());
    }
}
