/*
 * Loads the devices this user has shared with others and passes the inner device list to the view.
 * An empty list only dismisses loading, and any failure calls the view's tryLoadData.
 */
package com.dallarex.moduleme.presenter;

import android.content.Context;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.moduleme.model.AppApi;
import com.dallarex.moduleme.model.entity.MyShareDevice;
import com.dallarex.moduleme.contract.ShareDeviceContract;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

public class MyShareDevicePresenter extends BasePresenter<ShareDeviceContract.ShareDeviceContractView> implements ShareDeviceContract.ShareDeviceContractPresenter {
    private final AppApi model;

    public MyShareDevicePresenter(Context context, ShareDeviceContract.ShareDeviceContractView view) {
        super(context, view);
        model = RetrofitHelper.getInstance(context.getApplicationContext()).create(AppApi.class);
    }

    @Override
    public void loadMyShareDevices(String userId, String ts, String code, String authcode) {
        // The four request values go through unchanged, and HttpObserver gets false as its loading
        // flag.
        addDisposable(model.getMySharedDevices(userId, ts, code, authcode)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<MyShareDevice>() {
                    @Override
                    public void onSuccess(MyShareDevice response) {
                        if (response.getData().size() == 0) {
                            view.dismissLoading();
                        } else {
                            // The view receives response.getData(), not the wrapping MyShareDevice
                            // object.
                            view.showShareDevices(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // No error text is shown here; only tryLoadData is called.
                        view.tryLoadData();
                    }
                }, context, false))
                .getDisposable()
        );
    }
}
