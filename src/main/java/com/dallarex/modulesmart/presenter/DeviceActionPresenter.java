/*
 * Fetches the action list of one device through SceneApi.queryDeviceActions and hands it to the
 * ActionSelectView. The request's disposable is registered with addDisposable, so the base
 * presenter holds the subscription. On success the view gets showActions; on failure it gets a
 * generic request-failed toast.
 */
package com.dallarex.modulesmart.presenter;

import android.content.Context;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.contract.ActionSelectContract;
import com.dallarex.modulesmart.model.SceneApi;
import com.dallarex.modulesmart.model.entity.NewSmartDevice;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import java.util.List;

public class DeviceActionPresenter extends BasePresenter<ActionSelectContract.ActionSelectView> implements ActionSelectContract.ActionSelectPresenter {

    /**
     * Field initializers run after super(context, view) returns, so the inherited context is
     * already set when the Retrofit service is created here.
     */
    private final SceneApi api = RetrofitHelper.getInstance(context.getApplicationContext()).create(SceneApi.class);

    public DeviceActionPresenter(Context context, ActionSelectContract.ActionSelectView view) {
        super(context, view);
    }

    @Override
    public void loadDeviceActions(String token, int id, int language, int type) {
        // The four arguments go straight to the API unchanged, and the resulting list reaches
        // showActions without filtering.
        addDisposable(api.queryDeviceActions(token, id, language, type)
                .compose(RxSchedulers.ioThread())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<NewSmartDevice.UdListBean.ActionsBean>>() {
                    @Override
                    public void onSuccess(List<NewSmartDevice.UdListBean.ActionsBean> actions) {
                        LogUtils.log("GetDeviceActionPresente", "onSuccess: size:" + actions.size());
                        DeviceActionPresenter.this.view.showActions(actions);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("GetDeviceActionPresente", "onError: code:" + code + "----msg:" + msg);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, false)).getDisposable());
    }
}
