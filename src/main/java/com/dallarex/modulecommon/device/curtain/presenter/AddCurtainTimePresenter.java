/*
 * Sends one timed-control entry for a curtain to the device through the scene API. addTime builds
 * a command string from the timer bean's fields and the device number, logs it, and posts it with
 * the device uuid. The request passes through result handling and scheduler setup, and its
 * subscription is registered with the base presenter's disposables. Success calls the view's save
 * callback, while any failure shows a single add-failed message.
 */
package com.dallarex.modulecommon.device.curtain.presenter;

import android.content.Context;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.curtain.contract.CurtainSettingContract;
import com.dallarex.modulecommon.device.curtain.model.entity.CurtainTimeBean;
import com.dallarex.modulecommon.protocol.command.DeviceCommands;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

/**
 * <p>Description 添加窗帘定时控制<p>
 */
public class AddCurtainTimePresenter extends BasePresenter<CurtainSettingContract.CurtainSettingView>
        implements CurtainSettingContract.CurtainSettingPresenter {
    private SceneApi model;

    public AddCurtainTimePresenter(Context context, CurtainSettingContract.CurtainSettingView view) {
        super(context, view);
        model = RetrofitHelper.getInstance(context.getApplicationContext()).create(SceneApi.class);
    }

    @Override
    public void addTime(CurtainTimeBean timeBean, String uuid, HomeDataBean.CategoryBean.DatalistBean deviceName) {
        // Arguments follow buildCfgTime's order: device number, percent, timer index, repeat,
        // hour, minute, then time type. The deviceName parameter supplies only its device number.
        String command = DeviceCommands.buildCfgTime(
                deviceName.getDevno(), timeBean.getPercent(), timeBean.getTimeIndex(), timeBean.getRepeat(),
                timeBean.getHour(), timeBean.getMin(), timeBean.getTimeType());
        LogUtils.log("AddCurtainTimePresenter", command);
        addDisposable(model.sendDeviceCommand(uuid, command, 8)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        view.onSaveSuccess();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The error code is not examined, so an offline device and a network
                        // failure both produce the same add-failed text.
                        view.showMessage(context.getString(R.string.toast_add_time_fail));
                    }
                }, context, true)).getDisposable());
    }
}
