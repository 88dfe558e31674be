/*
 * MVP contract for a scene's task list: load and reload both take the token and scene id, and
 * showTasks accepts the SceneTaskBean list type that SceneApi.executeScene and switchScene return.
 */
package com.dallarex.modulesmart.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulesmart.model.entity.smart.SceneTaskBean;

import java.util.List;

public interface SceneTaskContract {
    interface SceneTaskPresenter extends MvpPresenter<SceneTaskView> {
        void loadSceneTasks(String token, int sceneId);

        void reloadSceneTasks(String token, int sceneId);
    }

    interface SceneTaskView extends MvpView {

        void showLoading();

        void showTasks(List<SceneTaskBean> list);
    }
}
