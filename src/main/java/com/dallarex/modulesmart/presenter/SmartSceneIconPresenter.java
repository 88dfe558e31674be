/*
 * Fetches the scene icon catalogue and turns it into a list of IconBean for SceneIconView. The
 * SmartSceneIcon response is mapped through toIconBeans, which calls
 * SmartDataParser.resolveIconPaths, before the mainThread transformer. As a result, the view
 * receives only the resolved list. On failure the view gets showLoading followed by a
 * request-failed toast.
 */
package com.dallarex.modulesmart.presenter;

import android.content.Context;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.SmartDataParser;
import com.dallarex.modulesmart.contract.SceneIconContract;
import com.dallarex.modulesmart.model.SceneApi;
import com.dallarex.modulesmart.model.entity.SmartSceneIcon;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.functions.Function;

import java.util.List;

public class SmartSceneIconPresenter extends BasePresenter<SceneIconContract.SceneIconView> implements SceneIconContract.SceneIconPresenter {

    private final SceneApi api;

    public SmartSceneIconPresenter(Context context, SceneIconContract.SceneIconView view) {
        super(context, view);
        this.api = RetrofitHelper.getInstance(context.getApplicationContext()).create(SceneApi.class);
    }

    @Override
    public void loadSceneIcons(String token) {
        // This request needs only the token; no language index or stored house is read.
        addDisposable(api.getSceneIcons(token)
                .compose(RxSchedulers.ioThread())
                .map((Function<SmartSceneIcon, List<SmartSceneIcon.IconBean>>) this::toIconBeans)
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<SmartSceneIcon.IconBean>>() {
                    @Override
                    public void onSuccess(List<SmartSceneIcon.IconBean> smartSceneIcon) {
                        view.showIcons(smartSceneIcon);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showLoading();
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true)).getDisposable());
    }

    /**
     * This is a separate method so it can be passed to map as a method reference; it adds no logic
     * of its own.
     */
    private List<SmartSceneIcon.IconBean> toIconBeans(SmartSceneIcon content) {
        return SmartDataParser.resolveIconPaths(content);
    }
}
