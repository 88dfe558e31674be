/*
 * Confirms a bound device by sending its device number together with the place, ouid and auth code
 * to updateDeviceAndPlace. On success the view's showBindConfirm receives the same BindSuccessBean
 * the caller passed in. A failure logs the server message and shows the generic request-failed
 * text.
 */
package com.dallarex.cloud.main.presenter;

import android.content.Context;

import com.dallarex.cloud.R;
import com.dallarex.cloud.main.model.HouseApi;
import com.dallarex.cloud.main.contract.BindConfirmContract;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.entity.BindSuccessBean;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

public class AddSuccessPresenter extends BasePresenter<BindConfirmContract.BindConfirmView> implements BindConfirmContract.BindConfirmPresenter {

    private final HouseApi deviceModel;

    public AddSuccessPresenter(Context context, BindConfirmContract.BindConfirmView view) {
        super(context, view);
        deviceModel = RetrofitHelper
                .getInstance(context.getApplicationContext())
                .create(HouseApi.class);
    }

    /**
     * bindResult must not be null, because its device number is read while the request is built,
     * before anything is subscribed.
     */
    public void submitDevice(final String token, final String houseId, final BindSuccessBean bindResult, String placeId, String ouid, String authcode) {
        addDisposable(deviceModel
                .updateDeviceAndPlace(token, houseId, bindResult.getDevno(), placeId, ouid, authcode)
                .compose(RxSchedulers.handleResult()).compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String value) {
                        LogUtils.log("AddSuccessPresenter", "onSuccess: " + value);
                        view.showBindConfirm(bindResult);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("AddSuccessPresenter", msg);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, false)).getDisposable());
    }
}
