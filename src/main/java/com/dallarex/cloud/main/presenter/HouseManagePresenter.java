/*
 * Serves the house list screen. loadHouseList passes the fetched houses to showHouseList, and
 * deleteHouse asks the view to reload once the server accepts the delete. Every request runs
 * through handleResult and ioToMain, and each subscription, including the bus listener, goes to
 * addDisposable.
 */
package com.dallarex.cloud.main.presenter;

import android.content.Context;

import com.dallarex.cloud.R;
import com.dallarex.cloud.event.RefreshHomeEvent;
import com.dallarex.cloud.main.model.HouseApi;
import com.dallarex.cloud.main.contract.HouseListContract;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.base.ErrorCode;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Loads and deletes houses for the list screen. It also reloads the list whenever a
 * RefreshHomeEvent is posted.
 */
public class HouseManagePresenter extends BasePresenter<HouseListContract.HouseListView> implements HouseListContract.HouseListPresenter {

    /**
     * Retrofit service for the house list and delete endpoints.
     */
    private HouseApi houseModel;

    public HouseManagePresenter(Context context, HouseListContract.HouseListView view) {
        super(context, view);
        houseModel = RetrofitHelper.getInstance(context.getApplicationContext()).create(HouseApi.class);
        // dispose() starts a subscription rather than ending one, and calling it here makes the
        // bus listener live before the view issues its first request.
        dispose();
    }

    // Reload the house list whenever a house change event is posted on the bus
    private void dispose() {
        addDisposable(RxBus.getInstance().toObservable(Object.class)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Every posted object arrives here, but only RefreshHomeEvent triggers a
                        // reload. That reload uses the application's user id, not one passed by
                        // the view.
                        if (o instanceof RefreshHomeEvent) {
                            loadHouseList(application.getToken());
                        }
                    }
                }));
    }

    @Override
    public void loadHouseList(String userId) {
        // userId comes from the view, or from the application token when a RefreshHomeEvent
        // triggered the call.
        addDisposable(houseModel.queryHouseList(userId)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<HomeDataBean.HouseListBean>>() {
                    @Override
                    public void onSuccess(List<HomeDataBean.HouseListBean> houseListBeans) {
                        LogUtils.log("HouseManagePresenter", "toGetHouseList----onSuccess：" + houseListBeans.size());
                        view.showHouseList(houseListBeans);
                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtils.log("HouseManagePresenter", "toGetHouseList code：" + code + "   msg:" + message);
                        // Failures show only the generic request-fail toast; the code and message
                        // go to the log.
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true)).getDisposable());
    }

    @Override
    public void deleteHouse(String userId, String houseId) {
        addDisposable(houseModel.deleteHouse(userId, houseId)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The deleted house is not removed locally; the view is asked to reload
                        // the whole list.
                        view.loadHouseList();
                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtils.log("HouseManagePresenter", "toDeleteHouse code：" + code + "   msg:" + message);
                        // Only CURRENT_HOUSE_CANNOT_DELETE has its own message; every other code
                        // falls to the generic one.
                        if (code == ErrorCode.CURRENT_HOUSE_CANNOT_DELETE) {
                            view.showMessage(context.getString(R.string.toast_current_house_cannot_delete));
                        } else {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                    }
                }, context, true)).getDisposable());
    }
}
