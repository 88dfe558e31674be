/*
 * Loads the icon list for adding a place and hands it to the icon view. The constructor builds a
 * PlaceApi client from the application context. loadIcons sends the token and the current language
 * index, unwraps the result through handleResult, and delivers it to the view's callbacks. The
 * subscription is registered with the base presenter.
 */
package com.dallarex.moduleplace.presenter;

import android.content.Context;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.moduleplace.R;
import com.dallarex.moduleplace.model.PlaceApi;
import com.dallarex.moduleplace.model.entity.IconBean;
import com.dallarex.moduleplace.presenter.contract.IconContract;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class AddPlacePresenter extends BasePresenter<IconContract.IconView> implements IconContract.IconPresenter {

    private final PlaceApi service;

    public AddPlacePresenter(Context context, IconContract.IconView view) {
        super(context, view);
        service = RetrofitHelper.getInstance(this.context.getApplicationContext()).create(PlaceApi.class);
    }

    @Override
    public void loadIcons(String token) {
        // The app's language index travels with the token as the second request argument.
        int language = LocaleUtils.getLanguageIndex(context);
        Disposable disposable = service.getIconConfig(token, language)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<List<IconBean>>(new HttpCallback<List<IconBean>>() {
                    @Override
                    public void onSuccess(List<IconBean> list) {
                        LogUtils.log("AddPlacePresenter","toDeletePlace----onSuccess："+list.size());
                        view.showIcons(list);
                    }
                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("AddPlacePresenter","onError code："+code + "   msg:"+msg);
                        // The server's error message is only logged; the user always sees the same
                        // generic request-failed text.
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true)).getDisposable();
        // Handed to the base presenter, which holds the subscription from here on.
        addDisposable(disposable);
    }
}
