/*
 * Defines the MVP pair for a bind confirmation screen: the view is handed a BindSuccessBean to
 * display, and the presenter is bound to that view type.
 */
package com.dallarex.cloud.main.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.common.model.entity.BindSuccessBean;

public interface BindConfirmContract {

    interface BindConfirmView extends MvpView {
        void showBindConfirm(BindSuccessBean bindSuccessBean);
    }

    interface BindConfirmPresenter extends MvpPresenter<BindConfirmView> {
    }

}
