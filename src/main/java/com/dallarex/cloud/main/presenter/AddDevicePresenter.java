/*
 * Loads the product list for the add-device screen by chaining two requests. The app-version query
 * supplies a manufacturer id, which then feeds a product query for the house stored in the saved
 * login data. The combined result goes to the view's showDeviceList. With no saved login data,
 * nothing is requested and the view gets no callback.
 */
package com.dallarex.cloud.main.presenter;

import android.content.Context;

import com.dallarex.cloud.R;
import com.dallarex.cloud.main.model.HouseApi;
import com.dallarex.cloud.main.model.entity.AddDeviceBean;
import com.dallarex.cloud.main.contract.AddDeviceContract;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.entity.AppVersion;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

public class AddDevicePresenter extends BasePresenter<AddDeviceContract.AddDeviceView> implements AddDeviceContract.AddDevicePresenter {

    private HouseApi deviceModel;

    public AddDevicePresenter(Context context, AddDeviceContract.AddDeviceView view) {
        super(context, view);
        deviceModel = RetrofitHelper
                .getInstance(context.getApplicationContext())
                .create(HouseApi.class);
    }

    public void addDevice(String houseId) {
        final int language = LocaleUtils.getLanguageIndex(context);
        // Reads the saved LoginData stored under "user_msg_new". A null result skips the whole
        // request chain.
        final LoginData loginData = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
        if (loginData != null)
            addDisposable(deviceModel.queryAppVersion("11111111")
                    .compose(RxSchedulers.handleResult())
                    .flatMap(new Function<AppVersion, ObservableSource<AddDeviceBean>>() {
                        @Override
                        public ObservableSource<AddDeviceBean> apply(AppVersion appVersion) {
                            // The house id comes from the saved login data, not from the method's
                            // houseId argument. The numeric ids and the language are turned into
                            // strings by concatenating them with "".
                            return deviceModel.queryMfrsProducts(application.getToken(), loginData.getHouse().getHouseId() + "", appVersion.getMfrsId() + "", language + "")
                                    .compose(RxSchedulers.handleResult());
                        }
                    }).compose(RxSchedulers.applySchedulers())
                    .subscribeWith(new HttpObserver<>(new HttpCallback<AddDeviceBean>() {
                        @Override
                        public void onSuccess(AddDeviceBean addDeviceBean) {
                            if (addDeviceBean != null) {
                                view.showDeviceList(addDeviceBean);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            LogUtils.log("AddDevicePresenter", "onError: " + code + "----msg:" + msg);
                            // Code -1 shows the network-error text, and every other code shows the
                            // request-failed text.
                            view.showMessage(code == -1 ? context.getString(R.string.toast_network_error)
                                    : context.getString(R.string.toast_request_fail));
                        }
                    }, context, true)).getDisposable());
    }
}
