/*
 * Drives the scene list screen with three separate requests: loading the user's scenes for a
 * house, running one scene, and switching a scene's enabled state. Each request takes the current
 * language index from LocaleUtils where the endpoint needs one, and each subscription goes through
 * addDisposable. Results come back as SceneListView calls such as showScenes, updateSceneState or
 * a toast. A load error with code 5 posts an EmptyEvent on the RxBus instead.
 */
package com.dallarex.modulesmart.presenter;

import android.content.Context;

import com.dallarex.modulecommon.event.EmptyEvent;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.contract.SceneListContract;
import com.dallarex.modulesmart.model.SceneApi;
import com.dallarex.modulesmart.model.entity.smart.SmartSceneBean;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import java.util.List;

public class SmartScenePresenter extends BasePresenter<SceneListContract.SceneListView> implements SceneListContract.SceneListPresenter {

    private final SceneApi api = RetrofitHelper.getInstance(context.getApplicationContext()).create(SceneApi.class);

    public SmartScenePresenter(Context context, SceneListContract.SceneListView view) {
        super(context, view);
    }

    @Override
    public void loadScenes(String token, String houseid, String filter, String key) {
        // getMyScenes takes the language as a String, so the index is joined with an empty string;
        // for example, index 1 is sent as "1".
        int languageIndex = LocaleUtils.getLanguageIndex(context);
        addDisposable(api.getMyScenes(token, houseid, languageIndex + "", filter)
                .compose(RxSchedulers.ioThread())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<SmartSceneBean>>() {
                    @Override
                    public void onSuccess(List<SmartSceneBean> smartSceneInfos) {
                        view.showScenes(smartSceneInfos);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("GetSmartScenesPresenter", "onError: code:" + code + "  msg:" + msg);
                        // Code 5 posts an EmptyEvent in place of the failure toast; tryLoadData
                        // then runs for every error code.
                        if (code == 5) {
                            RxBus.getDefault().post(new EmptyEvent());
                        } else {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                        view.tryLoadData();
                    }

                }, context, false)).getDisposable());
    }

    @Override
    public void executeScene(String token, String sceneId, String name) {
        int languageIndex = LocaleUtils.getLanguageIndex(context);
        // runScene takes the language index as an int, unlike getMyScenes.
        addDisposable(api.runScene(token, sceneId, languageIndex)
                .compose(RxSchedulers.ioThread())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String executeBean) {
                        view.showMessage(context.getString(R.string.toast_execute_success));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("GetSmartScenesPresenter", "onError: code:" + code + "  msg:" + msg);
                        view.showMessage(context.getString(R.string.toast_execute_fail));
                    }
                }, context, true)).getDisposable());
    }

    @Override
    public void enableScene(String token, int id, boolean isChecked, int index) {
        // The enable state is sent as 1 for checked and 2 for unchecked, so unchecking sends 2,
        // not 0.
        int sceneState = isChecked ? 1 : 2;
        addDisposable(api.setSceneAction(token, id, "enable", sceneState)
                .compose(RxSchedulers.ioThread())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String houseList) {
                        // The row at index is updated only after the server accepts the change. On
                        // error only a toast is shown and updateSceneState is not called.
                        view.updateSceneState(index, isChecked);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("GetSmartScenesPresenter", "onError: code:" + code + "  msg:" + msg);
                        view.showMessage(context.getString(R.string.toast_execute_fail));
                    }
                }, context, true)).getDisposable());
    }
}
