/*
 * Loads and deletes places for the house stored in the saved login data. Each call reads LoginData
 * from preferences, turns its house id into a String, and subscribes to a PlaceApi request that
 * runs on an IO thread and reports on the main thread. Results go back to the PlaceListView: a
 * load shows the places, a delete asks the view to reload, and failures show a toast.
 */
package com.dallarex.moduleplace.presenter;

import android.content.Context;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.event.ReLoginEvent;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.moduleplace.R;
import com.dallarex.moduleplace.model.PlaceApi;
import com.dallarex.moduleplace.model.entity.PlaceBean;
import com.dallarex.moduleplace.presenter.contract.PlaceListContract;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.base.ErrorCode;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import java.util.List;

public class PlacePresenter extends BasePresenter<PlaceListContract.PlaceListView>
        implements PlaceListContract.PlaceListPresenter {
    private final PlaceApi api;

    public PlacePresenter(Context context, PlaceListContract.PlaceListView view) {
        super(context, view);
        // One PlaceApi per presenter, created once and reused by both requests.
        api = RetrofitHelper.getInstance(this.context.getApplicationContext()).create(PlaceApi.class);
    }

    public void getPlaceList(String token) {
        // With no saved login data the method returns without sending a request and without any
        // view callback.
        LoginData loginData = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
        if (loginData != null) {
            //订阅
            addDisposable(api.getPlaceCount(token, loginData.getHouse().getHouseId() + "")
                    .compose(RxSchedulers.ioToMain())
                    .compose(RxSchedulers.handleResult())
                    .subscribeWith(new HttpObserver<>(new HttpCallback<List<PlaceBean>>() {
                @Override
                public void onSuccess(List<PlaceBean> data) {
                    LogUtils.log("PlacePresenter", "toGetPlaceList----onSuccess：" + data.size());
                    view.showPlaces(data);
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtils.log("PlacePresenter", "toGetPlaceList code：" + code + "   msg:" + msg);
                    // Code 5 shows no toast and posts an ReLoginEvent on RxBus instead.
                    if (code == 5) {
                        RxBus.getInstance().post(new ReLoginEvent());
                    } else {
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                    // dismissLoading runs on every error, including code 5, but onSuccess never
                    // calls it.
                    view.dismissLoading();
                }
            }, context, false)).getDisposable());
        }
    }

    public void deletePlace(String token, String plId) {
        // Same guard as getPlaceList: missing login data means no delete is sent and the view
        // hears nothing.
        LoginData loginData = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
        if (loginData != null) {
            //订阅
            addDisposable(api.deletePlace(token, plId, loginData.getHouse().getHouseId() + "")
                    .compose(RxSchedulers.ioToMain())
                    .compose(RxSchedulers.handleResult())
                    .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    LogUtils.log("PlacePresenter", "toDeletePlace----onSuccess：" + data);
                    // On success the list is not edited locally; the view is asked to load its
                    // data again.
                    view.tryLoadData();
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtils.log("PlacePresenter", "onError code：" + code + "   msg:" + msg);
                    // A missing room gets its own message; every other code, including 5, gets the
                    // generic failure toast and posts no ReLoginEvent.
                    if (code == ErrorCode.ROOM_NOT_EXIST) {
                        view.showMessage(context.getString(R.string.toast_room_not_exist));
                    } else {
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }
            }, context, true)).getDisposable());
        }
    }

}
