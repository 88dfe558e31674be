/*
 * Requests a scene's task list for the stored login's house and passes it to SceneTaskView.
 * loadSceneTasks goes through SceneApi.executeScene and reloadSceneTasks through
 * SceneApi.switchScene. Apart from the endpoint, the two methods are the same: they share the
 * preference lookup, the scheduler transformers and the callbacks. Both return without a request
 * or any view call when no LoginData is stored under "user_msg_new".
 */
package com.dallarex.modulesmart.presenter;

import android.content.Context;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.contract.SceneTaskContract;
import com.dallarex.modulesmart.model.SceneApi;
import com.dallarex.modulesmart.model.entity.smart.SceneTaskBean;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import java.util.List;

/**
 * Loads a scene's task list through two endpoints. Both deliver to the same showTasks and
 * showLoading (load failed) handling.
 */
public class SceneTaskPresenter extends BasePresenter<SceneTaskContract.SceneTaskView> implements SceneTaskContract.SceneTaskPresenter {

    /**
     * The Retrofit service is created in a field initializer, which runs after the super
     * constructor has stored context.
     */
    private final SceneApi api = RetrofitHelper.getInstance(context.getApplicationContext()).create(SceneApi.class);

    public SceneTaskPresenter(Context context, SceneTaskContract.SceneTaskView view) {
        super(context, view);
    }

    @Override
    public void loadSceneTasks(String token, int sceneId) {
        LoginData userInfo = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
        // Without stored login data there is no house id, so no request is made and no view
        // callback happens.
        if (userInfo == null) return;
        addDisposable(api.executeScene(token, sceneId, userInfo.getHouse().getHouseId())
                .compose(RxSchedulers.ioThread())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<SceneTaskBean>>() {
                    @Override
                    public void onSuccess(List<SceneTaskBean> tasks) {
                        // The task list goes to showTasks unchanged, with no filtering or sorting.
                        SceneTaskPresenter.this.view.showTasks(tasks);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Every error code gets the same handling: the request-failed toast
                        // followed by showLoading.
                        view.showMessage(context.getString(R.string.toast_request_fail));
                        view.showLoading();
                    }
                }, context, false)).getDisposable());
    }

    @Override
    public void reloadSceneTasks(String token, int sceneId) {
        LoginData userInfo = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
        if (userInfo == null) return;
        // This is the same flow as loadSceneTasks but through switchScene. Keeping the two
        // callbacks in step keeps both entry points giving the view the same calls.
        addDisposable(api.switchScene(token, sceneId, userInfo.getHouse().getHouseId())
                .compose(RxSchedulers.ioThread())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<SceneTaskBean>>() {
                    @Override
                    public void onSuccess(List<SceneTaskBean> tasks) {
                        SceneTaskPresenter.this.view.showTasks(tasks);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_request_fail));
                        view.showLoading();
                    }
                }, context, false)).getDisposable());
    }
}
