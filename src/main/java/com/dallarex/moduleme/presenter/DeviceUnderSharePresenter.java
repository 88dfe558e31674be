/*
 * Manages the users a device is shared with: it loads them, ends one user's share, and changes one
 * user's remarks. Each action is a single AppApi request, and its result goes back to the view.
 * The load chain adds a map step that gives every user without a place name a default scene label
 * before the list reaches the view. Only remarks are validated, and empty remarks stop the
 * request. All three requests pass true as HttpObserver's loading flag and register their
 * disposable with addDisposable.
 */
package com.dallarex.moduleme.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.model.AppApi;
import com.dallarex.moduleme.model.entity.DeviceUnderShareUser;
import com.dallarex.moduleme.contract.ShareUserContract;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import java.util.List;

import io.reactivex.functions.Function;

public class DeviceUnderSharePresenter extends BasePresenter<ShareUserContract.ShareUserContractView> implements ShareUserContract.ShareUserContractPresenter {
    private final AppApi model;

    public DeviceUnderSharePresenter(Context context, ShareUserContract.ShareUserContractView view) {
        super(context, view);
        model = RetrofitHelper.getInstance(context.getApplicationContext()).create(AppApi.class);
    }

    @Override
    public void loadDeviceUnderShareUsers(String devCode, int oid) {
        addDisposable(model.getSharedDeviceUsers(devCode, oid)
                .compose(RxSchedulers.handleResult())
                .map(new Function<List<DeviceUnderShareUser>, List<DeviceUnderShareUser>>() {
                    // The map sits after handleResult, where the stream already carries the user
                    // list, and before ioToMain, so the list is patched by the time onSuccess
                    // receives it.
                    @Override
                    public List<DeviceUnderShareUser> apply(List<DeviceUnderShareUser> receivePersonBeans) {
                        return fillDefaultPlaceName(receivePersonBeans);
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<DeviceUnderShareUser>>() {
                    @Override
                    public void onSuccess(List<DeviceUnderShareUser> response) {
                        view.showShareUsers(response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true))
                .getDisposable()
        );
    }

    /**
     * Mutates the beans in place and returns the same list. A null or empty place name becomes the
     * default scene string, and an empty list passes through untouched.
     */
    private List<DeviceUnderShareUser> fillDefaultPlaceName(List<DeviceUnderShareUser> beans) {
        for (DeviceUnderShareUser bean : beans) {
            if (TextUtils.isEmpty(bean.getPlaceName())) {
                bean.setPlaceName(context.getString(R.string.tv_default_scene));
            }
        }
        return beans;
    }

    @Override
    public void updateShareState(String devCode, final String userid, final int oid, final int status) {
        // Only devCode, userid and oid go to the server; status is not sent and is only echoed to
        // showStatus on success.
        addDisposable(model.unbindDeviceUser(devCode, userid, oid)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        view.showStatus(status);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.d("MeToOtherAllDevicePrese", msg);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true))
                .getDisposable()
        );
    }

    @Override
    public void modifyRemarks(String userId, int oid, final String remarks) {
        // Null or empty remarks end here with a prompt, and no request is made.
        if (TextUtils.isEmpty(remarks)) {
            view.showMessage(context.getString(R.string.toast_input_remarks));
        } else {
            addDisposable(model.updateShareUserName(userId, oid, remarks)
                    .compose(RxSchedulers.handleResult())
                    .compose(RxSchedulers.ioToMain())
                    .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            // The view gets the locally entered remarks; the server's response
                            // string is ignored.
                            view.showRemarks(remarks);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            LogUtils.d("MeToOtherAllDevicePrese", msg);
                            view.showMessage(context.getString(R.string.toast_modify_fail));
                        }
                    }, context, true))
                    .getDisposable()
            );
        }
    }
}
