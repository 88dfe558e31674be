/*
 * Submits a scene's task definition and deletes scenes, reporting outcomes to SceneSettingView.
 * submitTask picks its endpoint from mode: mode 1 calls updateSceneJson, which takes no scene id,
 * and any other mode calls updateScene with the id. Both send the language index, the default
 * time-zone ID and the stored house id. Failed submits map two ErrorCode values to their own
 * toasts and every other code to a generic one. deleteTask needs neither login data nor the
 * language index.
 */
package com.dallarex.modulesmart.presenter;

import android.content.Context;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.contract.SceneSettingContract;
import com.dallarex.modulesmart.model.SceneApi;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.base.ErrorCode;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import java.util.TimeZone;

public class TaskSubmitPresenter extends BasePresenter<SceneSettingContract.SceneSettingView> implements SceneSettingContract.SceneSettingPresenter {

    private final SceneApi api;

    public TaskSubmitPresenter(Context context, SceneSettingContract.SceneSettingView view) {
        super(context, view);
        this.api = RetrofitHelper.getInstance(context.getApplicationContext()).create(SceneApi.class);
    }

    @Override
    public void submitTask(String token, int mode, int id, String task) {
        // The time zone is read at call time from the JVM default, and only its ID string is sent,
        // for example "Asia/Shanghai".
        TimeZone tz = TimeZone.getDefault();
        int languageIndex = LocaleUtils.getLanguageIndex(context);
        LoginData userInfo = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
        // Submitting needs the stored house id; without LoginData the method returns before any
        // request or view call.
        if (userInfo == null) return;
        // For mode 1 the id argument is never sent; for example, mode 2 with id 7 calls
        // updateScene with 7.
        addDisposable((mode == 1
                ? api.updateSceneJson(token, mode, task, languageIndex, tz.getID(), userInfo.getHouse().getHouseId())
                : api.updateScene(token, mode, id, task, languageIndex, tz.getID(), userInfo.getHouse().getHouseId()))
                .compose(RxSchedulers.ioThread())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        view.showMessage(context.getString(R.string.toast_submit_success));
                        // After the success toast the view's showLoading is called; submitTask
                        // makes no other view call on success.
                        view.showLoading();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The checks run in order against ErrorCode constants, and a code matching
                        // neither falls through to the generic submit-failed toast.
                        if (code == ErrorCode.DEVICE_NO_SAME_TIME) {
                            view.showMessage(context.getString(R.string.toast_device_no_same_time));
                        } else if (code == ErrorCode.TASK_LIMIT) {
                            view.showMessage(context.getString(R.string.toast_add_tasks));
                        } else {
                            view.showMessage(context.getString(R.string.toast_submit_fail));
                        }
                    }
                }, context, true)).getDisposable());
    }

    @Override
    public void deleteTask(String token, int sceneId) {
        addDisposable(api.deleteScene(token, sceneId)
                .compose(RxSchedulers.ioThread())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        view.showMessage(context.getString(R.string.toast_delete_success));
                        view.hideLoading();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_delete_fail));
                    }
                }, context, true)).getDisposable());
    }
}
