/*
 * Loads the devices other users have shared with this user and deletes received devices given as a
 * device-number string. Loading follows the same path as the shared-device loader: empty data
 * dismisses loading, data goes to showReceivedDevices, and failure calls tryLoadData. A successful
 * delete posts an EmptyEventP on the RxBus singleton, so every subscriber to that event type hears
 * of it, and a failed delete shows a delete-failed message.
 */
package com.dallarex.moduleme.presenter;

import android.content.Context;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.event.EmptyEventP;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.model.AppApi;
import com.dallarex.moduleme.model.entity.ReceiveOtherDevice;
import com.dallarex.moduleme.contract.ReceivedDeviceContract;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

public class ReceiveOtherDevicePresenter extends BasePresenter<ReceivedDeviceContract.ReceivedDeviceContractView> implements ReceivedDeviceContract.ReceivedDeviceContractPresenter {
    /**
     * Set only in the constructor, though the field is not final.
     */
    private AppApi model;

    public ReceiveOtherDevicePresenter(Context context, ReceivedDeviceContract.ReceivedDeviceContractView view) {
        super(context, view);
        model = RetrofitHelper.getInstance(context.getApplicationContext()).create(AppApi.class);
    }

    @Override
    public void loadReceiveOtherDevices(String userId, String ts, String code, String authcode) {
        addDisposable(model.getReceivedShareDevices(userId, ts, code, authcode)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<ReceiveOtherDevice>() {
                    @Override
                    public void onSuccess(ReceiveOtherDevice bean) {
                        // Only a non-empty list is shown; an empty one just dismisses loading.
                        if (bean.getData().size() == 0) {
                            view.dismissLoading();
                        } else {
                            view.showReceivedDevices(bean.getData());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        view.tryLoadData();
                    }
                }, context, false))
                .getDisposable()
        );

    }

    /**
     * The view has no success callback; the lists reload on EmptyEventP.
     */
    @Override
    public void deleteReceivedDevice(String token, String devnos) {
        // devnos is sent as one string, and HttpObserver gets true as its loading flag.
        addDisposable(model.deleteReceivedDevice(token, devnos)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        RxBus.getInstance().post(new EmptyEventP());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Shows the delete-failed message; no event is posted in this case.
                        view.showMessage(context.getString(R.string.toast_delete_fail));
                    }
                }, context, true))
                .getDisposable()
        );
    }
}
