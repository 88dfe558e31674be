/*
 * MVP contract for saving or deleting a scene; submitTask's arguments match the first four fields
 * of SceneApi.updateScene, and the view offers a paired showLoading and hideLoading.
 */
package com.dallarex.modulesmart.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

/**
 * Contract for the scene settings screen.
 */
public interface SceneSettingContract {
    interface SceneSettingPresenter extends MvpPresenter<SceneSettingView> {
        void submitTask(String token, int mode, int sceneId, String sceneJson);

        void deleteTask(String token, int sceneId);
    }

    interface SceneSettingView extends MvpView {

        void showLoading();

        void hideLoading();
    }
}
