package com.dallarex.modulesmart.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

/**
 * Contract for the scene settings screen; the presenter declares no methods of its own.
 */
public interface SceneSettingContract {
    interface SceneSettingPresenter extends MvpPresenter {

    }

    interface SceneSettingView extends MvpView {

        void showLoading();

        void hideLoading();
    }
}
