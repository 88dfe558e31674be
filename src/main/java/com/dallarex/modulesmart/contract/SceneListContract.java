/*
 * MVP contract for the scene list and its load, run and enable actions.
 */
package com.dallarex.modulesmart.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulesmart.model.entity.smart.SmartSceneBean;

import java.util.List;

public interface SceneListContract {

    interface SceneListPresenter extends MvpPresenter<SceneListView> {
        void loadScenes(String token, String sceneType, String houseId, String language);

        void executeScene(String token, String sceneId, String language);

        /**
         * position is handed back through updateSceneState, letting the view update only that row
         * rather than reload the whole list.
         */
        void enableScene(String token, int sceneId, boolean enable, int position);
    }

    interface SceneListView extends MvpView {

        void tryLoadData();

        void showScenes(List<SmartSceneBean> sceneBeans);

        void updateSceneState(int position,boolean isOpen);
    }
}
