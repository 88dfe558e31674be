/*
 * Links the scene icon screen to its presenter. ScenePresenter declares nothing, so getIconList is
 * reached on SceneIconPresenter itself.
 */
package com.dallarex.moduleplace.presenter.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.moduleplace.model.entity.IconBean;

import java.util.List;

public interface SceneIconContract {
    interface SceneView extends MvpView {
        void showIcons(List<IconBean> places);
    }

    interface ScenePresenter extends MvpPresenter<SceneView> {
    }
}
