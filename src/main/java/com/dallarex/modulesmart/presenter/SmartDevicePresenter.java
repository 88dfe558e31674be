/*
 * Loads the house's devices of one type in the current language and passes them to
 * DeviceSelectView. Between the ioThread and mainThread transformers, a map step walks every
 * device. For each device with transport type 2, it decodes each action's protocol JSON into a
 * BleProtocol with fastjson and copies the BLE command into the action's key. The view receives
 * the same NewSmartDevice object with those keys filled in. Failure shows loading plus a
 * request-failed toast.
 */
package com.dallarex.modulesmart.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.contract.DeviceSelectContract;
import com.dallarex.modulesmart.model.SceneApi;
import com.dallarex.modulesmart.model.entity.BleProtocol;
import com.dallarex.modulesmart.model.entity.NewSmartDevice;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.functions.Function;

import java.util.List;

public class SmartDevicePresenter extends BasePresenter<DeviceSelectContract.DeviceSelectView> implements DeviceSelectContract.DeviceSelectPresenter {

    private final SceneApi api;

    public SmartDevicePresenter(Context context, DeviceSelectContract.DeviceSelectView view) {
        super(context, view);
        this.api = RetrofitHelper.getInstance(context.getApplicationContext()).create(SceneApi.class);
    }

    @Override
    public void loadSmartDevices(String token, int type) {
        // LocaleUtils supplies the language as an index, which is passed to queryDevices as is.
        int languageIndex = LocaleUtils.getLanguageIndex(context);
        LoginData userInfo = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
        // Without stored login data there is no house id, so the method returns before any request
        // or view call.
        if (userInfo == null) return;
        addDisposable(api.queryDevices(token, type, languageIndex, userInfo.getHouse().getHouseId())
                .compose(RxSchedulers.ioThread())
                .map((Function<NewSmartDevice, NewSmartDevice>) newSmartDevice -> {
                    List<NewSmartDevice.UdListBean> udList = newSmartDevice.getUdList();
                    for (NewSmartDevice.UdListBean bean : udList) {
                        // Only devices with transport type 2 get their actions rewritten; the
                        // actions of all other devices keep the keys they arrived with.
                        if (bean.getTransportType() == 2) {
                            List<NewSmartDevice.UdListBean.ActionsBean> actions = bean.getActions();
                            for (NewSmartDevice.UdListBean.ActionsBean action : actions) {
                                // Each action is changed in place, so the returned NewSmartDevice
                                // is the same instance that came from the API.
                                BleProtocol bleProtocol = JSON.parseObject(action.getProtocol(), BleProtocol.class);
                                action.setKey(bleProtocol.getData().getBleCmd());
                            }
                        }
                    }
                    return newSmartDevice;
                })
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<NewSmartDevice>() {
                    @Override
                    public void onSuccess(NewSmartDevice smartDevices) {
                        view.showDevice(smartDevices);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("GetSmartDevicesPresente", "onError: code:" + code + "----msg:" + msg);
                        SmartDevicePresenter.this.view.showLoading();
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true)).getDisposable());
    }

}
