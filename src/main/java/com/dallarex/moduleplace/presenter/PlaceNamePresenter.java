/*
 * Loads suggested place names for the place-name screen. loadRecommendNames fetches the house icon
 * list with the app's language index and keeps only each icon's name, in the order the server
 * returned them. It then shows those names, or a generic failure toast if the request fails.
 */
package com.dallarex.moduleplace.presenter;

import android.content.Context;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.moduleplace.R;
import com.dallarex.moduleplace.model.PlaceApi;
import com.dallarex.moduleplace.model.entity.IconBean;
import com.dallarex.moduleplace.presenter.contract.GroupNameContract;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class PlaceNamePresenter extends BasePresenter<GroupNameContract.GroupNameView> implements GroupNameContract.GroupNamePresenter {
    private final PlaceApi placeService;

    public PlaceNamePresenter(Context context, GroupNameContract.GroupNameView view) {
        super(context, view);
        placeService = RetrofitHelper.getInstance(this.context.getApplicationContext()).create(PlaceApi.class);
    }

    @Override
    public void loadRecommendNames(String token) {

        // The language index is sent with the token, so the icon request carries the app's current
        // language.
        int language = LocaleUtils.getLanguageIndex(context);

        Observable<List<IconBean>> iconConfig = placeService.getHouseIcons(token, language)
                .compose(RxSchedulers.handleResult());

        // Maps icons to names one to one. Duplicates and null names are kept as they are, and an
        // empty icon list gives an empty name list.
        Observable<List<String>> iconName = iconConfig.map(new Function<List<IconBean>, List<String>>() {
            @Override
            public List<String> apply(List<IconBean> iconBeans) {
                List<String> names = new ArrayList<>();
                for (IconBean iconBean : iconBeans) {
                    names.add(iconBean.getName());
                }
                return names;
            }
        });
        // Scheduling is applied after the mapping, and the subscription is registered with the
        // base presenter.
        Disposable disposable = iconName
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<List<String>>(new HttpCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> list) {
                        LogUtils.log("PlaceNamePresenter", "toGetRecommendList----onSuccess：" + list.size());
                        view.showGroupNames(list);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("PlaceNamePresenter", "onError code：" + code + "   msg:" + msg);
                        // The error code and message are only logged; the user sees the fixed
                        // request-failed text.
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true)).getDisposable();
        addDisposable(disposable);
    }
}
