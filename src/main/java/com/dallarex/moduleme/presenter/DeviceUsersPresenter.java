/*
 * Loads the users linked to a shared device record and changes one user's permission on that
 * record. Both calls go through an AppApi service that the shared RetrofitHelper creates. Each
 * request runs on an IO thread and is delivered on the main thread. It is registered with the base
 * presenter through addDisposable, so it lives only as long as the presenter. Results go straight
 * to the view, and the presenter keeps no state besides the API.
 */
package com.dallarex.moduleme.presenter;

import android.content.Context;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.contract.DeviceUserContract;
import com.dallarex.moduleme.model.AppApi;
import com.dallarex.moduleme.model.entity.UserUnderDevice;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import java.util.List;

/**
 * 显示已分享的用户的Presenter[我的设备 => 分享管理 => 设备关联的用户]
 */
public class DeviceUsersPresenter extends BasePresenter<DeviceUserContract.DeviceUserContractView> implements DeviceUserContract.DeviceUserContractPresenter {

    private AppApi deviceShareApi;

    public DeviceUsersPresenter(Context context, DeviceUserContract.DeviceUserContractView view) {
        super(context, view);
        // The application context is passed, not the given context, so the helper gets a context
        // that lives as long as the application.
        deviceShareApi = RetrofitHelper.getInstance(context.getApplicationContext()).create(AppApi.class);
    }

    @Override
    public void loadUsersUnderDevice(String recordId, String userId) {
        // The record id comes before the user id here, which is the reverse of the order in
        // updateUserPermission.
        addDisposable(deviceShareApi.getDeviceShareUsers(recordId, userId)
                .compose(RxSchedulers.<List<UserUnderDevice>>ioThread())
                .compose(RxSchedulers.<List<UserUnderDevice>>mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<UserUnderDevice>>() {
                    @Override
                    public void onSuccess(List<UserUnderDevice> data) {
                        // An empty list never reaches showDeviceUsers. The view is put into its
                        // loading state instead, so showDeviceUsers always gets at least one user.
                        if (data.size() == 0) {
                            view.showLoading();
                        } else {
                            view.showDeviceUsers(data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure only the loading state is cleared, and no message is shown.
                        view.hideLoading();
                    }
                }, context, true)).getDisposable());
    }

    @Override
    public void updateUserPermission(final String userId, String recordId, int permissionCode, final int position) {
        // The permission code goes to unbindDeviceUser with the user id first and the record id
        // second.
        addDisposable(deviceShareApi.unbindDeviceUser(userId, recordId, permissionCode)
                .compose(RxSchedulers.<String>ioThread())
                .compose(RxSchedulers.<String>mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The position is the list index the caller passed in. It is handed back
                        // unchanged so the view can update that row.
                        view.showStatus(position);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true)).getDisposable());
    }
}
