/*
 * MVP contract for picking a scene icon: loadSceneIcons takes just the token, as
 * SceneApi.getSceneIcons does, and showIcons receives IconBean elements, the type
 * SmartSceneIcon.getList returns.
 */
package com.dallarex.modulesmart.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulesmart.model.entity.SmartSceneIcon;

import java.util.List;

/**
 * @description: 选择场景图标，Contract
 */

public interface SceneIconContract {
    interface SceneIconPresenter extends MvpPresenter<SceneIconView> {
        void loadSceneIcons(String token);
    }

    interface SceneIconView extends MvpView {
        void showLoading();

        void showIcons(List<SmartSceneIcon.IconBean> result);
    }
}
