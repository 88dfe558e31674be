/*
 * Fetches the scene icon list for the current app language and hands it to the SceneView. The
 * request runs on an IO thread, reports on the main thread, and is registered with the base
 * presenter through addDisposable.
 */
package com.dallarex.moduleplace.presenter;

import android.content.Context;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.moduleplace.R;
import com.dallarex.moduleplace.model.PlaceApi;
import com.dallarex.moduleplace.model.entity.IconBean;
import com.dallarex.moduleplace.presenter.contract.SceneIconContract;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import java.util.List;

public class SceneIconPresenter extends BasePresenter<SceneIconContract.SceneView> implements SceneIconContract.ScenePresenter {
    private final PlaceApi api;

    public SceneIconPresenter(Context context, SceneIconContract.SceneView view) {
        super(context, view);
        api = RetrofitHelper.getInstance(this.context.getApplicationContext()).create(PlaceApi.class);
    }

    public void getIconList(String token) {
        // The language goes to getHouseIcons as an index number from LocaleUtils rather than a
        // locale code.
        int language = LocaleUtils.getLanguageIndex(context);
        //订阅
        addDisposable(api.getHouseIcons(token, language)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<IconBean>>() {
            @Override
            public void onSuccess(List<IconBean> data) {
                LogUtils.log("SceneIconPresenter", "toGetIconList----onSuccess：" + data.size());
                view.showIcons(data);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.log("SceneIconPresenter", "onError code：" + code + "   msg:" + msg);
                // Every error code gets the same toast; unlike PlacePresenter there is no re-login
                // event and no dismissLoading call.
                view.showMessage(context.getString(R.string.toast_request_fail));
            }
        }, context, true)).getDisposable());
    }
}
