/*
 * Loads the devices a user can give feedback on, selected by user id, user type and app subclass,
 * and hands the list to the view. A failure is logged with its code and message and shown as the
 * generic request-failed message.
 */
package com.dallarex.moduleme.presenter;

import android.content.Context;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.model.AppApi;
import com.dallarex.moduleme.model.entity.FeedBackDeviceBean;
import com.dallarex.moduleme.contract.FeedBackDeviceContract;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import java.util.List;

public class FeedBackTypePresenter extends BasePresenter<FeedBackDeviceContract.FeedBackDeviceContractView> implements FeedBackDeviceContract.FeedBackDeviceContractPresenter {
    private final AppApi model;

    public FeedBackTypePresenter(Context context, FeedBackDeviceContract.FeedBackDeviceContractView view) {
        super(context, view);
        model = RetrofitHelper.getInstance(context.getApplicationContext()).create(AppApi.class);
    }

    @Override
    public void loadFeedBackDevices(String userId, int uhType, int appSubClass) {
        // The three arguments go to getFeedbackDevices unchanged, and HttpObserver gets true as
        // its loading flag.
        addDisposable(model.getFeedbackDevices(userId, uhType, appSubClass)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<FeedBackDeviceBean>>() {
                    @Override
                    public void onSuccess(List<FeedBackDeviceBean> response) {
                        // The list is passed on as received, with no empty-list check, unlike the
                        // message and share loaders.
                        view.showFeedbackDevices(response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.d("FeedBackTypePresenter", "code==" + code + "--msg==" + msg);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true))
                .getDisposable()
        );
    }
}
